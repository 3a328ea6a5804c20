/*
 * Holds a composite key made of 56 columns, ranging from company, document and item codes through
 * quantities, rates, amounts and text values, which together identify one stone detail row. Values
 * arrive through the all-field constructor or the setters, and the annotated getters read them
 * back. Equality and hashing walk the same 56 getters in the same order, so two keys match only
 * when every column matches. Because every field takes part, changing any value after a key is
 * stored in a hash-based collection or a persistence context turns it into a different key.
 */
package com.acme.inventory.core.persistence.dailyConversion;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Marked embeddable so the persistence provider can place an instance inside an owning entity as
 * its key. JPA expects a composite key class to be Serializable and to define value-based equals
 * and hashCode, and this class meets both.
 */
@Embeddable
public class StoneDetailsId implements Serializable {

	/**
	 * Every field is a wrapper type or String rather than a primitive, so each one can hold null
	 * when its column is null. Equals treats two nulls as a match, and hashCode folds a null in as
	 * 0.
	 */
	private Integer compCode;
	private Integer ownCode;
	private Integer documentOwnCode;
	/**
	 * Kept as a plain Integer and never converted, so whatever integer the column holds is
	 * compared and hashed exactly as stored.
	 */
	private Integer docDate;
	private Integer inventorySubType;
	private Integer itemCode;
	private Integer catagoryCode;
	private Integer labelNo;
	private Integer packingPcs;
	/**
	 * Double fields are compared with Double.equals, which works on the bit pattern. Two NaN
	 * values therefore count as equal, while 0.0 and -0.0 count as different, and hashCode follows
	 * the same rule.
	 */
	private Double purity;
	private Double qty1;
	private Double qty2;
	private Double studedQty;
	private Integer studedPcs;
	private Integer unitCode;
	private Double rate;
	private Integer unitOfRate;
	private Double addLessAmount;
	private Double labourCharges;
	private Double amount;
	private Double studedAmount;
	private Integer locationCode1;
	private Integer locationCode2;
	private Integer referenceTransactionCode;
	private Double rateUnitFactor;
	/**
	 * String fields are matched with String.equals, so the comparison is exact and case-sensitive.
	 */
	private String batchNo;
	private Integer expiryDate;
	private Integer entryClubCode;
	private Integer entryClubPosition;
	/**
	 * Flag-like values are held as Integer, not Boolean, so any integer is accepted and equality
	 * compares the exact number.
	 */
	private Integer cancelFlag;
	private Integer isComplete;
	private String affectsStock;
	private String howItAffects;
	private Integer orderDetailsDeliveryDate;
	private String documentNo;
	private Double tut;
	private Double chura;
	private Double wastage;
	private Double weightError;
	private String delabel;
	private Double otherCharges;
	private Integer labourType;
	private Double wastageAmount;
	private String selfBarCode;
	private String referenceType;
	private Integer purityCode;
	private Double wastageper;
	private Double fineQty;
	private Double packingQty;
	private Double pureQty;
	private Double pureTut;
	private Double pureChura;
	private Double pureWastage;
	private Integer subCategoryCode;
	private Double salesRate;
	private Double mrp;

	/**
	 * Leaves all 56 fields null. JPA needs a no-argument constructor so it can create an instance
	 * before filling in the values from a loaded row.
	 */
	public StoneDetailsId() {
	}

