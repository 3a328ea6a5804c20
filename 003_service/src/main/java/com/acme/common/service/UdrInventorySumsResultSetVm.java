/*
 * Holds one row of an inventory-sums query as a plain bean with one getter and one setter per
 * field and no other logic. The first three fields name the row's document and line, the int
 * fields carry group, type, location and item codes, and the BigDecimal fields carry weights,
 * piece counts and amounts. purity and purity1 are the only BigDecimals without the zero default,
 * so code that adds measures into a total sees zero for any measure the query never set, but must
 * still check those two for null.
 */
package com.acme.common.service;

import java.math.BigDecimal;

/** One inventory line of a document with the amounts the report sums; filled by aliasToBean, the amounts start at zero. */
public class UdrInventorySumsResultSetVm {

	/**
	 * A primitive long, so it reads 0 until set and can never be null; with aliasToBean the query
	 * value for this alias has to be one the long setter accepts.
	 */
	private long docOwnCode;

	/**
	 * Held as a byte, so only values from -128 to 127 fit; a wider number from the query must be
	 * narrowed to byte before the setter can take it.
	 */
	private byte blockCodeOfLineItem;

	private int lineItemNo;

	/**
	 * BigDecimal is immutable, so all the measure fields can share the one ZERO instance as their
	 * default without a change to one row's value touching another row or field.
	 */
	private BigDecimal grossWeight = BigDecimal.ZERO;

	private BigDecimal netWeight = BigDecimal.ZERO;

	private BigDecimal fineWeight = BigDecimal.ZERO;

	/**
	 * Piece counts are BigDecimals like the weights, so counts and weights add the same way and a
	 * count may carry a fraction.
	 */
	private BigDecimal invPcs = BigDecimal.ZERO;

	private BigDecimal totalLabourCharges = BigDecimal.ZERO;

	private BigDecimal rngGrossWeight = BigDecimal.ZERO;

	private BigDecimal rngNetWeight = BigDecimal.ZERO;

	private BigDecimal rngPcs = BigDecimal.ZERO;

	private BigDecimal clubbedAmount = BigDecimal.ZERO;

	private BigDecimal clubbedWeight = BigDecimal.ZERO;

	private BigDecimal clubbedPcs = BigDecimal.ZERO;

	private BigDecimal itemAmount = BigDecimal.ZERO;

	private BigDecimal chargebleWeight = BigDecimal.ZERO;

	private BigDecimal metalPrice = BigDecimal.ZERO;

	private BigDecimal bifurcatedAmount = BigDecimal.ZERO;

	/**
	 * The group, type, location, item and position codes are primitive ints, so each reads 0 until
	 * set and a real code of 0 cannot be told apart from one never set.
	 */
	private int classificationGroup;

	private int accountingGroup;

	private int itemType;

	/**
	 * purity has no initializer, so unlike the measures it stays null until set and arithmetic on
	 * it must check for null first.
	 */
	private BigDecimal purity;

	private int location;

	private int item;

	private int entryClubPosition;

	/**
	 * This field and the four after it have the same types as classificationGroup,
	 * accountingGroup, itemType, purity and item but are stored separately; setting one never
	 * changes its unsuffixed counterpart.
	 */
	private int classificationGroup1;

	private int accountingGroup1;

	private int itemType1;

	private BigDecimal purity1;

	private int item1;

	/**
	 * From here to the end every stone field defaults to zero; precious stone weight is kept in
	 * two fields, GM and CT, and the bean never converts one into the other, so each has to be set
	 * on its own.
	 */
	private BigDecimal preceiousStoneAmount = BigDecimal.ZERO;

	private BigDecimal preceiousStoneWeightGM = BigDecimal.ZERO;

	private BigDecimal preceiousStoneWeightCT = BigDecimal.ZERO;

	private BigDecimal preceiousStonePcs = BigDecimal.ZERO;

	private BigDecimal diamondStoneAmount = BigDecimal.ZERO;

