/*
 * Plain bean of request flags and codes with getters and setters and no logic; the booleans start
 * false and the ints start 0 until set, so an omitted field cannot be told apart from an explicit
 * false or 0.
 */
package com.acme.common.service.model;

import java.time.LocalDate;

/** Request settings for recalculating a document note's amounts. */
public class DocumentNoteRequestModel {

	private boolean recalcRate;

	private int rateInstanceCode;

	private int modifiedRateType;

	private int branchCode;

	/**
	 * rateDate is a String while date is a LocalDate; the bean never parses or converts between
	 * them, so each must be set on its own and a reader must know which one it expects.
	 */
	private String rateDate;

	private LocalDate date;

	private int noteType;

	/**
	 * False until set, like recalcRate.
	 */
	private boolean purityWiseRate;

	/**
	 * wastageRateItemType and wastageRateType are separate ints, both 0 until set; setting one
	 * does not affect the other.
	 */
	private int wastageRateItemType;

	private int wastageRateType;

	public boolean isRecalcRate() {
		return recalcRate;
	}

	public void setRecalcRate(boolean recalcRate) {
		this.recalcRate = recalcRate;
	}

	public int getRateInstanceCode() {
		return rateInstanceCode;
	}

	public void setRateInstanceCode(int rateInstanceCode) {
		this.rateInstanceCode = rateInstanceCode;
	}

	public int getModifiedRateType() {
		return modifiedRateType;
	}

	public void setModifiedRateType(int modifiedRateType) {
		this.modifiedRateType = modifiedRateType;
	}

	public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	public String getRateDate() {
		return rateDate;
	}

	public void setRateDate(String rateDate) {
		this.rateDate = rateDate;
	}

	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	public int getNoteType() {
		return noteType;
	}

	public void setNoteType(int noteType) {
		this.noteType = noteType;
	}

	public boolean isPurityWiseRate() {
		return purityWiseRate;
	}

	public void setPurityWiseRate(boolean purityWiseRate) {
		this.purityWiseRate = purityWiseRate;
	}

	public int getWastageRateItemType() {
		return wastageRateItemType;
	}

	public void setWastageRateItemType(int wastageRateItemType) {
		this.wastageRateItemType = wastageRateItemType;
	}

	public int getWastageRateType() {
		return wastageRateType;
	}

	public void setWastageRateType(int wastageRateType) {
		this.wastageRateType = wastageRateType;
	}
}
