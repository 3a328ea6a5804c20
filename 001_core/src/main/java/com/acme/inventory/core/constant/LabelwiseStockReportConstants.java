/*
 * Holds only public static final String constants, with no methods or state, whose values are the
 * literal names other code uses for label-wise stock report fields, column-setting attributes,
 * report payload parts and filter parameters. Matching goes by the string value, not the constant
 * name, so two constants with the same value are interchangeable and changing a value breaks every
 * lookup that still uses the old text. As constant expressions, these values are copied into the
 * code that reads them, so dependent modules must be rebuilt after any value changes.
 */
package com.acme.inventory.core.constant;

public class LabelwiseStockReportConstants {

    /**
     * Values in this block are lowercase, unlike the camelCase keys from moduleCode to
     * columnsList. String comparison is case-sensitive, so 'barcode' here and
     * ReportConstant.BARCODE's 'barCode' are different keys.
     */
    public static final String KEY_WASTAGE_WEIGHT = "wastagewt";
    public static final String KEY_ITEM_AMOUNT = "itemamt";
    public static final String KEY_MODULE_CODE = "moduleCode";
    public static final String KEY_APPLICATION_CODE = "applicationCode";
    public static final String KEY_ROLE_CODE = "roleCode";
    public static final String KEY_COLUMN_CODE = "columnCode";
    public static final String KEY_SEQUENCE_NUMBER = "sequenceNumber";
    public static final String KEY_ATTRIBUTE_CODE = "attributeCode";
    public static final String KEY_IS_SELECTED = "isSelected";
    public static final String KEY_COLUMNS_LIST = "columnsList";
    public static final String KEY_OWN_CODE = "owncode";
    public static final String KEY_LOCATION_CODE = "locationcode";
    public static final String KEY_SUB_LOCATION = "location";
    public static final String KEY_CATEGORY_CODE = "categorycode";
    public static final String KEY_CATEGORY_NAME = "category";
    public static final String KEY_BAR_CODE = "barcode";
    public static final String KEY_PURITY = "purity";
    public static final String KEY_LABOUR_CAL_CON = "labourcalcon";
    public static final String KEY_Document_Number = "docno";
    public static final String KEY_DESIGN_NO = "designno";
    public static final String KEY_DESIGNER = "designer";
    public static final String KEY_PCS = "pcs";
    public static final String KEY_NET_WT = "netwt";
    public static final String KEY_FINE_WT = "finewt";
    public static final String KEY_GROSS_WT = "grwt";
    /**
     * The constant name and its text differ: KEY_MAKING_AMOUNT reads 'labourcharges' and
     * KEY_MAKING_TYPE reads 'labourtype'. When tracing usage, search for the text as well as the
     * name.
     */
    public static final String KEY_MAKING_AMOUNT = "labourcharges";
    public static final String KEY_LABOUR_RATE = "labourrate";
    public static final String KEY_STONE_AMOUNT = "stoneamount";
    public static final String KEY_PURCHASE_RATE = "purchrate";
    public static final String KEY_STONE_QTY = "stoneqty";
    public static final String KEY_STONE_QTY_PCS = "stoneqtypcs";
    public static final String KEY_LABEL_NO = "lblno";
    public static final String KEY_SUPPLIER_CODE = "suppliercode";
    public static final String KEY_SUPPLIER = "supplier";
    public static final String KEY_LABELING_DATE = "lbldt";
    public static final String KEY_DIAMOND_WT = "diawt";
    public static final String KEY_DIAMOND_PCS = "diapcs";
    public static final String KEY_STUDED_WT = "studdedwt";
    public static final String KEY_STUDED_AMOUNT = "studdedamt";
    public static final String KEY_DIAMOND_AMOUNT = "diaamt";
    public static final String KEY_COLOUR_STONE_WT = "cstwt";
    public static final String KEY_COLOUR_STONE_PCS = "cspcs";
    public static final String KEY_COLOUR_STONE_AMOUNT = "cstamt";
    public static final String KEY_LATEST_TRANSACTION_DATE = "latesttransactiondate";
    /**
     * KEY_WASTAGE_RATE holds 'wastageper', which is distinct from KEY_MASTER_WASTAGE_RATE's
     * 'masterwastageper' and from ReportConstant.WASTAGE_RATE's 'wastageRate'.
     */
    public static final String KEY_WASTAGE_RATE = "wastageper";
    public static final String KEY_ORDER_NO = "orderno";
    public static final String KEY_ORDER = "order";
    public static final String KEY_DAYS_FROM_LABELING = "daysfromlabeling";
    public static final String KEY_MAKING_TYPE = "labourtype";
    public static final String KEY_MULTI_METAL_WT = "multimetalwt";
    public static final String KEY_SERVICE_CHARGES_AMOUNT = "servicechargesamount";