	private BigDecimal diamondStoneWeight = BigDecimal.ZERO;

	private BigDecimal diamondStonePcs = BigDecimal.ZERO;

	private BigDecimal otherStoneAmount = BigDecimal.ZERO;

	private BigDecimal otherStoneWeight = BigDecimal.ZERO;

	private BigDecimal otherStonePcs = BigDecimal.ZERO;

	public long getDocOwnCode() {
		return docOwnCode;
	}

	/**
	 * Overwrites the previous value; nothing locks the bean after the query fills it, so later
	 * setter calls change that row's values.
	 */
	public void setDocOwnCode(long docOwnCode) {
		this.docOwnCode = docOwnCode;
	}

	public byte getBlockCodeOfLineItem() {
		return blockCodeOfLineItem;
	}

	public void setBlockCodeOfLineItem(byte blockCodeOfLineItem) {
		this.blockCodeOfLineItem = blockCodeOfLineItem;
	}

	public int getLineItemNo() {
		return lineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}

	/**
	 * Getters return the stored BigDecimal itself; because BigDecimal is immutable a caller cannot
	 * change this row through the returned value.
	 */
	public BigDecimal getGrossWeight() {
		return grossWeight;
	}

	/**
	 * Stores the argument as given, including null; a null replaces the zero default, and then
	 * calling add on the value returned by the getter throws NullPointerException.
	 */
	public void setGrossWeight(BigDecimal grossWeight) {
		this.grossWeight = grossWeight;
	}

	public BigDecimal getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(BigDecimal netWeight) {
		this.netWeight = netWeight;
	}

	public BigDecimal getFineWeight() {
		return fineWeight;
	}

	public void setFineWeight(BigDecimal fineWeight) {
		this.fineWeight = fineWeight;
	}

	public BigDecimal getInvPcs() {
		return invPcs;
	}

	public void setInvPcs(BigDecimal invPcs) {
		this.invPcs = invPcs;
	}

	public BigDecimal getTotalLabourCharges() {
		return totalLabourCharges;
	}

	public void setTotalLabourCharges(BigDecimal totalLabourCharges) {
		this.totalLabourCharges = totalLabourCharges;
	}

	public BigDecimal getRngGrossWeight() {
		return rngGrossWeight;
	}

	public void setRngGrossWeight(BigDecimal rngGrossWeight) {
		this.rngGrossWeight = rngGrossWeight;
	}

	public BigDecimal getRngNetWeight() {
		return rngNetWeight;
	}

	public void setRngNetWeight(BigDecimal rngNetWeight) {
		this.rngNetWeight = rngNetWeight;
	}

	public BigDecimal getRngPcs() {
		return rngPcs;
	}

	public void setRngPcs(BigDecimal rngPcs) {
		this.rngPcs = rngPcs;
	}

	public BigDecimal getClubbedAmount() {
		return clubbedAmount;
	}

	public void setClubbedAmount(BigDecimal clubbedAmount) {
		this.clubbedAmount = clubbedAmount;
	}

	public BigDecimal getClubbedWeight() {
		return clubbedWeight;
	}

	public void setClubbedWeight(BigDecimal clubbedWeight) {
		this.clubbedWeight = clubbedWeight;
	}

	public BigDecimal getClubbedPcs() {
		return clubbedPcs;
	}

	public void setClubbedPcs(BigDecimal clubbedPcs) {
		this.clubbedPcs = clubbedPcs;
	}

