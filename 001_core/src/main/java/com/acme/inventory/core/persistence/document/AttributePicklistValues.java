/*
 * Maps one named picklist entry in attribute_picklist_values, scoped by tenant, company, attribute
 * and item, with a surrogate MasterCode generated by the database. The IsExternal, extMasterCode
 * and extMasterType columns are stored as given; no logic here connects them. The mapping sits on
 * the getters.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Declared for schema generation: where the table carries this constraint, the database rejects a
 * second row with the same tenant, company, attribute, item and name, so a name appears once per
 * attribute and item.
 */
@Entity
@Table(name="attribute_picklist_values"
		, uniqueConstraints = @UniqueConstraint(columnNames={"TenantCode", "CompCode","attributeCode","ItemCode","Name"}) 
)
public class AttributePicklistValues implements java.io.Serializable, BaseEntityForInventory{
      // Integer rather than int, so it stays null until the insert; with IDENTITY, Hibernate
      // issues the INSERT as soon as the entity is persisted and then sets this field from the
      // generated key.
      private Integer masterCode;
      private int tenantCode;
	  private int compCode;
	  private int attributeCode;
	  private int itemCode;
	  private String name;
	  private boolean isExternal;
	  private int extMasterCode;
	  private int extMasterType;
	  private boolean cancelFlag;

	  public AttributePicklistValues()
	  {
	  }
	  
	  // Leaves masterCode null for the database to assign and sets every other column, so callers
	  // supply numbers for extMasterCode and extMasterType even when isExternal is false.
	  public AttributePicklistValues(int tenantCode,int compCode,int attributeCode,int itemCode,String name,boolean isExternal,int extMasterCode,
					int extMasterType,boolean cancelFlag){
			this.tenantCode=tenantCode;
			this.compCode=compCode;
			this.attributeCode=attributeCode;
			this.itemCode=itemCode;
			this.name=name;
			this.isExternal=isExternal;
			this.extMasterCode=extMasterCode;
			this.extMasterType=extMasterType;
			this.cancelFlag=cancelFlag;
		}
	  
	  @Id
		@GeneratedValue(strategy=GenerationType.IDENTITY)
		  @Column(name="MasterCode", unique=true, nullable=false)
		  
		public Integer getMasterCode() {
			return masterCode;
		}

		public void setMasterCode(Integer masterCode) {
			this.masterCode = masterCode;
		}

		@Column(name="TenantCode",nullable=false)
		public int getTenantCode() {
			return tenantCode;
		}

		public void setTenantCode(int tenantCode) {
			this.tenantCode = tenantCode;
		}

		@Column(name="CompCode",nullable=false)
		public int getCompCode() {
			return compCode;
		}

		public void setCompCode(int compCode) {
			this.compCode = compCode;
		}

		@Column(name="attributeCode",nullable=false)
		public int getAttributeCode() {
			return attributeCode;
		}

		public void setAttributeCode(int attributeCode) {
			this.attributeCode = attributeCode;
		}

		@Column(name="ItemCode",nullable=false)
		public int getItemCode() {
			return itemCode;
		}

		public void setItemCode(int itemCode) {
			this.itemCode = itemCode;
		}

		@Column(name="Name", nullable=false, length=45)
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
		// The getter name isIsExternal yields the property isExternal, which pairs with
		// setIsExternal; renaming either one breaks the pair.
		@Column(name="IsExternal", nullable=false)
		public boolean isIsExternal() {
			return isExternal;
		}

		public void setIsExternal(boolean isExternal) {
			this.isExternal = isExternal;
		}

		@Column(name="extMasterCode", nullable=false)
		public int getExtMasterCode() {
			return extMasterCode;
		}

		public void setExtMasterCode(int extMasterCode) {
			this.extMasterCode = extMasterCode;
		}

		@Column(name="extMasterType", nullable=false)
		public int getExtMasterType() {
			return extMasterType;
		}

		public void setExtMasterType(int extMasterType) {
			this.extMasterType = extMasterType;
		}

		@Column(name="CancelFlag", nullable=false)
		public boolean isCancelFlag() {
			return cancelFlag;
		}

		public void setCancelFlag(boolean cancelFlag) {
			this.cancelFlag = cancelFlag;
		}


}