    /**
     * These are payload-level keys in camelCase, and each is distinct from every row field key
     * above.
     */
    public static final String KEY_SELECTED_COLUMNS_LIST = "selectedColumnsList";
    public static final String KEY_DATA_FOR_REPORT = "dataForReport";
    public static final String KEY_TOTALS_FOR_REPORT = "totalsForReport";

    /**
     * Filter keys come in from/to pairs, each with a plain value key and a look-up value key.
     * KEY_DOCUMENT_OWN_CODE has the same text as ReportConstant.DCOUMENT_OWN_CODE, so either
     * constant reaches the same entry.
     */
    public static final String KEY_FILTER_NAME = "filterName";
    public static final String KEY_FILTER_FROM_VALUE = "filterFromValue";
    public static final String KEY_FILTER_FROM_LOOK_UP_VALUE = "filterFromLookUpValue";
    public static final String KEY_FILTER_TO_VALUE = "filterToValue";
    public static final String KEY_DOCUMENT_OWN_CODE = "documentOwnCode";
    public static final String KEY_SHOW_STOCK_FOR = "showStockFor";
    public static final String KEY_FILTER_TO_LOOK_UP_VALUE = "filterToLookUpValue";
    public static final String KEY_ITEM_CODE_FOR_STONE = "itemCodeForStone";
    public static final String KEY_STONE_NAME = "stoneName";
    public static final String KEY_STONE_WT = "stoneWt";
    public static final String KEY_STONE_PCS = "stonePcs";
    public static final String KEY_STONE_CATEGORY = "stoneCategory";
    public static final String KEY_STONE_RATE = "stoneRate";
    public static final String KEY_STONE_INV_CODE = "stoneInvCode";
    public static final String KEY_ITEM_INV_OWN_CODE = "itemInvOwnCode";

    public static final String KEY_SUPPLIER_ENTRY_CODE = "supplierentrycode";
    public static final String KEY_SUPPLIER_Name = "suppliername";
    public static final String KEY_ITEM_Name = "itemname";
    /**
     * KEY_ATTRIBUTE starts with a capital letter, so it never matches 'attribute'. RATE and BRANCH
     * lack the KEY_ prefix but are plain String constants like the rest.
     */
    public static final String KEY_ATTRIBUTE = "Attribute";
    public static final String RATE = "rate";
    public static final String BRANCH = "branch";
    public static final String KEY_MASTER_WASTAGE_RATE = "masterwastageper";


    /**
     * These five lack the KEY_ prefix, and ORIGINALE is spelt as it stands. Renaming a constant
     * changes only the Java identifier, not the stored text.
     */
    public static final  String AGE_FROM_ORIGINALE_LABEL_DATE = "ageorglbldate";
    public static final  String ORIGINALE_LABEL_DATE = "orglbldate";
    public static final String WEIGHT_RANGE = "weightrange";
    public static final String LABELLING_LOTNO="lotno";
    public static final String KARAGIRJAMA_LOTNO="karagirjamalotno";

    /**
     * Despite its name, this key's value is 'groupname'.
     */
    public final static String KEY_ITEM_GROUP = "groupname";

}