	public BigDecimal getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}

	public BigDecimal getChargebleWeight() {
		return chargebleWeight;
	}

	public void setChargebleWeight(BigDecimal chargebleWeight) {
		this.chargebleWeight = chargebleWeight;
	}

	public BigDecimal getMetalPrice() {
		return metalPrice;
	}

	public void setMetalPrice(BigDecimal metalPrice) {
		this.metalPrice = metalPrice;
	}

	public BigDecimal getBifurcatedAmount() {
		return bifurcatedAmount;
	}

	public void setBifurcatedAmount(BigDecimal bifurcatedAmount) {
		this.bifurcatedAmount = bifurcatedAmount;
	}

	public int getClassificationGroup() {
		return classificationGroup;
	}

	public void setClassificationGroup(int classificationGroup) {
		this.classificationGroup = classificationGroup;
	}

	public int getAccountingGroup() {
		return accountingGroup;
	}

	public void setAccountingGroup(int accountingGroup) {
		this.accountingGroup = accountingGroup;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * Returns null for a row whose purity was never set.
	 */
	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public int getEntryClubPosition() {
		return entryClubPosition;
	}

	public void setEntryClubPosition(int entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	public int getClassificationGroup1() {
		return classificationGroup1;
	}

	public void setClassificationGroup1(int classificationGroup1) {
		this.classificationGroup1 = classificationGroup1;
	}

	public int getAccountingGroup1() {
		return accountingGroup1;
	}

	public void setAccountingGroup1(int accountingGroup1) {
		this.accountingGroup1 = accountingGroup1;
	}

	public int getItemType1() {
		return itemType1;
	}

	public void setItemType1(int itemType1) {
		this.itemType1 = itemType1;
	}

	public BigDecimal getPurity1() {
		return purity1;
	}

	public void setPurity1(BigDecimal purity1) {
		this.purity1 = purity1;
	}

	public int getItem1() {
		return item1;
	}

	public void setItem1(int item1) {
		this.item1 = item1;
	}

	public BigDecimal getPreceiousStoneAmount() {
		return preceiousStoneAmount;
	}

	public void setPreceiousStoneAmount(BigDecimal preceiousStoneAmount) {
		this.preceiousStoneAmount = preceiousStoneAmount;
	}

	public BigDecimal getPreceiousStoneWeightGM() {
		return preceiousStoneWeightGM;
	}

	public void setPreceiousStoneWeightGM(BigDecimal preceiousStoneWeightGM) {
		this.preceiousStoneWeightGM = preceiousStoneWeightGM;
	}

	public BigDecimal getPreceiousStoneWeightCT() {
		return preceiousStoneWeightCT;
	}

	public void setPreceiousStoneWeightCT(BigDecimal preceiousStoneWeightCT) {
		this.preceiousStoneWeightCT = preceiousStoneWeightCT;
	}

	public BigDecimal getPreceiousStonePcs() {
		return preceiousStonePcs;
	}

	public void setPreceiousStonePcs(BigDecimal preceiousStonePcs) {
		this.preceiousStonePcs = preceiousStonePcs;
	}

	public BigDecimal getDiamondStoneAmount() {
		return diamondStoneAmount;
	}

	public void setDiamondStoneAmount(BigDecimal diamondStoneAmount) {
		this.diamondStoneAmount = diamondStoneAmount;
	}

	public BigDecimal getDiamondStoneWeight() {
		return diamondStoneWeight;
	}

	public void setDiamondStoneWeight(BigDecimal diamondStoneWeight) {
		this.diamondStoneWeight = diamondStoneWeight;
	}

	public BigDecimal getDiamondStonePcs() {
		return diamondStonePcs;
	}

	public void setDiamondStonePcs(BigDecimal diamondStonePcs) {
		this.diamondStonePcs = diamondStonePcs;
	}

	public BigDecimal getOtherStoneAmount() {
		return otherStoneAmount;
	}

	public void setOtherStoneAmount(BigDecimal otherStoneAmount) {
		this.otherStoneAmount = otherStoneAmount;
	}

	public BigDecimal getOtherStoneWeight() {
		return otherStoneWeight;
	}

	public void setOtherStoneWeight(BigDecimal otherStoneWeight) {
		this.otherStoneWeight = otherStoneWeight;
	}

	public BigDecimal getOtherStonePcs() {
		return otherStonePcs;
	}

	public void setOtherStonePcs(BigDecimal otherStonePcs) {
		this.otherStonePcs = otherStonePcs;
	}
}
