/*
 * Carries the data for one line of a printed voucher: item and category identity, weights, rates
 * and amounts, plus many optional fields for other voucher kinds such as orders, wastage, stones,
 * cheques and gifts. It has no logic beyond plain getters and setters. getItemDetails creates
 * instances with Hibernate's alias-to-bean transformer, which matches each query alias to the
 * property of the same name, so renaming a property without renaming its alias breaks that
 * mapping. Fields that query does not select keep Java defaults: null for objects, 0 for ints and
 * bytes.
 */
package com.acme.inventory.service.printing;

import java.math.BigDecimal;

/**
 * Relies on the implicit no-argument constructor, which the alias-to-bean transformer calls before
 * applying each selected column through its setter; declaring only a constructor with arguments
 * would stop that.
 */
public class ItemDetailsVoucherModel {
	/**
	 * Not selected by getItemDetails, so rows loaded there carry 0 here; any serial number shown
	 * on the voucher has to be set afterwards.
	 */
	private int srNo;
	/**
	 * Copied from the movement row's lineItemNo; when the print sequence is not 2 no ORDER BY is
	 * added, so rows are not guaranteed to come back in this order.
	 */
	private int lineItemNo;
	/**
	 * Not filled by the query, so it stays 0 on loaded rows.
	 */
	private int lineItemBlockNo;
	/**
	 * Taken from the movement row, which also uses it as the join key to the item master within
	 * the same company and tenant.
	 */
	private int itemCode;
	/**
	 * Comes from the item master's name; because that join is inner, a movement row without a
	 * matching item master yields no model at all.
	 */
	private String itemName;
	private int categoryCode;
	/**
	 * Set to an empty string, not null, when the left join finds no category row, because the
	 * query wraps it in COALESCE; categoryCode still holds the movement row's value in that case.
	 */
	private String categoryName;
	/**
	 * Neither salesman field is selected by getItemDetails, so loaded rows carry 0 and null.
	 */
	private int salesmanCode;
	private String salesman;
	/**
	 * Mapped from qtyInPacking and kept as BigDecimal like the weights, so a fractional count is
	 * stored as given.
	 */
	private BigDecimal itemPcs;
	/**
	 * Gross, net and fine weights map in that order from qtyInUnitGross, qtyInUnitNet and
	 * qtyInUnitFine; nothing here checks how they relate to each other.
	 */
	private BigDecimal itemGrossWt;
	private BigDecimal itemNetWt;
	private BigDecimal itemFineWt;
	/**
	 * Mapped from the movement rate column; itemRatePerTenGram is a separate field that the query
	 * does not fill.
	 */
	private BigDecimal itemRate;
	private BigDecimal itemRatePerTenGram;
	/**
	 * Mapped from the movement row's itemAmount; nothing here recomputes it from weight and rate.
	 */
	private BigDecimal itemAmount;
	private BigDecimal itemPurity;
	/**
	 * These two come from clubbedItemQtyInUnit and clubbedItemAmount of the same movement row, not
	 * from the diamond and colour stone fields further down, which stay null.
	 */
	private BigDecimal totalStoneWt;
	private BigDecimal totalStoneAmount; 
	private String itemInLocation;
	private String itemOutLocation; 
	/**
	 * Filled from clubbedServiceChargesAmount of the movement row.
	 */
	private BigDecimal itemMakingCharges;
	private BigDecimal goldPrice;
	
