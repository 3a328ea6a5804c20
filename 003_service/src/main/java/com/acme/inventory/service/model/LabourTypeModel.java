/*
 * Holds one labour type's name, print text, code, and the rate and calc-on code for both labour
 * and wastage, as plain properties with no logic.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

public class LabourTypeModel {
	private String labourTypeName;
	private String labourTypePrintAs;
	/**
	 * Every field uses a wrapper type, so a property that was never set reads back as null rather
	 * than 0, and callers doing arithmetic on these values must check for null first.
	 */
	private Integer labourTypeCode;
	/**
	 * This small code is stored next to labourRate, just as wastageCalcOn sits next to
	 * wastageRate. Nothing here checks its range.
	 */
	private Byte labourCalcOn;
	private BigDecimal labourRate;
	private BigDecimal wastageRate;
	private Byte wastageCalcOn;

	public Integer getLabourTypeCode() {
		return labourTypeCode;
	}

	public void setLabourTypeCode(Integer labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}

	public Byte getLabourCalcOn() {
		return labourCalcOn;
	}

	public void setLabourCalcOn(Byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	public BigDecimal getLabourRate() {
		return labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	public BigDecimal getWastageRate() {
		return wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	public Byte getWastageCalcOn() {
		return wastageCalcOn;
	}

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

}
