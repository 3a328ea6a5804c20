/*
 * Maps one row of table sales_tmp: sales totals, target and not-target quantities, commission
 * rates, achievement percentages and a date range, tagged with company, tenant, salesman, branch,
 * item and period codes. The only logic is in three commission setters, which put their values
 * onto scale 5. The mapping is on the getters, so Hibernate runs those setters both when
 * application code sets values and when it loads rows. @SelectBeforeUpdate and @DynamicUpdate make
 * an update of a detached instance read the row first and write only the changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "sales_tmp")
@SelectBeforeUpdate
@DynamicUpdate

public class SalesTmp implements Serializable,BaseEntityForInventory{
	
	
	/**
	 * Null until the database assigns the identity value; with IDENTITY generation, Hibernate runs
	 * the INSERT at persist time to get it.
	 */
	private Long ownCode;
	/**
	 * compCode and tenantCode are primitive ints, so they are never null and default to 0.
	 */
	private int compCode;
	private int tenantCode;
	/**
	 * The Integer codes and quantities below may be null and are stored as NULL.
	 */
	private Integer salesmanCode;
	private Date docDate;
	private Integer monthofsale;
	private Integer yearofsale;
	private Integer itemcode;
	private Integer categoryCode;
	private Integer branchcode;
	private BigDecimal totalPcs;
	private BigDecimal totalGram;
	private BigDecimal totalAmt;
	private BigDecimal notTargetSaleGm;
	private BigDecimal notTargetSalepc;
	private BigDecimal notTargetSaleAmount;
	private Integer targetItemCode;
	private BigDecimal commissionOnWt;
	private BigDecimal commissionOnPcs;
	private BigDecimal commissionOnAmt;
	private BigDecimal baseCommissionRate;
	private BigDecimal baseRatePcs;
	private BigDecimal targetPcs;
	private BigDecimal targetWt;
	private BigDecimal targetAmount;
	/**
	 * These capitalised field names don't affect the mapping; under property access, each column
	 * name comes from its getter, so getAchievedSalesWt maps the property achievedSalesWt.
	 */
	private BigDecimal AchievedSalesWt;
	private BigDecimal AchievedSalesAmt;
	private BigDecimal AchievedPcs;
	private BigDecimal PercentAmt;
	private BigDecimal PercentWt;
	private BigDecimal PercentPcs;
	private BigDecimal Totalcommision;
	/**
	 * Stored as a small integer; it is 0 unless set.
	 */
	private byte targetType;
	private LocalDate fromDate;
	private LocalDate toDate;


	

	/**
	 * No-arg constructor that JPA uses; every field starts null or 0.
	 */
	public SalesTmp() {
	}

	/**
	 * Generated surrogate key, separate from the company, tenant and salesman codes, so the same
	 * combination of codes may appear in many rows.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true)
	public Long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "compCode")
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "tenantCode")
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "SalesmanCode")
	public Integer getSalesmanCode() {
		return this.salesmanCode;
	}

	public void setSalesmanCode(Integer salesmanCode) {
		this.salesmanCode = salesmanCode;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so the time of day on the Date is dropped
	 * when stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DocDate", length = 10)
	public Date getDocDate() {
		return this.docDate;
	}

	public void setDocDate(Date docDate) {
		this.docDate = docDate;
	}

	@Column(name = "Monthofsale")
	public Integer getMonthofsale() {
		return this.monthofsale;
	}

	public void setMonthofsale(Integer monthofsale) {
		this.monthofsale = monthofsale;
	}

	@Column(name = "Yearofsale")
	public Integer getYearofsale() {
		return this.yearofsale;
	}

	public void setYearofsale(Integer yearofsale) {
		this.yearofsale = yearofsale;
	}

	@Column(name = "Itemcode")
	public Integer getItemcode() {
		return this.itemcode;
	}

	public void setItemcode(Integer itemcode) {
		this.itemcode = itemcode;
	}

	@Column(name = "CategoryCode")
	public Integer getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(Integer categoryCode) {
		this.categoryCode = categoryCode;
	}

	@Column(name = "Branchcode")
	public Integer getBranchcode() {
		return this.branchcode;
	}

	public void setBranchcode(Integer branchcode) {
		this.branchcode = branchcode;
	}

	@Column(name = "TotalPcs")
	public BigDecimal getTotalPcs() {
		return this.totalPcs;
	}

	public void setTotalPcs(BigDecimal totalPcs) {
		this.totalPcs = totalPcs;
	}

	@Column(name = "TotalGram")
	public BigDecimal getTotalGram() {
		return this.totalGram;
	}

	public void setTotalGram(BigDecimal totalGram) {
		this.totalGram = totalGram;
	}

	/**
	 * Amount columns declare 2 decimal places, while weight and piece totals take the database
	 * default.
	 */
	@Column(name = "TotalAmt", precision = 15, scale = 2)
	public BigDecimal getTotalAmt() {
		return this.totalAmt;
	}

	public void setTotalAmt(BigDecimal totalAmt) {
		this.totalAmt = totalAmt;
	}

	@Column(name = "NotTargetSaleGm")
	public BigDecimal getNotTargetSaleGm() {
		return this.notTargetSaleGm;
	}

	public void setNotTargetSaleGm(BigDecimal notTargetSaleGm) {
		this.notTargetSaleGm = notTargetSaleGm;
	}

	@Column(name = "NotTargetSalepc")
	public BigDecimal getNotTargetSalepc() {
		return this.notTargetSalepc;
	}

	public void setNotTargetSalepc(BigDecimal notTargetSalepc) {
		this.notTargetSalepc = notTargetSalepc;
	}

	@Column(name = "NotTargetSaleAmount", precision = 15, scale = 2)
	public BigDecimal getNotTargetSaleAmount() {
		return this.notTargetSaleAmount;
	}

	public void setNotTargetSaleAmount(BigDecimal notTargetSaleAmount) {
		this.notTargetSaleAmount = notTargetSaleAmount;
	}

	@Column(name = "TargetItemCode")
	public Integer getTargetItemCode() {
		return this.targetItemCode;
	}

	public void setTargetItemCode(Integer targetItemCode) {
		this.targetItemCode = targetItemCode;
	}

	@Column(name = "CommissionOnWt", precision = 15, scale = 3)
	public BigDecimal getCommissionOnWt() {
		return this.commissionOnWt;
	}

	public void setCommissionOnWt(BigDecimal commissionOnWt) {
		// setScale(5) without a rounding mode adds zeros when the input has fewer decimals, so 1.2
		// becomes 1.20000. It throws ArithmeticException when rounding would be needed, for
		// example with 1.234567. Null passes through as null. The mapped column declares scale 3,
		// so the scale kept in the row is decided by the database.
		this.commissionOnWt = commissionOnWt == null ? null : commissionOnWt.setScale(5);
	}

	@Column(name = "CommissionOnPcs")
	public BigDecimal getCommissionOnPcs() {
		return this.commissionOnPcs;
	}

	public void setCommissionOnPcs(BigDecimal commissionOnPcs) {
		this.commissionOnPcs = commissionOnPcs;
	}

	@Column(name = "CommissionOnAmt", precision = 15, scale = 2)
	public BigDecimal getCommissionOnAmt() {
		return this.commissionOnAmt;
	}

	public void setCommissionOnAmt(BigDecimal commissionOnAmt) {
		// Same scale-5 rule as setCommissionOnWt: fewer decimals are padded, and more than 5
		// non-zero decimals throw ArithmeticException.
		this.commissionOnAmt = commissionOnAmt == null ? null : commissionOnAmt.setScale(5);
	}

	@Column(name = "BaseCommissionRate", precision = 15, scale = 2)
	public BigDecimal getBaseCommissionRate() {
		return this.baseCommissionRate;
	}

	public void setBaseCommissionRate(BigDecimal baseCommissionRate) {
		// Same scale-5 handling as the other commission setters; setBaseRatePcs, by contrast,
		// stores its value unchanged.
		this.baseCommissionRate = baseCommissionRate == null ? null : baseCommissionRate.setScale(5);
	}

	@Column(name = "BaseRatePcs", precision = 15, scale = 2)
	public BigDecimal getBaseRatePcs() {
		return this.baseRatePcs;
	}

	public void setBaseRatePcs(BigDecimal baseRatePcs) {
		this.baseRatePcs = baseRatePcs;
	}

	@Column(name = "TargetPcs", precision = 15)
	public BigDecimal getTargetPcs() {
		return this.targetPcs;
	}

	public void setTargetPcs(BigDecimal targetPcs) {
		this.targetPcs = targetPcs;
	}

	@Column(name = "TargetWt")
	public BigDecimal getTargetWt() {
		return this.targetWt;
	}

	public void setTargetWt(BigDecimal targetWt) {
		this.targetWt = targetWt;
	}

	@Column(name = "TargetAmount")
	public BigDecimal getTargetAmount() {
		return this.targetAmount;
	}

	public void setTargetAmount(BigDecimal targetAmount) {
		this.targetAmount = targetAmount;
	}

	public BigDecimal getAchievedSalesWt() {
		return AchievedSalesWt;
	}

	public void setAchievedSalesWt(BigDecimal achievedSalesWt) {
		AchievedSalesWt = achievedSalesWt;
	}

	public BigDecimal getAchievedSalesAmt() {
		return AchievedSalesAmt;
	}

	public void setAchievedSalesAmt(BigDecimal achievedSalesAmt) {
		AchievedSalesAmt = achievedSalesAmt;
	}

	public BigDecimal getAchievedPcs() {
		return AchievedPcs;
	}

	public void setAchievedPcs(BigDecimal achievedPcs) {
		AchievedPcs = achievedPcs;
	}

	public BigDecimal getPercentPcs() {
		return PercentPcs;
	}

	public void setPercentPcs(BigDecimal percentPcs) {
		PercentPcs = percentPcs;
	}

	public BigDecimal getTotalcommision() {
		return Totalcommision;
	}

	public void setTotalcommision(BigDecimal totalcommision) {
		Totalcommision = totalcommision;
	}

	public BigDecimal getPercentAmt() {
		return PercentAmt;
	}

	public void setPercentAmt(BigDecimal percentAmt) {
		PercentAmt = percentAmt;
	}

	public BigDecimal getPercentWt() {
		return PercentWt;
	}

	public void setPercentWt(BigDecimal percentWt) {
		PercentWt = percentWt;
	}

	/**
	 * Also mapped with a default column name, as are fromDate and toDate below.
	 */
	public byte getTargetType() {
		return targetType;
	}

	public void setTargetType(byte targetType) {
		this.targetType = targetType;
	}

	public LocalDate getFromDate() {
		return fromDate;
	}

	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	public LocalDate getToDate() {
		return toDate;
	}

	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}

	


}
