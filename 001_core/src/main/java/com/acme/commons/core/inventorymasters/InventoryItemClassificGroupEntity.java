/*
 * Holds one item classification group record as a Serializable bean of plain fields read and
 * replaced directly. It stores codes, a name, a level and parent code, an item type, a tag, a
 * weight margin and a file name, with nothing derived or checked.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Item classification group as sent by the common masters; replicated into ItemClassificationGroup. */
public class InventoryItemClassificGroupEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	private boolean cancelFlag;
	/**
	 * levelNo and parentCode are plain ints that default to 0. No reference to a parent object is
	 * kept, so the hierarchy exists here only as these numbers, and setting one does not change
	 * the other.
	 */
	private int levelNo;
	private int parentCode;
	/**
	 * itemType is an int code here, while ItemTypeMasterEntity is keyed by its own int masterCode.
	 * Linking the two is a comparison of numbers, not a held reference.
	 */
	private int itemType;
	private String tag;
	/**
	 * This margin is a double, so a value such as 0.1 is held as the nearest binary fraction.
	 * Comparing it with == against a computed weight can fail by a tiny amount, so compare within
	 * a tolerance.
	 */
	private double labelingWtErrorMargin;
	/**
	 * The file name is stored as a plain string, and nothing here opens or checks the file.
	 */
	private String printingFileForLabelingImg;

	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public int getLevelNo() {
		return this.levelNo;
	}

	public void setLevelNo(int levelNo) {
		this.levelNo = levelNo;
	}

	public int getParentCode() {
		return this.parentCode;
	}

	public void setParentCode(int parentCode) {
		this.parentCode = parentCode;
	}

	public int getItemType() {
		return this.itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public double getLabelingWtErrorMargin() {
		return this.labelingWtErrorMargin;
	}

	public void setLabelingWtErrorMargin(double labelingWtErrorMargin) {
		this.labelingWtErrorMargin = labelingWtErrorMargin;
	}

	public String getPrintingFileForLabelingImg() {
		return this.printingFileForLabelingImg;
	}

	public void setPrintingFileForLabelingImg(String printingFileForLabelingImg) {
		this.printingFileForLabelingImg = printingFileForLabelingImg;
	}

}
