/*
 * Embeddable composite key whose seven columns together identify one daily metal rate row. The
 * getters carry the column mappings. equals and hashCode read the same seven fields through those
 * getters, so keys built with the same values find each other in hash collections and in
 * Hibernate's identity handling.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hibernate.annotations.Type;

/**
 * Class for defining attributes of InventoryDaily Metal Rate Composite Key.
 */
@Embeddable
public class InventoryDailyMetalRateId  implements Serializable {

	// ***************************************************************** 	Attributes

	private int tenantCode;
	private int compCode;				
	private LocalDate date;
	private int instanceCode;				
	private int itemType;				
	/**
	 * Part of the key, so a rate stored under one scale of purity is only found again through a
	 * key holding a BigDecimal of that same scale.
	 */
	private BigDecimal purity;
	private int branchCode;

	// ***************************************************************** 	GETTERS and SETTERS
	
	/**
	 * @return TenantCode
	 */
	@Column(name="TenantCode", nullable=false)
	public int getTenantCode() {
		return this.tenantCode;
	}
	
	/**
	 * Set TenantCode
	 * @param tenantCode
	 */
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	
	/**
	 * @return CompCode
	 */
	@Column(name="CompCode", nullable=false)
	public int getCompCode() {
		return this.compCode;
	}
	
	/**
	 * Set CompCode
	 * @param compCode
	 */
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}
	
	/**
	 * @return Date
	 */
	@Type(type="org.hibernate.type.LocalDateType")
	@Column(name="Date", nullable=false, length=10)
	public LocalDate getDate() {
		return this.date;
	}
	
	/**
	 * Set Date
	 * @param date
	 */
	public void setDate(LocalDate date) {
		this.date = date;
	}
	
	/**
	 * @return InstanceCode
	 */
	@Column(name="InstanceCode", nullable=false)
	public int getInstanceCode() {
		return this.instanceCode;
	}
	
	/**
	 * Set InstanceCode
	 * @param instanceCode
	 */
	public void setInstanceCode(int instanceCode) {
		this.instanceCode = instanceCode;
	}
	
	/**
	 * @return ItemType
	 */
	@Column(name="ItemType", nullable=false)
	public int getItemType() {
		return this.itemType;
	}
	
	/**
	 * Set ItemType
	 * @param itemType
	 */
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	/**
	 * @return Purity
	 */
	@Column(name="Purity", nullable=false, precision=9)
	public BigDecimal getPurity() {
		return this.purity;
	}
	
	/**
	 * Set Purity
	 * @param purity
	 */
	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}
	
	/**
	 * @return branchCode
	 */
	@Column(name="BranchCode", nullable=false)
	public int getBranchCode() {
		return this.branchCode;
	}
	
	/**
	 * Set BranchCode
	 * @param branchCode
	 */
	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}
	
	
	// ***************************************************************** 	EQUALS and HASHCODE
	
	/**
	 * EQUALS
	 */
	@Override
	public boolean equals(Object other) {
		// Same instance is always equal; this skips the field checks.
		if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		// instanceof also accepts subclasses of this key type.
		if ( !(other instanceof InventoryDailyMetalRateId) ) return false;
		InventoryDailyMetalRateId castOther = ( InventoryDailyMetalRateId ) other; 
		
		// The int fields compare with ==. Date and purity match when both hold the same reference,
		// which includes both being null, or when both are non-null and equal. BigDecimal.equals
		// also checks scale, so a purity of 91.6 does not match 91.60.
		return (this.getTenantCode()==castOther.getTenantCode())
				&& (this.getCompCode()==castOther.getCompCode())
				&& ( (this.getDate()==castOther.getDate()) || ( this.getDate()!=null && castOther.getDate()!=null && this.getDate().equals(castOther.getDate()) ) )
				&& (this.getInstanceCode()==castOther.getInstanceCode())
				&& (this.getItemType()==castOther.getItemType())
				&& ( (this.getPurity()==castOther.getPurity()) || ( this.getPurity()!=null && castOther.getPurity()!=null && this.getPurity().equals(castOther.getPurity()) ) )
				&& (this.getBranchCode()==castOther.getBranchCode());
	}
	
	/**
	 * HASHCODE
	 */
	@Override
	public int hashCode() {
		// Seeds with 17 and folds in each field by multiplying the running value by 37, in the
		// same order as equals. A null date or purity adds 0, and int overflow simply wraps.
		int result = 17;
		
		result = 37 * result + (int) this.getTenantCode();
		result = 37 * result + (int) this.getCompCode();
		result = 37 * result + ( getDate() == null ? 0 : this.getDate().hashCode() );
		result = 37 * result + (int) this.getInstanceCode();
		result = 37 * result + (int) this.getItemType();
		// BigDecimal.hashCode also depends on scale, which keeps it in step with equals.
		result = 37 * result + ( getPurity() == null ? 0 : this.getPurity().hashCode() );
		result = 37 * result + (int) this.getBranchCode();
		return result;
	}   
	
}
