/*
 * Maps one row of table salesman_commission, which holds a salesman's targets, achieved weight,
 * amount and pieces, achievement percentages, commission rates and commission totals for one
 * branch, item, counter and period. Every BigDecimal field except achievedNetWtTotal starts at
 * BigDecimal.ZERO, so a new instance inserts zeros instead of NULL unless a setter is given null.
 * The key is an int identity assigned by the database on insert. As in the other entities, the
 * mapping is on the getters, and @SelectBeforeUpdate with @DynamicUpdate limits updates to changed
 * columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "salesman_commission")
@SelectBeforeUpdate
@DynamicUpdate
public class SalesmanCommission implements Serializable ,BaseEntityForInventory {

	/**
	 * Fixes the serialized form's version, since the class is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int key that stays 0 until the database assigns a value on insert.
	 */
	private int owncode;
	private int compCode;
	private int tenantCode;
	private int salesmanCode;
	private int branchCode;
	private int itemCode;
	/**
	 * The ZERO defaults only hold until a setter runs; the setters store whatever they are given,
	 * null included.
	 */
	private BigDecimal targetWtAmt = BigDecimal.ZERO;
	/**
	 * Piece counts are whole ints, while the piece percentage and piece commission figures are
	 * BigDecimal.
	 */
	private int targetPcs;
	private BigDecimal achievedSalesWt = BigDecimal.ZERO;
	private BigDecimal achievedSalesAmt = BigDecimal.ZERO;
	private int achievedPcs;
	private BigDecimal percentWtAmt = BigDecimal.ZERO;
	private BigDecimal percentPcs = BigDecimal.ZERO;
	private int monthofSale;
	private int yearofSale;
	private BigDecimal commisionRateWtAmt = BigDecimal.ZERO;
	private BigDecimal commisionRatePcs= BigDecimal.ZERO;
	private BigDecimal commisionWtAmt= BigDecimal.ZERO;
	private BigDecimal commisionPcs= BigDecimal.ZERO;
	private BigDecimal totalcommision= BigDecimal.ZERO;
	private int counterCode;
	/**
	 * Has no default, unlike the other BigDecimal fields, so it is written as NULL unless it is
	 * set.
	 */
	private BigDecimal achievedNetWtTotal;
	/**
	 * The month numbers here and the fromDate and toDate values are set independently; nothing in
	 * this class keeps them consistent.
	 */
	private int monthFromDate;
	private int monthToDate;
	private LocalDate fromDate;
	private LocalDate toDate;
	
	


	/**
	 * No-arg constructor for JPA. The class defines no equals, so two instances compare by object
	 * identity even when their owncode is the same.
	 */
	public SalesmanCommission() {
	}



	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "Owncode", unique = true, nullable = false)
	public int getOwncode() {
		return this.owncode;
	}

	public void setOwncode(int owncode) {
		this.owncode = owncode;
	}

	@Column(name = "CompCode")
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode")
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "SalesmanCode")
	public int getSalesmanCode() {
		return this.salesmanCode;
	}

	public void setSalesmanCode(int salesmanCode) {
		this.salesmanCode = salesmanCode;
	}

	@Column(name = "BranchCode")
	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	@Column(name = "ItemCode")
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	@Column(name = "TargetWtAmt")
	public BigDecimal getTargetWtAmt() {
		return this.targetWtAmt;
	}

	public void setTargetWtAmt(BigDecimal targetWtAmt) {
		this.targetWtAmt = targetWtAmt;
	}

	@Column(name = "TargetPcs")
	public int getTargetPcs() {
		return this.targetPcs;
	}

	public void setTargetPcs(int targetPcs) {
		this.targetPcs = targetPcs;
	}

	@Column(name = "AchievedSalesWt")
	public BigDecimal getAchievedSalesWt() {
		return this.achievedSalesWt;
	}

	public void setAchievedSalesWt(BigDecimal achievedSalesWt) {
		this.achievedSalesWt = achievedSalesWt;
	}

	@Column(name = "AchievedSalesAmt")
	public BigDecimal getAchievedSalesAmt() {
		return this.achievedSalesAmt;
	}

	public void setAchievedSalesAmt(BigDecimal achievedSalesAmt) {
		this.achievedSalesAmt = achievedSalesAmt;
	}

	@Column(name = "AchievedPcs")
	public int getAchievedPcs() {
		return this.achievedPcs;
	}

	public void setAchievedPcs(int achievedPcs) {
		this.achievedPcs = achievedPcs;
	}

	@Column(name = "PercentWtAmt")
	public BigDecimal getPercentWtAmt() {
		return this.percentWtAmt;
	}

	public void setPercentWtAmt(BigDecimal percentWtAmt) {
		this.percentWtAmt = percentWtAmt;
	}

	@Column(name = "PercentPcs")
	public BigDecimal getPercentPcs() {
		return this.percentPcs;
	}

	public void setPercentPcs(BigDecimal percentPcs) {
		this.percentPcs = percentPcs;
	}

	@Column(name = "MonthofSale")
	public int getMonthofSale() {
		return this.monthofSale;
	}

	public void setMonthofSale(int monthofSale) {
		this.monthofSale = monthofSale;
	}

	@Column(name = "YearofSale")
	public int getYearofSale() {
		return this.yearofSale;
	}

	public void setYearofSale(int yearofSale) {
		this.yearofSale = yearofSale;
	}

	@Column(name = "CommisionRateWtAmt")
	public BigDecimal getCommisionRateWtAmt() {
		return this.commisionRateWtAmt;
	}

	public void setCommisionRateWtAmt(BigDecimal commisionRateWtAmt) {
		this.commisionRateWtAmt = commisionRateWtAmt;
	}

	@Column(name = "CommisionRatePcs")
	public BigDecimal getCommisionRatePcs() {
		return this.commisionRatePcs;
	}

	public void setCommisionRatePcs(BigDecimal commisionRatePcs) {
		this.commisionRatePcs = commisionRatePcs;
	}

	@Column(name = "CommisionWtAmt")
	public BigDecimal getCommisionWtAmt() {
		return this.commisionWtAmt;
	}

	public void setCommisionWtAmt(BigDecimal commisionWtAmt) {
		this.commisionWtAmt = commisionWtAmt;
	}

	@Column(name = "CommisionPcs")
	public BigDecimal getCommisionPcs() {
		return this.commisionPcs;
	}

	public void setCommisionPcs(BigDecimal commisionPcs) {
		this.commisionPcs = commisionPcs;
	}

	@Column(name = "Totalcommision")
	public BigDecimal getTotalcommision() {
		return this.totalcommision;
	}

	public void setTotalcommision(BigDecimal totalcommision) {
		this.totalcommision = totalcommision;
	}

	@Column(name = "CounterCode")
	public int getCounterCode() {
		return this.counterCode;
	}

	public void setCounterCode(int counterCode) {
		this.counterCode = counterCode;
	}

	@Column(name = "AchievedNetWtTotal")
	public BigDecimal getAchievedNetWtTotal() {
		return this.achievedNetWtTotal;
	}

	public void setAchievedNetWtTotal(BigDecimal achievedNetWtTotal) {
		this.achievedNetWtTotal = achievedNetWtTotal;
	}

	@Column(name = "MonthFromDate")
	public int getMonthFromDate() {
		return this.monthFromDate;
	}

	public void setMonthFromDate(int monthFromDate) {
		this.monthFromDate = monthFromDate;
	}

	@Column(name = "MonthToDate")
	public int getMonthToDate() {
		return this.monthToDate;
	}

	public void setMonthToDate(int monthToDate) {
		this.monthToDate = monthToDate;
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