	/**
	 * Takes one argument per field, in the order the fields are declared. Long runs of Integer and
	 * Double parameters sit side by side, so passing two same-typed values in the wrong order
	 * still compiles and quietly builds a different key.
	 */
	public StoneDetailsId(Integer compCode, Integer ownCode, Integer documentOwnCode, Integer docDate,
			Integer inventorySubType, Integer itemCode, Integer catagoryCode, Integer labelNo, Integer packingPcs,
			Double purity, Double qty1, Double qty2, Double studedQty, Integer studedPcs, Integer unitCode, Double rate,
			Integer unitOfRate, Double addLessAmount, Double labourCharges, Double amount, Double studedAmount,
			Integer locationCode1, Integer locationCode2, Integer referenceTransactionCode, Double rateUnitFactor,
			String batchNo, Integer expiryDate, Integer entryClubCode, Integer entryClubPosition, Integer cancelFlag,
			Integer isComplete, String affectsStock, String howItAffects, Integer orderDetailsDeliveryDate,
			String documentNo, Double tut, Double chura, Double wastage, Double weightError, String delabel,
			Double otherCharges, Integer labourType, Double wastageAmount, String selfBarCode, String referenceType,
			Integer purityCode, Double wastageper, Double fineQty, Double packingQty, Double pureQty, Double pureTut,
			Double pureChura, Double pureWastage, Integer subCategoryCode, Double salesRate, Double mrp) {

		// Each argument is stored as given, with no validation or null check, so any of them may
		// be null. Integer, Double and String are immutable, so keeping the caller's references
		// cannot alter this key later.
		this.compCode = compCode;
		this.ownCode = ownCode;
		this.documentOwnCode = documentOwnCode;
		this.docDate = docDate;
		this.inventorySubType = inventorySubType;
		this.itemCode = itemCode;
		this.catagoryCode = catagoryCode;
		this.labelNo = labelNo;
		this.packingPcs = packingPcs;
		this.purity = purity;
		this.qty1 = qty1;
		this.qty2 = qty2;
		this.studedQty = studedQty;
		this.studedPcs = studedPcs;
		this.unitCode = unitCode;
		this.rate = rate;
		this.unitOfRate = unitOfRate;
		this.addLessAmount = addLessAmount;
		this.labourCharges = labourCharges;
		this.amount = amount;
		this.studedAmount = studedAmount;
		this.locationCode1 = locationCode1;
		this.locationCode2 = locationCode2;
		this.referenceTransactionCode = referenceTransactionCode;
		this.rateUnitFactor = rateUnitFactor;
		this.batchNo = batchNo;
		this.expiryDate = expiryDate;
		this.entryClubCode = entryClubCode;
		this.entryClubPosition = entryClubPosition;
		this.cancelFlag = cancelFlag;
		this.isComplete = isComplete;
		this.affectsStock = affectsStock;
		this.howItAffects = howItAffects;
		this.orderDetailsDeliveryDate = orderDetailsDeliveryDate;
		this.documentNo = documentNo;
		this.tut = tut;
		this.chura = chura;
		this.wastage = wastage;
		this.weightError = weightError;
		this.delabel = delabel;
		this.otherCharges = otherCharges;
		this.labourType = labourType;
		this.wastageAmount = wastageAmount;
		this.selfBarCode = selfBarCode;
		this.referenceType = referenceType;
		this.purityCode = purityCode;
		this.wastageper = wastageper;
		this.fineQty = fineQty;
		this.packingQty = packingQty;
		this.pureQty = pureQty;
		this.pureTut = pureTut;
		this.pureChura = pureChura;
		this.pureWastage = pureWastage;
		this.subCategoryCode = subCategoryCode;
		this.salesRate = salesRate;
		this.mrp = mrp;
	}

	/**
	 * The mapping annotations sit on the getters, which is where JPA reads them when the key uses
	 * property access. The name given in each annotation is the exact database column, independent
	 * of the Java property spelling.
	 */
	@Column(name = "CompCode")
	public Integer getCompCode() {
		return this.compCode;
	}

	/**
	 * Setters replace a value with no checks. Every field feeds equals and hashCode, so calling a
	 * setter on a key already held in a HashSet, a HashMap or a persistence context changes its
	 * hash and can make it unfindable there.
	 */
	public void setCompCode(Integer compCode) {
		this.compCode = compCode;
	}

