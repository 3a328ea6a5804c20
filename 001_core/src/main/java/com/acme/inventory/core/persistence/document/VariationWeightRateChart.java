/*
 * Maps one row of variation_weight_rate_chart for a tenant, company, item and category. Each row
 * holds the weight bounds fromWt and toWt, four attribute triples of code, value text and value
 * code, a percentage and a byte effect. Rows are identified by a database-generated Owncode, while
 * a unique constraint allows one row per tenant, company, item, category and weight-bound pair. As
 * with the other entities here, the mapping is read from the getters, updates carry only changed
 * columns, and detached instances are checked with a fresh select before updating.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "variation_weight_rate_chart", uniqueConstraints = @UniqueConstraint(columnNames = { "TenantCode",
		"CompCode", "ItemCode", "CategoryCode", "FromWt", "ToWt" }))
@DynamicUpdate
@SelectBeforeUpdate
public class VariationWeightRateChart implements Serializable, BaseEntityForInventory {

	// Owncode is an Integer so that it can stay null until the database assigns it through the
	// IDENTITY column on insert.
	private Integer owncode;
	private int tenantCode;
	private int compCode;
	private int itemCode;
	private int categoryCode;
	// Both weight bounds start null and their columns are not null, so both must be set before
	// saving. The entity itself does not compare fromWt with toWt.
	private BigDecimal fromWt;
	private BigDecimal toWt;
	private int attributeCode1;
	private String attributeValue1;
	private int attributeValueCode1;
	private int attributeCode2;
	private String attributeValue2;
	private int attributeValueCode2;
	private int attributeCode3;
	private String attributeValue3;
	private int attributeValueCode3;
	private int attributeCode4;
	private String attributeValue4;
	private int attributeValueCode4;
	private BigDecimal percentage;
	private byte effect;

	// With IDENTITY generation, Hibernate runs the INSERT as soon as the entity is persisted,
	// because the key is only known once the row exists.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "Owncode", unique = true, nullable = false)
	public Integer getOwncode() {
		return this.owncode;
	}

	public void setOwncode(Integer owncode) {
		this.owncode = owncode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "ItemCode", nullable = false)
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	@Column(name = "CategoryCode", nullable = false)
	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	// Precision 15 with scale 3 holds up to twelve integer digits and three decimals, e.g.
	// 999999999999.999.
	@Column(name = "FromWt", nullable = false, precision = 15, scale = 3)
	public BigDecimal getFromWt() {
		return this.fromWt;
	}

	public void setFromWt(BigDecimal fromWt) {
		this.fromWt = fromWt;
	}

	@Column(name = "ToWt", nullable = false, precision = 15, scale = 3)
	public BigDecimal getToWt() {
		return this.toWt;
	}

	public void setToWt(BigDecimal toWt) {
		this.toWt = toWt;
	}

	// Each of the four attribute slots is a triple of code, text value and value code. Unused
	// slots still store their int codes, which default to 0.
	@Column(name = "AttributeCode1", nullable = false)
	public int getAttributeCode1() {
		return this.attributeCode1;
	}

	public void setAttributeCode1(int attributeCode1) {
		this.attributeCode1 = attributeCode1;
	}

	// Unlike the code columns, the text value columns carry no nullable=false, so null is allowed.
	// Length 100 bounds the column when the schema is generated.
	@Column(name = "AttributeValue1", length = 100)
	public String getAttributeValue1() {
		return this.attributeValue1;
	}

	public void setAttributeValue1(String attributeValue1) {
		this.attributeValue1 = attributeValue1;
	}

	@Column(name = "AttributeValueCode1", nullable = false)
	public int getAttributeValueCode1() {
		return this.attributeValueCode1;
	}

	public void setAttributeValueCode1(int attributeValueCode1) {
		this.attributeValueCode1 = attributeValueCode1;
	}

	@Column(name = "AttributeCode2", nullable = false)
	public int getAttributeCode2() {
		return this.attributeCode2;
	}

	public void setAttributeCode2(int attributeCode2) {
		this.attributeCode2 = attributeCode2;
	}

	@Column(name = "AttributeValue2", length = 100)
	public String getAttributeValue2() {
		return this.attributeValue2;
	}

	public void setAttributeValue2(String attributeValue2) {
		this.attributeValue2 = attributeValue2;
	}

	@Column(name = "AttributeValueCode2", nullable = false)
	public int getAttributeValueCode2() {
		return this.attributeValueCode2;
	}

	public void setAttributeValueCode2(int attributeValueCode2) {
		this.attributeValueCode2 = attributeValueCode2;
	}

	@Column(name = "AttributeCode3", nullable = false)
	public int getAttributeCode3() {
		return this.attributeCode3;
	}

	public void setAttributeCode3(int attributeCode3) {
		this.attributeCode3 = attributeCode3;
	}

	@Column(name = "AttributeValue3", length = 100)
	public String getAttributeValue3() {
		return this.attributeValue3;
	}

	public void setAttributeValue3(String attributeValue3) {
		this.attributeValue3 = attributeValue3;
	}

	@Column(name = "AttributeValueCode3", nullable = false)
	public int getAttributeValueCode3() {
		return this.attributeValueCode3;
	}

	public void setAttributeValueCode3(int attributeValueCode3) {
		this.attributeValueCode3 = attributeValueCode3;
	}

	@Column(name = "AttributeCode4", nullable = false)
	public int getAttributeCode4() {
		return this.attributeCode4;
	}

	public void setAttributeCode4(int attributeCode4) {
		this.attributeCode4 = attributeCode4;
	}

	@Column(name = "AttributeValue4", length = 100)
	public String getAttributeValue4() {
		return this.attributeValue4;
	}

	public void setAttributeValue4(String attributeValue4) {
		this.attributeValue4 = attributeValue4;
	}

	@Column(name = "AttributeValueCode4", nullable = false)
	public int getAttributeValueCode4() {
		return this.attributeValueCode4;
	}

	public void setAttributeValueCode4(int attributeValueCode4) {
		this.attributeValueCode4 = attributeValueCode4;
	}

	// Precision 7 is given with no scale, which JPA treats as scale 0 for schema generation. The
	// field starts null while its column is not null.
	@Column(name = "Percentage", nullable = false, precision = 7)
	public BigDecimal getPercentage() {
		return this.percentage;
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}

	// The value is stored from a Java byte, so it ranges from -128 to 127.
	@Column(name = "Effect", nullable = false)
	public byte getEffect() {
		return this.effect;
	}

	public void setEffect(byte effect) {
		this.effect = effect;
	}

}
