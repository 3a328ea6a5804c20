package com.acme.inventory.service.model;

import java.math.BigDecimal;

/**
 * Mutable holder for one category row. The int fields read 0 until set. The wrapper and BigDecimal
 * fields stay null until set, so null means "not given" rather than zero. Assigning
 * getLabourCalcMethod, getLabourTypeCode, getLabourCalcOn or getWastageCalcOn to a primitive
 * throws NullPointerException when the value is null.
 */
public class CategoryMasterModel {

	/**
	 * Primitive, so a count that was never set reads 0, the same as a category with no sub
	 * categories.
	 */
	private int subCategoryCount;
	
	/**
	 * Never null. A code that was never set reads 0.
	 */
	private int categoryCode;

	/**
	 * Property is simple type, and it is nullable.
	 */
	private String category;

	/**
	 * Property is simple type, and it is nullable.
	 */
	private Byte labourCalcMethod;

	/**
	 * Property is simple type, and it is nullable.
	 */
	private Integer labourTypeCode;

	/**
	 * Property is simple type, and it is nullable.
	 */
	private Byte labourCalcOn;

	/**
	 * Property is simple type, and it is nullable.
	 */
	private BigDecimal labourRate;

	/**
	 * Property is simple type, and it is nullable.
	 */
	private BigDecimal wastageRate;

	/**
	 * Property is simple type, and it is nullable.
	 */
	private Byte wastageCalcOn;
	
	private String labourTypeName;
	
	private String labourTypePrintAs;
	
	/**
	 * Unlike the rates above, these have no nullability note, but they are objects too and stay
	 * null until set. Check them before calling BigDecimal arithmetic on them.
	 */
	private BigDecimal discountPer;
	
	private BigDecimal mrpRate;

	public int getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	/**
	 * Get Property is simple type, and it is nullable.
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Set Property is simple type, and it is nullable.
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Get Property is simple type, and it is nullable.
	 */
	public Byte getLabourCalcMethod() {
		return labourCalcMethod;
	}

	/**
	 * Set Property is simple type, and it is nullable.
	 */
	public void setLabourCalcMethod(Byte labourCalcMethod) {
		this.labourCalcMethod = labourCalcMethod;
	}

	/**
	 * Get Property is simple type, and it is nullable.
	 */
	public Integer getLabourTypeCode() {
		return labourTypeCode;
	}

	/**
	 * Set Property is simple type, and it is nullable.
	 */
	public void setLabourTypeCode(Integer labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}

	/**
	 * Get Property is simple type, and it is nullable.
	 */
	public Byte getLabourCalcOn() {
		return labourCalcOn;
	}

	/**
	 * Set Property is simple type, and it is nullable.
	 */
	public void setLabourCalcOn(Byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	/**
	 * Get Property is simple type, and it is nullable.
	 */
	public BigDecimal getLabourRate() {
		return labourRate;
	}

	/**
	 * Set Property is simple type, and it is nullable.
	 */
	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	/**
	 * Get Property is simple type, and it is nullable.
	 */
	public BigDecimal getWastageRate() {
		return wastageRate;
	}

	/**
	 * Set Property is simple type, and it is nullable.
	 */
	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	/**
	 * Get Property is simple type, and it is nullable.
	 */
	public Byte getWastageCalcOn() {
		return wastageCalcOn;
	}

	/**
	 * Set Property is simple type, and it is nullable.
	 */
	public void setWastageCalcOn(Byte wastageCalcOn) {
		this.wastageCalcOn = wastageCalcOn;
	}

	public String getLabourTypeName() {
		return labourTypeName;
	}

	public void setLabourTypeName(String labourTypeName) {
		this.labourTypeName = labourTypeName;
	}

	public String getLabourTypePrintAs() {
		return labourTypePrintAs;
	}

	public void setLabourTypePrintAs(String labourTypePrintAs) {
		this.labourTypePrintAs = labourTypePrintAs;
	}

	public int getSubCategoryCount() {
		return subCategoryCount;
	}

	public void setSubCategoryCount(int subCategoryCount) {
		this.subCategoryCount = subCategoryCount;
	}

	public BigDecimal getDiscountPer() {
		return discountPer;
	}

	public void setDiscountPer(BigDecimal discountPer) {
		this.discountPer = discountPer;
	}

	public BigDecimal getMrpRate() {
		return mrpRate;
	}

	public void setMrpRate(BigDecimal mrpRate) {
		this.mrpRate = mrpRate;
	}
	
	
}