	/**
	 * Filled by the query along with hsnCode and selfBarcode; every other field from here to the
	 * end of the list, except itemType, itemValuationMethod and chargableWeight, stays unset on
	 * loaded rows.
	 */
	private int labelNo;
	private int hsnCode;
	/**
	 * Receives the movement row's barCode column; the separate barcode field below is not filled
	 * by the query.
	 */
	private String selfBarcode;
	private BigDecimal discount;
	private String employeeId;
	private BigDecimal tut;
	/**
	 * Not selected, and not derived here from goldPrice or totalStoneAmount; it holds whatever a
	 * caller sets.
	 */
	private BigDecimal itemGoldPriceWithStoneAmount;
	/**
	 * Set from the item master; the setter takes a byte, so the selected value must arrive as a
	 * Byte for the transformer's reflective setter call to succeed.
	 */
	private byte itemType;
	/**
	 * Stored as a byte but read back through an int getter, so callers see the widened value.
	 */
	private byte itemValuationMethod;
	private String barcode;
	private int subCategoryCode;
	private String subCategoryName;
	private String urdPurchaseType;
	
	private String orderItemType;
	private BigDecimal orderSettledWeight; 
	private BigDecimal rngGrossWt; 
	private String orderNoItem;
	private String orderItem;
	/**
	 * Dates in this class are kept as Strings, so no parsing, format check or time zone applies to
	 * them here.
	 */
	private String orderDeliveryDate;
	private BigDecimal diamondUrdDiscount;
	
	private String urdRefSaleBillNo;
	private BigDecimal alloyWeight;
	private String deliveryNoteNo;
	private String subContracterIssueDocNo;
	private String orderRedumptionOrderNo;
	private String orderRedumptionOrderDate;
	private String orderRedumptionCustomerName;
	private BigDecimal orderRedumptionAmount;
	private BigDecimal orderRedumptionTotalAmount;
	private BigDecimal orderRedumptionDiscount;
	
	private BigDecimal deduction;
	/**
	 * Selected with COALESCE to 0, so rows from getItemDetails hold zero instead of null when the
	 * movement has no chargeable quantity.
	 */
	private BigDecimal chargableWeight;
	private BigDecimal labourCharges; 
	private BigDecimal labourChargesRate; 
	private String labourType;
	/**
	 * The int code and the labourType text above are independent fields; nothing here keeps them
	 * consistent, and the same holds for the wastage and making code and text pairs.
	 */
	private int labourCalcutationTypeCode;
	
	private BigDecimal wastagePercentage;
	private BigDecimal wastageWeight;
	private String wastageCalculationType;
	private int wastageCalculationTypeCode;
	private BigDecimal wastageAmount;
	private BigDecimal otherCharges;
	
	private int makingTypeCode;
	private String makingType;
	
	private BigDecimal diamondPcs;
	private BigDecimal diamondWeight;
	private BigDecimal diamondAmount;
	private BigDecimal colourStonePcs;
	private BigDecimal colourStoneWeight;
	private BigDecimal colourStoneAmount;
	
	private String currencyDescription;
	
	/**
	 * The cheque details are five independent fields, all strings except the amount; setting one
	 * neither affects nor checks the others.
	 */
	private String savingSchemeCheque_BankName;
	private String savingSchemeCheque_BankBranch;
	private String savingSchemeCheque_ChequeDate;
	private String savingSchemeCheque_ChequeNo;
	private BigDecimal savingSchemeCheque_ChequeAmount;
	
