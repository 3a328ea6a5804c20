/*
 * Holds only String constants, mostly camelCase, naming report request parameters and options such
 * as date ranges, location, item, label and order identifiers, and processing flags. The private
 * constructor keeps the class from being instantiated. Lookups match on the text, which is
 * case-sensitive, so several keys here differ from similar-looking keys in
 * LabelwiseStockReportConstants only by letter case: 'locationCode' against 'locationcode',
 * 'barCode' against 'barcode', and 'labourRate' against 'labourrate'.
 */
package com.acme.inventory.core.constant;

public class ReportConstant {

    public static  final String ORDER_TYPE = "orderType";
    /**
     * The key texts end in Str ('fromDateStr', 'toDateStr') while the constant names do not, so
     * code must use the text exactly.
     */
    public static  final String FROM_DATE = "fromDateStr";
    public static  final String LOCATION_CODE = "locationCode";
    public static  final String LOCATION_NAME ="locationName";
    public static  final String PRODUCT_GROUPCODE = "productGroupCode";
    public static final String PRODUCT_GROUPNAME = "productGroupName";
    public static final String TO_DATE = "toDateStr";
    public static final String ITEM_CODE = "itemCode";
    public static final String PCS_BALANCE = "pcsBalance";
    public static final String NET_BALANCE = "netBalance";
    public static final String GROSS_BALANCE = "grossBalance";
    public static final String LABEL_NUMBER  ="labelNo";
    public static final String BARCODE  ="barCode";
    public static final String ORDER_MAIN_OWN_CODE ="orderMainOwnCode";
    public static final String ORDER_ITEM_OWN_CODE ="orderItemOwnCode";
    public static final String ORDER_TRACKING_OWNCODE ="orderTrackingOwnCode";
    public static final String GOLDSMITH_ISSUE_VOUCHERTYPE ="voucherTypeCode";
    public static final String INV_OWN_CODE = "invOwnCode";
    public static final String BATCH_OWN_CODE = "batchOwnCode";
    public static  final  String CATEGORY_CODE = "categoryCode";
    public static final String SUPPLIER_CODE = "supplierCode";
    public static  final  String FROM_LABEL_NO = "fromLabelNo";
    public static  final  String TO_LABEL_NO = "toLabelNo";

    public static final String ITEM_TYPE = "itemType";
    public static final String  BRANCH_CODE ="branchCode";
    public static final String SUMMARY_FLAG="summaryFlag";
    public static final String START_MONTH = "startMonth";
    public static final String END_MONTH = "endMonth";
    public static final String START_YEAR = "startYear";
    public static final String END_YEAR = "endYear";
    public static final String RE_CALC_STONE = "reCalcStone";
    public static final String TAG = "tag";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String START_RANGE = "startRange";
    public static final String END_RANGE = "endRange";
    public static final String INTERNAL_LOCATION = "internalLocation";
    public static final String QUANTITY_TYPE_FLAG = "quantityTypeFlag";
    public static final String SUBGROUP_CODE = "subGroupCode";
    /**
     * The value starts with a lowercase 'fordaily', unlike FOR_MONTHLY's 'forMonthly', so retyping
     * it from the constant's name would give a different key.
     */
    public static final String FOR_DAILY_REPORT = "fordailyReport";
    public static final String FOR_MONTHLY = "forMonthly";
    public static final String FOR_SUB_GROUP_WISE = "forSubGroupWise";
    public static final String ORDER_INSTANCE_CODE = "orderInstanceCode";
    public static final String SALES_INSTANCE_CODE = "salesInstanceCode";
    public static final String SEND_LOCATION_NAME_FLAG ="sendLocationNameFlag";
	public static final String ADD_STONE_GROUP = "addStoneGroup";
    public static final String PRODUCT_GROUP = "productGroup";
	public static final String IDENTIFICATION_CODE = "identificationCode";
    public static final String SHORT_NAME_LENGTH = "shortNameLength";
    
	public static final String SCAN_BARCODE = "scanBarcode";
	public static final String RECALC_STONE_RATES = "recalcStoneRates";
	/**
	 * CHARGEABLE_NT_WT_CALC holds 'calcChargeableNtWt' and DO_NOT_ALLOW_ORDER_ITEM holds
	 * 'restrictBooked'. Name and text differ, so search for both when tracing usage.
	 */
	public static final String CHARGEABLE_NT_WT_CALC = "calcChargeableNtWt";
    public static final String TAKE_BATCH_DETAILS = "takeBatchDetails";
    public static final String DO_NOT_ALLOW_ORDER_ITEM = "restrictBooked";
    public static final String SKIP_DOC_NO = "skipDocNo";
    public static final String DO_NOT_TAKE_SUB_LOCATION ="doNotTakeSubLocation";
    
	/**
	 * ITEM_NAME 'itemName' and CATEGORY_NAME 'categoryName' differ from 'itemname' and 'category'
	 * in the label-wise constants.
	 */
	public static final String ITEM_NAME  ="itemName";
	public static final String CATEGORY_NAME="categoryName";
	public static final String BRANCH_NAME = "branchName";

	public final static String LINE_ITEM_NO = "lineItemNo";
    /**
     * DCOUMENT is spelt as it stands. Its value equals
     * LabelwiseStockReportConstants.KEY_DOCUMENT_OWN_CODE, so both constants address one entry.
     */
    public final static String DCOUMENT_OWN_CODE  = "documentOwnCode";
    public final static String SET_ITEM_CODE = "setItemCode";
    public final static String INSTANCE_CODE = "instanceCode";
    public final static String DOC_DATE = "docDate";
    public final static String RATE_TYPE ="rateType";
    public final static String INV_BATCH_CODE = "invBatchCode";

    /**
     * The values are abbreviated ('brnchOrStkCode', 'brnchOrStkName') and contain no date part,
     * whatever the constant names say.
     */
    public final static String BRANCHORSTOCKIN_DATE_CODE	= "brnchOrStkCode";
    public final static String BRANCHORSTOCKIN_DATE_NAME	= "brnchOrStkName";
    public final static String SUPPLIER_NAME  = "supplierName";
    public final static String REPORT_NO = "reportNo";

    public final static String LABOUR_TYPE_CODE = "labourTypeCode";
    public final static String ORDER_LABELS   = "orderLabels";
    public final static String LABOUR_RATE = "labourRate";
    
    /**
     * WASTAGE_RATE is 'wastageRate', not the 'wastageper' key used in the label-wise report
     * constants.
     */
    public final static String WASTAGE_RATE = "wastageRate";

    
    /**
     * Private so that the constants are reached only through the class name.
     */
    private ReportConstant(){}
}