	@Column(name = "OwnCode")
	public Integer getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Integer ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "DocumentOwnCode")
	public Integer getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(Integer documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	@Column(name = "DocDate")
	public Integer getDocDate() {
		return this.docDate;
	}

	public void setDocDate(Integer docDate) {
		this.docDate = docDate;
	}

	@Column(name = "InventorySubType")
	public Integer getInventorySubType() {
		return this.inventorySubType;
	}

	public void setInventorySubType(Integer inventorySubType) {
		this.inventorySubType = inventorySubType;
	}

	@Column(name = "ItemCode")
	public Integer getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(Integer itemCode) {
		this.itemCode = itemCode;
	}

	/**
	 * The column comes only from the annotation value, so renaming the getter leaves the mapped
	 * column unchanged, while editing the annotation value points it at a different column.
	 */
	@Column(name = "CatagoryCode")
	public Integer getCatagoryCode() {
		return this.catagoryCode;
	}

	public void setCatagoryCode(Integer catagoryCode) {
		this.catagoryCode = catagoryCode;
	}

	@Column(name = "LabelNo")
	public Integer getLabelNo() {
		return this.labelNo;
	}

	public void setLabelNo(Integer labelNo) {
		this.labelNo = labelNo;
	}

	@Column(name = "PackingPcs")
	public Integer getPackingPcs() {
		return this.packingPcs;
	}

	public void setPackingPcs(Integer packingPcs) {
		this.packingPcs = packingPcs;
	}

	/**
	 * A precision of 22 and a scale of 0 are only schema-generation hints. They do not round or
	 * limit the Double held in this object, so a value such as 91.6 set here stays 91.6 in memory.
	 */
	@Column(name = "Purity", precision = 22, scale = 0)
	public Double getPurity() {
		return this.purity;
	}

	public void setPurity(Double purity) {
		this.purity = purity;
	}

	/**
	 * Qty1 and Qty2 are independent key parts, and both must match exactly. For example, 10.0 and
	 * 10.000000001 give different keys, because no tolerance is applied.
	 */
	@Column(name = "Qty1", precision = 22, scale = 0)
	public Double getQty1() {
		return this.qty1;
	}

	public void setQty1(Double qty1) {
		this.qty1 = qty1;
	}

	@Column(name = "Qty2", precision = 22, scale = 0)
	public Double getQty2() {
		return this.qty2;
	}

	public void setQty2(Double qty2) {
		this.qty2 = qty2;
	}

	@Column(name = "StudedQty", precision = 22, scale = 0)
	public Double getStudedQty() {
		return this.studedQty;
	}

	public void setStudedQty(Double studedQty) {
		this.studedQty = studedQty;
	}

	@Column(name = "StudedPcs")
	public Integer getStudedPcs() {
		return this.studedPcs;
	}

	public void setStudedPcs(Integer studedPcs) {
		this.studedPcs = studedPcs;
	}

	@Column(name = "UnitCode")
	public Integer getUnitCode() {
		return this.unitCode;
	}

	public void setUnitCode(Integer unitCode) {
		this.unitCode = unitCode;
	}

	/**
	 * No value here is computed from the others. Rate, RateUnitFactor, Amount and the charge
	 * columns each hold exactly what the caller or the row supplied, and each is compared on its
	 * own.
	 */
	@Column(name = "Rate", precision = 22, scale = 0)
	public Double getRate() {
		return this.rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	@Column(name = "UnitOfRate")
	public Integer getUnitOfRate() {
		return this.unitOfRate;
	}

	public void setUnitOfRate(Integer unitOfRate) {
		this.unitOfRate = unitOfRate;
	}

	@Column(name = "AddLessAmount", precision = 22, scale = 0)
	public Double getAddLessAmount() {
		return this.addLessAmount;
	}

	public void setAddLessAmount(Double addLessAmount) {
		this.addLessAmount = addLessAmount;
	}

	@Column(name = "LabourCharges", precision = 22, scale = 0)
	public Double getLabourCharges() {
		return this.labourCharges;
	}

	public void setLabourCharges(Double labourCharges) {
		this.labourCharges = labourCharges;
	}

	@Column(name = "Amount", precision = 22, scale = 0)
	public Double getAmount() {
		return this.amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	@Column(name = "StudedAmount", precision = 22, scale = 0)
	public Double getStudedAmount() {
		return this.studedAmount;
	}

	public void setStudedAmount(Double studedAmount) {
		this.studedAmount = studedAmount;
	}

	/**
	 * The two location codes are separate key parts. A key with LocationCode1 = 1 and
	 * LocationCode2 = 2 does not equal one with the values swapped, because each field is compared
	 * only with its own counterpart.
	 */
	@Column(name = "LocationCode1")
	public Integer getLocationCode1() {
		return this.locationCode1;
	}

	public void setLocationCode1(Integer locationCode1) {
		this.locationCode1 = locationCode1;
	}

	@Column(name = "LocationCode2")
	public Integer getLocationCode2() {
		return this.locationCode2;
	}

	public void setLocationCode2(Integer locationCode2) {
		this.locationCode2 = locationCode2;
	}

	@Column(name = "ReferenceTransactionCode")
	public Integer getReferenceTransactionCode() {
		return this.referenceTransactionCode;
	}

	public void setReferenceTransactionCode(Integer referenceTransactionCode) {
		this.referenceTransactionCode = referenceTransactionCode;
	}

	@Column(name = "RateUnitFactor", precision = 22, scale = 0)
	public Double getRateUnitFactor() {
		return this.rateUnitFactor;
	}

	public void setRateUnitFactor(Double rateUnitFactor) {
		this.rateUnitFactor = rateUnitFactor;
	}

	/**
	 * A length of 65535 is a schema-size hint for the text column. Nothing in this class trims or
	 * truncates a longer BatchNo.
	 */
	@Column(name = "BatchNo", length = 65535)
	public String getBatchNo() {
		return this.batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	@Column(name = "ExpiryDate")
	public Integer getExpiryDate() {
		return this.expiryDate;
	}

	public void setExpiryDate(Integer expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name = "EntryClubCode")
	public Integer getEntryClubCode() {
		return this.entryClubCode;
	}

	public void setEntryClubCode(Integer entryClubCode) {
		this.entryClubCode = entryClubCode;
	}

	@Column(name = "EntryClubPosition")
	public Integer getEntryClubPosition() {
		return this.entryClubPosition;
	}

	public void setEntryClubPosition(Integer entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	/**
	 * CancelFlag and IsComplete are ordinary key parts here. Setting either one on a key read from
	 * a row produces a key that no longer equals the one the row was loaded with.
	 */
	@Column(name = "CancelFlag")
	public Integer getCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(Integer cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	@Column(name = "IsComplete")
	public Integer getIsComplete() {
		return this.isComplete;
	}

	public void setIsComplete(Integer isComplete) {
		this.isComplete = isComplete;
	}

	/**
	 * AffectsStock and HowItAffects are free text to this class. It neither checks them against a
	 * set of allowed values nor interprets them, and it compares them exactly.
	 */
	@Column(name = "AffectsStock", length = 65535)
	public String getAffectsStock() {
		return this.affectsStock;
	}

	public void setAffectsStock(String affectsStock) {
		this.affectsStock = affectsStock;
	}

	@Column(name = "HowItAffects", length = 65535)
	public String getHowItAffects() {
		return this.howItAffects;
	}

	public void setHowItAffects(String howItAffects) {
		this.howItAffects = howItAffects;
	}

	@Column(name = "OrderDetailsDeliveryDate")
	public Integer getOrderDetailsDeliveryDate() {
		return this.orderDetailsDeliveryDate;
	}

	public void setOrderDetailsDeliveryDate(Integer orderDetailsDeliveryDate) {
		this.orderDetailsDeliveryDate = orderDetailsDeliveryDate;
	}

	/**
	 * DocumentNo is text, while DocDate and the code columns are integers, so the same document
	 * number with a different DocDate or DocumentOwnCode still forms a separate key.
	 */
	@Column(name = "DocumentNo", length = 65535)
	public String getDocumentNo() {
		return this.documentNo;
	}

	public void setDocumentNo(String documentNo) {
		this.documentNo = documentNo;
	}

	/**
	 * Tut, Chura, Wastage and WeightError, like the Pure columns further down, are independent
	 * Double columns. The class keeps no link between a value and its Pure counterpart.
	 */
	@Column(name = "Tut", precision = 22, scale = 0)
	public Double getTut() {
		return this.tut;
	}

	public void setTut(Double tut) {
		this.tut = tut;
	}

	@Column(name = "Chura", precision = 22, scale = 0)
	public Double getChura() {
		return this.chura;
	}

	public void setChura(Double chura) {
		this.chura = chura;
	}

	@Column(name = "Wastage", precision = 22, scale = 0)
	public Double getWastage() {
		return this.wastage;
	}

	public void setWastage(Double wastage) {
		this.wastage = wastage;
	}

	@Column(name = "WeightError", precision = 22, scale = 0)
	public Double getWeightError() {
		return this.weightError;
	}

	public void setWeightError(Double weightError) {
		this.weightError = weightError;
	}

	/**
	 * Delabel is a text column compared with String.equals, so letter case and surrounding spaces
	 * affect whether two keys match.
	 */
	@Column(name = "Delabel", length = 65535)
	public String getDelabel() {
		return this.delabel;
	}

	public void setDelabel(String delabel) {
		this.delabel = delabel;
	}

	@Column(name = "OtherCharges", precision = 22, scale = 0)
	public Double getOtherCharges() {
		return this.otherCharges;
	}

	public void setOtherCharges(Double otherCharges) {
		this.otherCharges = otherCharges;
	}

	@Column(name = "LabourType")
	public Integer getLabourType() {
		return this.labourType;
	}

	public void setLabourType(Integer labourType) {
		this.labourType = labourType;
	}

	@Column(name = "WastageAmount", precision = 22, scale = 0)
	public Double getWastageAmount() {
		return this.wastageAmount;
	}

	public void setWastageAmount(Double wastageAmount) {
		this.wastageAmount = wastageAmount;
	}

	/**
	 * SelfBarCode is matched exactly, so a barcode with a trailing space or different letter case
	 * makes two otherwise identical keys unequal.
	 */
	@Column(name = "SelfBarCode", length = 65535)
	public String getSelfBarCode() {
		return this.selfBarCode;
	}

	public void setSelfBarCode(String selfBarCode) {
		this.selfBarCode = selfBarCode;
	}

	@Column(name = "ReferenceType", length = 65535)
	public String getReferenceType() {
		return this.referenceType;
	}

	public void setReferenceType(String referenceType) {
		this.referenceType = referenceType;
	}

	@Column(name = "PurityCode")
	public Integer getPurityCode() {
		return this.purityCode;
	}

	public void setPurityCode(Integer purityCode) {
		this.purityCode = purityCode;
	}

	/**
	 * Wastageper is a separate column from WastageAmount and Wastage. Setting one does not update
	 * the others, and each one must match on its own for two keys to be equal.
	 */
	@Column(name = "Wastageper", precision = 22, scale = 0)
	public Double getWastageper() {
		return this.wastageper;
	}

	public void setWastageper(Double wastageper) {
		this.wastageper = wastageper;
	}

	@Column(name = "FineQty", precision = 22, scale = 0)
	public Double getFineQty() {
		return this.fineQty;
	}

	public void setFineQty(Double fineQty) {
		this.fineQty = fineQty;
	}

	@Column(name = "PackingQty", precision = 22, scale = 0)
	public Double getPackingQty() {
		return this.packingQty;
	}

	public void setPackingQty(Double packingQty) {
		this.packingQty = packingQty;
	}

	/**
	 * PureQty, PureTut, PureChura and PureWastage follow the same mapping as the other Double
	 * columns: a name, a precision of 22 and a scale of 0, with no conversion in Java.
	 */
	@Column(name = "PureQty", precision = 22, scale = 0)
	public Double getPureQty() {
		return this.pureQty;
	}

	public void setPureQty(Double pureQty) {
		this.pureQty = pureQty;
	}

	@Column(name = "PureTut", precision = 22, scale = 0)
	public Double getPureTut() {
		return this.pureTut;
	}

	public void setPureTut(Double pureTut) {
		this.pureTut = pureTut;
	}

	@Column(name = "PureChura", precision = 22, scale = 0)
	public Double getPureChura() {
		return this.pureChura;
	}

	public void setPureChura(Double pureChura) {
		this.pureChura = pureChura;
	}

	@Column(name = "PureWastage", precision = 22, scale = 0)
	public Double getPureWastage() {
		return this.pureWastage;
	}

	public void setPureWastage(Double pureWastage) {
		this.pureWastage = pureWastage;
	}

	/**
	 * SubCategoryCode is compared independently of CatagoryCode, so two keys with the same
	 * category but different subcategories are different keys.
	 */
	@Column(name = "SubCategoryCode")
	public Integer getSubCategoryCode() {
		return this.subCategoryCode;
	}

	public void setSubCategoryCode(Integer subCategoryCode) {
		this.subCategoryCode = subCategoryCode;
	}

	/**
	 * SalesRate and Mrp carry only a column name, unlike the other Double columns, so any
	 * generated schema uses the provider's defaults for their type.
	 */
	@Column(name = "SalesRate")
	public Double getSalesRate() {
		return this.salesRate;
	}

	public void setSalesRate(Double salesRate) {
		this.salesRate = salesRate;
	}

	@Column(name = "Mrp")
	public Double getMrp() {
		return this.mrp;
	}

	public void setMrp(Double mrp) {
		this.mrp = mrp;
	}

	/**
	 * Compares two keys field by field through their getters, using the same 56 fields in the same
	 * order as hashCode. This keeps the two methods consistent: keys that are equal always produce
	 * equal hashes.
	 */
	@Override
	public boolean equals(Object other) {
		// The same reference returns true at once, without visiting any of the fields.
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		// Rejects objects of any other type, but an instance of a subclass of this key still
		// passes and is compared field by field.
		if (!(other instanceof StoneDetailsId))
			return false;
		StoneDetailsId castOther = (StoneDetailsId) other;

		// For each field, == first catches two nulls or the very same object, and otherwise both
		// values must be non-null and equal. For example, a compCode of 1000 on both sides, from
		// separate Integer.valueOf calls, is false under == because values above 127 are not
		// cached, but true under equals, so the field matches. A null against 1000 fails both
		// branches. The && chain stops at the first field that does not match.
		return ((this.getCompCode() == castOther.getCompCode()) || (this.getCompCode() != null
				&& castOther.getCompCode() != null && this.getCompCode().equals(castOther.getCompCode())))
				&& ((this.getOwnCode() == castOther.getOwnCode()) || (this.getOwnCode() != null
						&& castOther.getOwnCode() != null && this.getOwnCode().equals(castOther.getOwnCode())))
				&& ((this.getDocumentOwnCode() == castOther.getDocumentOwnCode())
						|| (this.getDocumentOwnCode() != null && castOther.getDocumentOwnCode() != null
								&& this.getDocumentOwnCode().equals(castOther.getDocumentOwnCode())))
				&& ((this.getDocDate() == castOther.getDocDate()) || (this.getDocDate() != null
						&& castOther.getDocDate() != null && this.getDocDate().equals(castOther.getDocDate())))
				&& ((this.getInventorySubType() == castOther.getInventorySubType())
						|| (this.getInventorySubType() != null && castOther.getInventorySubType() != null
								&& this.getInventorySubType().equals(castOther.getInventorySubType())))
				&& ((this.getItemCode() == castOther.getItemCode()) || (this.getItemCode() != null
						&& castOther.getItemCode() != null && this.getItemCode().equals(castOther.getItemCode())))
				&& ((this.getCatagoryCode() == castOther.getCatagoryCode())
						|| (this.getCatagoryCode() != null && castOther.getCatagoryCode() != null
								&& this.getCatagoryCode().equals(castOther.getCatagoryCode())))
				&& ((this.getLabelNo() == castOther.getLabelNo()) || (this.getLabelNo() != null
						&& castOther.getLabelNo() != null && this.getLabelNo().equals(castOther.getLabelNo())))
				&& ((this.getPackingPcs() == castOther.getPackingPcs()) || (this.getPackingPcs() != null
						&& castOther.getPackingPcs() != null && this.getPackingPcs().equals(castOther.getPackingPcs())))
				&& ((this.getPurity() == castOther.getPurity()) || (this.getPurity() != null
						&& castOther.getPurity() != null && this.getPurity().equals(castOther.getPurity())))
				&& ((this.getQty1() == castOther.getQty1()) || (this.getQty1() != null && castOther.getQty1() != null
						&& this.getQty1().equals(castOther.getQty1())))
				&& ((this.getQty2() == castOther.getQty2()) || (this.getQty2() != null && castOther.getQty2() != null
						&& this.getQty2().equals(castOther.getQty2())))
				&& ((this.getStudedQty() == castOther.getStudedQty()) || (this.getStudedQty() != null
						&& castOther.getStudedQty() != null && this.getStudedQty().equals(castOther.getStudedQty())))
				&& ((this.getStudedPcs() == castOther.getStudedPcs()) || (this.getStudedPcs() != null
						&& castOther.getStudedPcs() != null && this.getStudedPcs().equals(castOther.getStudedPcs())))
				&& ((this.getUnitCode() == castOther.getUnitCode()) || (this.getUnitCode() != null
						&& castOther.getUnitCode() != null && this.getUnitCode().equals(castOther.getUnitCode())))
				&& ((this.getRate() == castOther.getRate()) || (this.getRate() != null
						&& castOther.getRate() != null && this.getRate().equals(castOther.getRate())))
				&& ((this.getUnitOfRate() == castOther.getUnitOfRate()) || (this.getUnitOfRate() != null
						&& castOther.getUnitOfRate() != null && this.getUnitOfRate().equals(castOther.getUnitOfRate())))
				&& ((this.getAddLessAmount() == castOther.getAddLessAmount())
						|| (this.getAddLessAmount() != null && castOther.getAddLessAmount() != null
								&& this.getAddLessAmount().equals(castOther.getAddLessAmount())))
				&& ((this.getLabourCharges() == castOther.getLabourCharges())
						|| (this.getLabourCharges() != null && castOther.getLabourCharges() != null
								&& this.getLabourCharges().equals(castOther.getLabourCharges())))
				&& ((this.getAmount() == castOther.getAmount()) || (this.getAmount() != null
						&& castOther.getAmount() != null && this.getAmount().equals(castOther.getAmount())))
				&& ((this.getStudedAmount() == castOther.getStudedAmount())
						|| (this.getStudedAmount() != null && castOther.getStudedAmount() != null
								&& this.getStudedAmount().equals(castOther.getStudedAmount())))
				&& ((this.getLocationCode1() == castOther.getLocationCode1())
						|| (this.getLocationCode1() != null && castOther.getLocationCode1() != null
								&& this.getLocationCode1().equals(castOther.getLocationCode1())))
				&& ((this.getLocationCode2() == castOther.getLocationCode2())
						|| (this.getLocationCode2() != null && castOther.getLocationCode2() != null
								&& this.getLocationCode2().equals(castOther.getLocationCode2())))
				&& ((this.getReferenceTransactionCode() == castOther.getReferenceTransactionCode())
						|| (this.getReferenceTransactionCode() != null
								&& castOther.getReferenceTransactionCode() != null
								&& this.getReferenceTransactionCode().equals(castOther.getReferenceTransactionCode())))
				&& ((this.getRateUnitFactor() == castOther.getRateUnitFactor())
						|| (this.getRateUnitFactor() != null && castOther.getRateUnitFactor() != null
								&& this.getRateUnitFactor().equals(castOther.getRateUnitFactor())))
				&& ((this.getBatchNo() == castOther.getBatchNo()) || (this.getBatchNo() != null
						&& castOther.getBatchNo() != null && this.getBatchNo().equals(castOther.getBatchNo())))
				&& ((this.getExpiryDate() == castOther.getExpiryDate()) || (this.getExpiryDate() != null
						&& castOther.getExpiryDate() != null && this.getExpiryDate().equals(castOther.getExpiryDate())))
				&& ((this.getEntryClubCode() == castOther.getEntryClubCode())
						|| (this.getEntryClubCode() != null && castOther.getEntryClubCode() != null
								&& this.getEntryClubCode().equals(castOther.getEntryClubCode())))
				&& ((this.getEntryClubPosition() == castOther.getEntryClubPosition())
						|| (this.getEntryClubPosition() != null && castOther.getEntryClubPosition() != null
								&& this.getEntryClubPosition().equals(castOther.getEntryClubPosition())))
				&& ((this.getCancelFlag() == castOther.getCancelFlag()) || (this.getCancelFlag() != null
						&& castOther.getCancelFlag() != null && this.getCancelFlag().equals(castOther.getCancelFlag())))
				&& ((this.getIsComplete() == castOther.getIsComplete()) || (this.getIsComplete() != null
						&& castOther.getIsComplete() != null && this.getIsComplete().equals(castOther.getIsComplete())))
				&& ((this.getAffectsStock() == castOther.getAffectsStock())
						|| (this.getAffectsStock() != null && castOther.getAffectsStock() != null
								&& this.getAffectsStock().equals(castOther.getAffectsStock())))
				&& ((this.getHowItAffects() == castOther.getHowItAffects())
						|| (this.getHowItAffects() != null && castOther.getHowItAffects() != null
								&& this.getHowItAffects().equals(castOther.getHowItAffects())))
				&& ((this.getOrderDetailsDeliveryDate() == castOther.getOrderDetailsDeliveryDate())
						|| (this.getOrderDetailsDeliveryDate() != null
								&& castOther.getOrderDetailsDeliveryDate() != null && this
										.getOrderDetailsDeliveryDate().equals(castOther.getOrderDetailsDeliveryDate())))
				&& ((this.getDocumentNo() == castOther.getDocumentNo()) || (this.getDocumentNo() != null
						&& castOther.getDocumentNo() != null && this.getDocumentNo().equals(castOther.getDocumentNo())))
				&& ((this.getTut() == castOther.getTut()) || (this.getTut() != null && castOther.getTut() != null
						&& this.getTut().equals(castOther.getTut())))
				&& ((this.getChura() == castOther.getChura()) || (this.getChura() != null
						&& castOther.getChura() != null && this.getChura().equals(castOther.getChura())))
				&& ((this.getWastage() == castOther.getWastage()) || (this.getWastage() != null
						&& castOther.getWastage() != null && this.getWastage().equals(castOther.getWastage())))
				&& ((this.getWeightError() == castOther.getWeightError())
						|| (this.getWeightError() != null && castOther.getWeightError() != null
								&& this.getWeightError().equals(castOther.getWeightError())))
				&& ((this.getDelabel() == castOther.getDelabel()) || (this.getDelabel() != null
						&& castOther.getDelabel() != null && this.getDelabel().equals(castOther.getDelabel())))
				&& ((this.getOtherCharges() == castOther.getOtherCharges())
						|| (this.getOtherCharges() != null && castOther.getOtherCharges() != null
								&& this.getOtherCharges().equals(castOther.getOtherCharges())))
				&& ((this.getLabourType() == castOther.getLabourType()) || (this.getLabourType() != null
						&& castOther.getLabourType() != null && this.getLabourType().equals(castOther.getLabourType())))
				&& ((this.getWastageAmount() == castOther.getWastageAmount())
						|| (this.getWastageAmount() != null && castOther.getWastageAmount() != null
								&& this.getWastageAmount().equals(castOther.getWastageAmount())))
				&& ((this.getSelfBarCode() == castOther.getSelfBarCode())
						|| (this.getSelfBarCode() != null && castOther.getSelfBarCode() != null
								&& this.getSelfBarCode().equals(castOther.getSelfBarCode())))
				&& ((this.getReferenceType() == castOther.getReferenceType())
						|| (this.getReferenceType() != null && castOther.getReferenceType() != null
								&& this.getReferenceType().equals(castOther.getReferenceType())))
				&& ((this.getPurityCode() == castOther.getPurityCode()) || (this.getPurityCode() != null
						&& castOther.getPurityCode() != null && this.getPurityCode().equals(castOther.getPurityCode())))
				&& ((this.getWastageper() == castOther.getWastageper()) || (this.getWastageper() != null
						&& castOther.getWastageper() != null && this.getWastageper().equals(castOther.getWastageper())))
				&& ((this.getFineQty() == castOther.getFineQty()) || (this.getFineQty() != null
						&& castOther.getFineQty() != null && this.getFineQty().equals(castOther.getFineQty())))
				&& ((this.getPackingQty() == castOther.getPackingQty()) || (this.getPackingQty() != null
						&& castOther.getPackingQty() != null && this.getPackingQty().equals(castOther.getPackingQty())))
				&& ((this.getPureQty() == castOther.getPureQty()) || (this.getPureQty() != null
						&& castOther.getPureQty() != null && this.getPureQty().equals(castOther.getPureQty())))
				&& ((this.getPureTut() == castOther.getPureTut()) || (this.getPureTut() != null
						&& castOther.getPureTut() != null && this.getPureTut().equals(castOther.getPureTut())))
				&& ((this.getPureChura() == castOther.getPureChura()) || (this.getPureChura() != null
						&& castOther.getPureChura() != null && this.getPureChura().equals(castOther.getPureChura())))
				&& ((this.getPureWastage() == castOther.getPureWastage()) || (this.getPureWastage() != null
						&& castOther.getPureWastage() != null
						&& this.getPureWastage().equals(castOther.getPureWastage())))
				&& ((this.getSubCategoryCode() == castOther.getSubCategoryCode())
						|| (this.getSubCategoryCode() != null && castOther.getSubCategoryCode() != null
								&& this.getSubCategoryCode().equals(castOther.getSubCategoryCode())))
				&& ((this.getSalesRate() == castOther.getSalesRate()) || (this.getSalesRate() != null
						&& castOther.getSalesRate() != null && this.getSalesRate().equals(castOther.getSalesRate())))
				&& ((this.getMrp() == castOther.getMrp()) || (this.getMrp() != null && castOther.getMrp() != null
						&& this.getMrp().equals(castOther.getMrp())));
	}

	/**
	 * Builds the hash from the same 56 getters that equals uses, in the same order, so keys that
	 * are equal always hash alike. Because the fold is order-sensitive, swapping the values of two
	 * fields usually changes the hash.
	 */
	@Override
	public int hashCode() {
		// Non-zero seed, so leading null fields still shift the result instead of leaving it at 0.
		int result = 17;

		// Each step multiplies the running value by 37 and adds the field's hash, or 0 for null.
		// For example, with compCode = 5, this step gives 37 * 17 + 5 = 634, and a null ownCode
		// next gives 37 * 634 = 23458.
		result = 37 * result + (getCompCode() == null ? 0 : this.getCompCode().hashCode());
		result = 37 * result + (getOwnCode() == null ? 0 : this.getOwnCode().hashCode());
		result = 37 * result + (getDocumentOwnCode() == null ? 0 : this.getDocumentOwnCode().hashCode());
		result = 37 * result + (getDocDate() == null ? 0 : this.getDocDate().hashCode());
		result = 37 * result + (getInventorySubType() == null ? 0 : this.getInventorySubType().hashCode());
		result = 37 * result + (getItemCode() == null ? 0 : this.getItemCode().hashCode());
		result = 37 * result + (getCatagoryCode() == null ? 0 : this.getCatagoryCode().hashCode());
		result = 37 * result + (getLabelNo() == null ? 0 : this.getLabelNo().hashCode());
		result = 37 * result + (getPackingPcs() == null ? 0 : this.getPackingPcs().hashCode());
		// Double.hashCode is derived from the value's bits, which matches the bitwise comparison
		// that Double.equals uses, including the NaN and -0.0 cases.
		result = 37 * result + (getPurity() == null ? 0 : this.getPurity().hashCode());
		result = 37 * result + (getQty1() == null ? 0 : this.getQty1().hashCode());
		result = 37 * result + (getQty2() == null ? 0 : this.getQty2().hashCode());
		result = 37 * result + (getStudedQty() == null ? 0 : this.getStudedQty().hashCode());
		result = 37 * result + (getStudedPcs() == null ? 0 : this.getStudedPcs().hashCode());
		result = 37 * result + (getUnitCode() == null ? 0 : this.getUnitCode().hashCode());
		result = 37 * result + (getRate() == null ? 0 : this.getRate().hashCode());
		result = 37 * result + (getUnitOfRate() == null ? 0 : this.getUnitOfRate().hashCode());
		result = 37 * result + (getAddLessAmount() == null ? 0 : this.getAddLessAmount().hashCode());
		result = 37 * result + (getLabourCharges() == null ? 0 : this.getLabourCharges().hashCode());
		result = 37 * result + (getAmount() == null ? 0 : this.getAmount().hashCode());
		result = 37 * result + (getStudedAmount() == null ? 0 : this.getStudedAmount().hashCode());
		result = 37 * result + (getLocationCode1() == null ? 0 : this.getLocationCode1().hashCode());
		result = 37 * result + (getLocationCode2() == null ? 0 : this.getLocationCode2().hashCode());
		result = 37 * result
				+ (getReferenceTransactionCode() == null ? 0 : this.getReferenceTransactionCode().hashCode());
		result = 37 * result + (getRateUnitFactor() == null ? 0 : this.getRateUnitFactor().hashCode());
		// String.hashCode depends on every character, so keys whose BatchNo differs only in case
		// usually land in different buckets, and equals keeps them apart as well.
		result = 37 * result + (getBatchNo() == null ? 0 : this.getBatchNo().hashCode());
		result = 37 * result + (getExpiryDate() == null ? 0 : this.getExpiryDate().hashCode());
		result = 37 * result + (getEntryClubCode() == null ? 0 : this.getEntryClubCode().hashCode());
		result = 37 * result + (getEntryClubPosition() == null ? 0 : this.getEntryClubPosition().hashCode());
		result = 37 * result + (getCancelFlag() == null ? 0 : this.getCancelFlag().hashCode());
		result = 37 * result + (getIsComplete() == null ? 0 : this.getIsComplete().hashCode());
		result = 37 * result + (getAffectsStock() == null ? 0 : this.getAffectsStock().hashCode());
		result = 37 * result + (getHowItAffects() == null ? 0 : this.getHowItAffects().hashCode());
		result = 37 * result
				+ (getOrderDetailsDeliveryDate() == null ? 0 : this.getOrderDetailsDeliveryDate().hashCode());
		result = 37 * result + (getDocumentNo() == null ? 0 : this.getDocumentNo().hashCode());
		result = 37 * result + (getTut() == null ? 0 : this.getTut().hashCode());
		result = 37 * result + (getChura() == null ? 0 : this.getChura().hashCode());
		result = 37 * result + (getWastage() == null ? 0 : this.getWastage().hashCode());
		result = 37 * result + (getWeightError() == null ? 0 : this.getWeightError().hashCode());
		result = 37 * result + (getDelabel() == null ? 0 : this.getDelabel().hashCode());
		result = 37 * result + (getOtherCharges() == null ? 0 : this.getOtherCharges().hashCode());
		result = 37 * result + (getLabourType() == null ? 0 : this.getLabourType().hashCode());
		result = 37 * result + (getWastageAmount() == null ? 0 : this.getWastageAmount().hashCode());
		result = 37 * result + (getSelfBarCode() == null ? 0 : this.getSelfBarCode().hashCode());
		result = 37 * result + (getReferenceType() == null ? 0 : this.getReferenceType().hashCode());
		result = 37 * result + (getPurityCode() == null ? 0 : this.getPurityCode().hashCode());
		result = 37 * result + (getWastageper() == null ? 0 : this.getWastageper().hashCode());
		result = 37 * result + (getFineQty() == null ? 0 : this.getFineQty().hashCode());
		result = 37 * result + (getPackingQty() == null ? 0 : this.getPackingQty().hashCode());
		result = 37 * result + (getPureQty() == null ? 0 : this.getPureQty().hashCode());
		result = 37 * result + (getPureTut() == null ? 0 : this.getPureTut().hashCode());
		result = 37 * result + (getPureChura() == null ? 0 : this.getPureChura().hashCode());
		result = 37 * result + (getPureWastage() == null ? 0 : this.getPureWastage().hashCode());
		result = 37 * result + (getSubCategoryCode() == null ? 0 : this.getSubCategoryCode().hashCode());
		result = 37 * result + (getSalesRate() == null ? 0 : this.getSalesRate().hashCode());
		result = 37 * result + (getMrp() == null ? 0 : this.getMrp().hashCode());
		// Int arithmetic wraps silently on overflow after the 56 steps. The value is still
		// deterministic for the same field values, which is all that hash-based collections need.
		return result;
	}

}