	/**
	 * Starting and ending numbers and quantity are stored as given; no relation between them, such
	 * as quantity matching the span of the range, is enforced here.
	 */
	private int startingNo; 
	private int endingNo;
	private int quantity;
	private BigDecimal giftRate;
	private BigDecimal giftAmount;
	private String giftValidUpTo;
	/**
	 * Every accessor below only reads or assigns its field: none rejects null, none derives a
	 * value, and BigDecimal and String values are shared as is, both types being immutable.
	 */
	public int getSrNo() {
		return srNo;
	}
	public void setSrNo(int srNo) {
		this.srNo = srNo;
	}
	public int getLabelNo() {
		return labelNo;
	}
	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}
	public String getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
	 
	public BigDecimal getItemGoldPriceWithStoneAmount() {
		return itemGoldPriceWithStoneAmount;
	}
	public void setItemGoldPriceWithStoneAmount(BigDecimal itemGoldPriceWithStoneAmount) {
		this.itemGoldPriceWithStoneAmount = itemGoldPriceWithStoneAmount;
	}
	public byte getItemType() {
		return itemType;
	}
	/**
	 * Takes a byte, so an int must be cast by the caller, which keeps only its low eight bits; for
	 * example 300 would be stored as 44.
	 */
	public void setItemType(byte itemType) {
		this.itemType = itemType;
	}
	/**
	 * Returns int although the field and setter use byte; a stored negative byte such as -1 reads
	 * back as the same negative int.
	 */
	public int getItemValuationMethod() {
		return itemValuationMethod;
	}
	public void setItemValuationMethod(byte itemValuationMethod) {
		this.itemValuationMethod = itemValuationMethod;
	}
	public BigDecimal getTut() {
		return tut;
	}
	public void setTut(BigDecimal tut) {
		this.tut = tut;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public int getSubCategoryCode() {
		return subCategoryCode;
	}
	public void setSubCategoryCode(int subCategoryCode) {
		this.subCategoryCode = subCategoryCode;
	}
	public String getSubCategoryName() {
		return subCategoryName;
	}
	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}
	public String getUrdPurchaseType() {
		return urdPurchaseType;
	}
	public void setUrdPurchaseType(String urdPurchaseType) {
		this.urdPurchaseType = urdPurchaseType;
	}
	public String getOrderItemType() {
		return orderItemType;
	}
	public void setOrderItemType(String orderItemType) {
		this.orderItemType = orderItemType;
	}
	public BigDecimal getOrderSettledWeight() {
		return orderSettledWeight;
	}
	public void setOrderSettledWeight(BigDecimal orderSettledWeight) {
		this.orderSettledWeight = orderSettledWeight;
	}
	public BigDecimal getRngGrossWt() {
		return rngGrossWt;
	}
	public void setRngGrossWt(BigDecimal rngGrossWt) {
		this.rngGrossWt = rngGrossWt;
	}
	public String getOrderNoItem() {
		return orderNoItem;
	}
	public void setOrderNoItem(String orderNoItem) {
		this.orderNoItem = orderNoItem;
	}
	public String getOrderItem() {
		return orderItem;
	}
	public void setOrderItem(String orderItem) {
		this.orderItem = orderItem;
	}
	public String getOrderDeliveryDate() {
		return orderDeliveryDate;
	}
	public void setOrderDeliveryDate(String orderDeliveryDate) {
		this.orderDeliveryDate = orderDeliveryDate;
	}
	public BigDecimal getDiamondUrdDiscount() {
		return diamondUrdDiscount;
	}
	public void setDiamondUrdDiscount(BigDecimal diamondUrdDiscount) {
		this.diamondUrdDiscount = diamondUrdDiscount;
	}
	public String getUrdRefSaleBillNo() {
		return urdRefSaleBillNo;
	}
	public void setUrdRefSaleBillNo(String urdRefSaleBillNo) {
		this.urdRefSaleBillNo = urdRefSaleBillNo;
	}
	public BigDecimal getAlloyWeight() {
		return alloyWeight;
	}
	public void setAlloyWeight(BigDecimal alloyWeight) {
		this.alloyWeight = alloyWeight;
	}
	public String getDeliveryNoteNo() {
		return deliveryNoteNo;
	}
	public void setDeliveryNoteNo(String deliveryNoteNo) {
		this.deliveryNoteNo = deliveryNoteNo;
	}
	public String getSubContracterIssueDocNo() {
		return subContracterIssueDocNo;
	}
	public void setSubContracterIssueDocNo(String subContracterIssueDocNo) {
		this.subContracterIssueDocNo = subContracterIssueDocNo;
	}
	public String getOrderRedumptionOrderNo() {
		return orderRedumptionOrderNo;
	}
	public void setOrderRedumptionOrderNo(String orderRedumptionOrderNo) {
		this.orderRedumptionOrderNo = orderRedumptionOrderNo;
	}
	public String getOrderRedumptionOrderDate() {
		return orderRedumptionOrderDate;
	}
	public void setOrderRedumptionOrderDate(String orderRedumptionOrderDate) {
		this.orderRedumptionOrderDate = orderRedumptionOrderDate;
	}
	public String getOrderRedumptionCustomerName() {
		return orderRedumptionCustomerName;
	}
	public void setOrderRedumptionCustomerName(String orderRedumptionCustomerName) {
		this.orderRedumptionCustomerName = orderRedumptionCustomerName;
	}
	public BigDecimal getOrderRedumptionAmount() {
		return orderRedumptionAmount;
	}
	public void setOrderRedumptionAmount(BigDecimal orderRedumptionAmount) {
		this.orderRedumptionAmount = orderRedumptionAmount;
	}
	public BigDecimal getOrderRedumptionTotalAmount() {
		return orderRedumptionTotalAmount;
	}
	public void setOrderRedumptionTotalAmount(BigDecimal orderRedumptionTotalAmount) {
		this.orderRedumptionTotalAmount = orderRedumptionTotalAmount;
	}
	public BigDecimal getOrderRedumptionDiscount() {
		return orderRedumptionDiscount;
	}
	public void setOrderRedumptionDiscount(BigDecimal orderRedumptionDiscount) {
		this.orderRedumptionDiscount = orderRedumptionDiscount;
	}
	public BigDecimal getDeduction() {
		return deduction;
	}
	public void setDeduction(BigDecimal deduction) {
		this.deduction = deduction;
	}
	public BigDecimal getChargableWeight() {
		return chargableWeight;
	}
	public void setChargableWeight(BigDecimal chargableWeight) {
		this.chargableWeight = chargableWeight;
	}
	public BigDecimal getLabourCharges() {
		return labourCharges;
	}
	public void setLabourCharges(BigDecimal labourCharges) {
		this.labourCharges = labourCharges;
	}
	public BigDecimal getLabourChargesRate() {
		return labourChargesRate;
	}
	public void setLabourChargesRate(BigDecimal labourChargesRate) {
		this.labourChargesRate = labourChargesRate;
	}
	public String getLabourType() {
		return labourType;
	}
	public void setLabourType(String labourType) {
		this.labourType = labourType;
	}
	public int getLabourCalcutationTypeCode() {
		return labourCalcutationTypeCode;
	}
	public void setLabourCalcutationTypeCode(int labourCalcutationTypeCode) {
		this.labourCalcutationTypeCode = labourCalcutationTypeCode;
	}
	public BigDecimal getWastagePercentage() {
		return wastagePercentage;
	}
	public void setWastagePercentage(BigDecimal wastagePercentage) {
		this.wastagePercentage = wastagePercentage;
	}
	public BigDecimal getWastageWeight() {
		return wastageWeight;
	}
	public void setWastageWeight(BigDecimal wastageWeight) {
		this.wastageWeight = wastageWeight;
	}
	public String getWastageCalculationType() {
		return wastageCalculationType;
	}
	public void setWastageCalculationType(String wastageCalculationType) {
		this.wastageCalculationType = wastageCalculationType;
	}
	public int getWastageCalculationTypeCode() {
		return wastageCalculationTypeCode;
	}
	public void setWastageCalculationTypeCode(int wastageCalculationTypeCode) {
		this.wastageCalculationTypeCode = wastageCalculationTypeCode;
	}
	public BigDecimal getWastageAmount() {
		return wastageAmount;
	}
	public void setWastageAmount(BigDecimal wastageAmount) {
		this.wastageAmount = wastageAmount;
	}
	 
	public BigDecimal getOtherCharges() {
		return otherCharges;
	}
	public void setOtherCharges(BigDecimal otherCharges) {
		this.otherCharges = otherCharges;
	}
	public int getMakingTypeCode() {
		return makingTypeCode;
	}
	public void setMakingTypeCode(int makingTypeCode) {
		this.makingTypeCode = makingTypeCode;
	}
	 
	public String getMakingType() {
		return makingType;
	}
	public void setMakingType(String makingType) {
		this.makingType = makingType;
	}
	public String getSavingSchemeCheque_BankName() {
		return savingSchemeCheque_BankName;
	}
	public void setSavingSchemeCheque_BankName(String savingSchemeCheque_BankName) {
		this.savingSchemeCheque_BankName = savingSchemeCheque_BankName;
	}
	public String getSavingSchemeCheque_BankBranch() {
		return savingSchemeCheque_BankBranch;
	}
	public void setSavingSchemeCheque_BankBranch(
			String savingSchemeCheque_BankBranch) {
		this.savingSchemeCheque_BankBranch = savingSchemeCheque_BankBranch;
	}
	public String getSavingSchemeCheque_ChequeDate() {
		return savingSchemeCheque_ChequeDate;
	}
	public void setSavingSchemeCheque_ChequeDate(
			String savingSchemeCheque_ChequeDate) {
		this.savingSchemeCheque_ChequeDate = savingSchemeCheque_ChequeDate;
	}
	public String getSavingSchemeCheque_ChequeNo() {
		return savingSchemeCheque_ChequeNo;
	}
	public void setSavingSchemeCheque_ChequeNo(String savingSchemeCheque_ChequeNo) {
		this.savingSchemeCheque_ChequeNo = savingSchemeCheque_ChequeNo;
	}
	public BigDecimal getSavingSchemeCheque_ChequeAmount() {
		return savingSchemeCheque_ChequeAmount;
	}
	public void setSavingSchemeCheque_ChequeAmount(
			BigDecimal savingSchemeCheque_ChequeAmount) {
		this.savingSchemeCheque_ChequeAmount = savingSchemeCheque_ChequeAmount;
	}
	public String getCurrencyDescription() {
		return currencyDescription;
	}
	public void setCurrencyDescription(String currencyDescription) {
		this.currencyDescription = currencyDescription;
	}
	public int getStartingNo() {
		return startingNo;
	}
	public void setStartingNo(int startingNo) {
		this.startingNo = startingNo;
	}
	public int getEndingNo() {
		return endingNo;
	}
	public void setEndingNo(int endingNo) {
		this.endingNo = endingNo;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public BigDecimal getGiftRate() {
		return giftRate;
	}
	public void setGiftRate(BigDecimal giftRate) {
		this.giftRate = giftRate;
	}
	public BigDecimal getGiftAmount() {
		return giftAmount;
	}
	public void setGiftAmount(BigDecimal giftAmount) {
		this.giftAmount = giftAmount;
	}
	public String getGiftValidUpTo() {
		return giftValidUpTo;
	}
	public void setGiftValidUpTo(String giftValidUpTo) {
		this.giftValidUpTo = giftValidUpTo;
	}
	public BigDecimal getDiamondPcs() {
		return diamondPcs;
	}
	public void setDiamondPcs(BigDecimal diamondPcs) {
		this.diamondPcs = diamondPcs;
	}
	public BigDecimal getDiamondWeight() {
		return diamondWeight;
	}
	public void setDiamondWeight(BigDecimal diamondWeight) {
		this.diamondWeight = diamondWeight;
	}
	public BigDecimal getDiamondAmount() {
		return diamondAmount;
	}
	public void setDiamondAmount(BigDecimal diamondAmount) {
		this.diamondAmount = diamondAmount;
	}
	public BigDecimal getColourStonePcs() {
		return colourStonePcs;
	}
	public void setColourStonePcs(BigDecimal colourStonePcs) {
		this.colourStonePcs = colourStonePcs;
	}
	public BigDecimal getColourStoneWeight() {
		return colourStoneWeight;
	}
	public void setColourStoneWeight(BigDecimal colourStoneWeight) {
		this.colourStoneWeight = colourStoneWeight;
	}
	public BigDecimal getColourStoneAmount() {
		return colourStoneAmount;
	}
	public void setColourStoneAmount(BigDecimal colourStoneAmount) {
		this.colourStoneAmount = colourStoneAmount;
	}
	public BigDecimal getItemRatePerTenGram() {
		return itemRatePerTenGram;
	}
	public void setItemRatePerTenGram(BigDecimal itemRatePerTenGram) {
		this.itemRatePerTenGram = itemRatePerTenGram;
	}
	public BigDecimal getGoldPrice() {
		return goldPrice;
	}
	public void setGoldPrice(BigDecimal goldPrice) {
		this.goldPrice = goldPrice;
	}
	public BigDecimal getItemMakingCharges() {
		return itemMakingCharges;
	}
	public void setItemMakingCharges(BigDecimal itemMakingCharges) {
		this.itemMakingCharges = itemMakingCharges;
	}
	public BigDecimal getItemAmount() {
		return itemAmount;
	}
	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}
	public String getSalesman() {
		return salesman;
	}
	public void setSalesman(String salesman) {
		this.salesman = salesman;
	}
	public int getLineItemNo() {
		return lineItemNo;
	}
	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}
	public int getLineItemBlockNo() {
		return lineItemBlockNo;
	}
	public void setLineItemBlockNo(int lineItemBlockNo) {
		this.lineItemBlockNo = lineItemBlockNo;
	}
	public int getItemCode() {
		return itemCode;
	}
	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}
	public int getSalesmanCode() {
		return salesmanCode;
	}
	public void setSalesmanCode(int salesmanCode) {
		this.salesmanCode = salesmanCode;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public int getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public BigDecimal getItemPcs() {
		return itemPcs;
	}
	public void setItemPcs(BigDecimal itemPcs) {
		this.itemPcs = itemPcs;
	}
	public BigDecimal getItemGrossWt() {
		return itemGrossWt;
	}
	public void setItemGrossWt(BigDecimal itemGrossWt) {
		this.itemGrossWt = itemGrossWt;
	}
	public BigDecimal getItemNetWt() {
		return itemNetWt;
	}
	public void setItemNetWt(BigDecimal itemNetWt) {
		this.itemNetWt = itemNetWt;
	}
	public BigDecimal getItemFineWt() {
		return itemFineWt;
	}
	public void setItemFineWt(BigDecimal itemFineWt) {
		this.itemFineWt = itemFineWt;
	}
	public BigDecimal getItemRate() {
		return itemRate;
	}
	public void setItemRate(BigDecimal itemRate) {
		this.itemRate = itemRate;
	}
	public BigDecimal getItemPurity() {
		return itemPurity;
	}
	public void setItemPurity(BigDecimal itemPurity) {
		this.itemPurity = itemPurity;
	}
	public BigDecimal getTotalStoneWt() {
		return totalStoneWt;
	}
	public void setTotalStoneWt(BigDecimal totalStoneWt) {
		this.totalStoneWt = totalStoneWt;
	}
	public BigDecimal getTotalStoneAmount() {
		return totalStoneAmount;
	}
	public void setTotalStoneAmount(BigDecimal totalStoneAmount) {
		this.totalStoneAmount = totalStoneAmount;
	}
	public String getItemInLocation() {
		return itemInLocation;
	}
	public void setItemInLocation(String itemInLocation) {
		this.itemInLocation = itemInLocation;
	}
	public String getItemOutLocation() {
		return itemOutLocation;
	}
	public void setItemOutLocation(String itemOutLocation) {
		this.itemOutLocation = itemOutLocation;
	}
	public String getSelfBarcode() {
		return selfBarcode;
	}
	public void setSelfBarcode(String selfBarcode) {
		this.selfBarcode = selfBarcode;
	}
	public BigDecimal getDiscount() {
		return discount;
	}
	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}
	public int getHsnCode() {
		return hsnCode;
	}
	public void setHsnCode(int hsnCode) {
		this.hsnCode = hsnCode;
	}
}
