/*
 * Holds one row of item, category and weight-range figures (stock, reorder level, sales, size and
 * exact weight) for a branch within a company and tenant. Hibernate maps it through its getters
 * because the @Id annotation sits on getOwnCode. The key has no generator, so the caller supplies
 * ownCode before saving. With @SelectBeforeUpdate and @DynamicUpdate, updating a detached copy
 * first loads the stored row and then writes only the columns that changed.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "itemwiseCategorywiseReportData")
@SelectBeforeUpdate
@DynamicUpdate
public class ItemwiseCategorywiseReportData implements Serializable, BaseEntityForInventory {

	/**
	 * Assigned by the caller, since the id has no generator. Hibernate refuses to save an instance
	 * whose ownCode is still null.
	 */
	private Long ownCode;

	private Integer compCode;

	private Integer tenantCode;

	private Long reportId;

	private String item;

	private String category;

	private String weightRange;

	private BigDecimal size;

	private String keyName;

	private BigDecimal stock;

	private BigDecimal reorderLevel;

	private BigDecimal sales;

	private Integer branchCode;

	private Integer scmItemCode;

	private String branchName;

	private Integer itemCode;

	private Integer categoryCode;
	
	private Integer weightRangeCode;

	private BigDecimal exactWt;
	

	@Id
	@Column(name = "ownCode", unique = true, nullable = false)
	public Long getOwnCode() {
		return ownCode;
	}

	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "compCode")
	public Integer getCompCode() {
		return compCode;
	}

	public void setCompCode(Integer compCode) {
		this.compCode = compCode;
	}

	@Column(name = "tenantCode")
	public Integer getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(Integer tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "reportID")
	public Long getReportId() {
		return reportId;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}

	/**
	 * length = 11 only sizes the column when Hibernate generates the schema. No check on string
	 * length happens in Java, so longer values reach the database unchanged.
	 */
	@Column(name = "item", length = 11)
	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	@Column(name = "category", length = 11)
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Column(name = "weightRange", length = 11)
	public String getWeightRange() {
		return weightRange;
	}

	public void setWeightRange(String weightRange) {
		this.weightRange = weightRange;
	}

	@Column(name = "size", precision = 15)
	public BigDecimal getSize() {
		return size;
	}

	public void setSize(BigDecimal size) {
		this.size = size;
	}

	@Column(name = "keyName", length = 11)
	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	@Column(name = "stock", precision = 15)
	public BigDecimal getStock() {
		return stock;
	}

	public void setStock(BigDecimal stock) {
		this.stock = stock;
	}

	@Column(name = "reorderLevel", precision = 15)
	public BigDecimal getReorderLevel() {
		return reorderLevel;
	}

	public void setReorderLevel(BigDecimal reorderLevel) {
		this.reorderLevel = reorderLevel;
	}

	@Column(name = "sales", precision = 15)
	public BigDecimal getSales() {
		return sales;
	}

	public void setSales(BigDecimal sales) {
		this.sales = sales;
	}

	@Column(name = "branchCode")
	public Integer getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(Integer branchCode) {
		this.branchCode = branchCode;
	}

	@Column(name = "scmItemCode")
	public Integer getScmItemCode() {
		return scmItemCode;
	}

	public void setScmItemCode(Integer scmItemCode) {
		this.scmItemCode = scmItemCode;
	}

	@Column(name = "branchName", length = 11)
	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public Integer getItemCode() {
		return itemCode;
	}

	public void setItemCode(Integer itemCode) {
		this.itemCode = itemCode;
	}

	public Integer getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(Integer categoryCode) {
		this.categoryCode = categoryCode;
	}

	public Integer getWeightRangeCode() {
		return weightRangeCode;
	}

	public void setWeightRangeCode(Integer weightRangeCode) {
		this.weightRangeCode = weightRangeCode;
	}

	public BigDecimal getExactWt() {
		return exactWt;
	}

	public void setExactWt(BigDecimal exactWt) {
		this.exactWt = exactWt;
	}
	

}
