package com.acme.inventory.core.constant;

/**
 * Property and map keys for barcode printing. KEY_ADD_STONE_FLAG, KEY_ADD_DIAMOND_FLAG,
 * KEY_ADD_COLORSTONE_FLAG and KEY_ADD_MULTIMETAL_FLAG all hold "addFlag", so in one map they
 * address the same entry. Keys match by exact string. The total-count values are spelled
 * "toatal..." except KEY_TOTAL_STONE, which is "totalStoneCount". Changing any value changes which
 * entry it reads or writes.
 */
public class BarCodePrintingConstants {

    /**
     * Key for clubbed item format file name.
     */
    public static final String KEY_CLUBBING_FILE = "ClubbedItemBarcodeFormatFileName";

    /**
     * Key for the non-clubbed format file name, the counterpart of KEY_CLUBBING_FILE.
     */
    public static final String KEY_NON_CLUBBING_FILE = "BarcodingFormatFileName";

    /**
     * Key for Format file name.
     */
    public static final String KEY_FORMAT_FILE = "formatFile";

    /**
     * Key for itemCode.
     */
    public static final String KEY_ITEM_CODE = "itemCode";

    /**
     * Key for Item Name.
     */
    public static final String KEY_ITEM_NAME = "Item_Name";

    /**
     * Key for entry club code.
     */
    public static final String KEY_ENTRYCLUB_CODE = "entryClubCode";

    /**
     * Key for Stone Weight.
     */
    public static final String KEY_STONE_WT = "Stn_Wt";

    /**
     * Key for Batch code.
     */
    public static final String KEY_BATCH_CODE = "batchCode";

    /**
     * Property Name for KEY_ATTRIBUTE_NAME
     */
    public static final String KEY_ATTRIBUTE_NAME = "attributeName";

    /**
     * Property value for KEY_ATTRIBUTE_VALUE
     */
    public static final String KEY_ATTRIBUTE_VALUE = "attributeValue";

    /**
     * Property Name for addStone Flag
     */
    public static final String KEY_ADD_STONE_FLAG = "addFlag";

    /**
     * Property Name for currentStone
     */
    public static final String KEY_CURRENT_STONE = "currentStone";

    /**
     * Property Name for totalStoneCount
     */
    public static final String KEY_TOTAL_STONE = "totalStoneCount";

    /**
     * Property Name for currentDiamond
     */
    public static final String KEY_CURRENT_DIAMOND = "currentDiamond";

    /**
     * Property Name for totalDiamondCount
     */
    public static final String KEY_TOTAL_DIAMOND = "toatalDiamondCount";

    /**
     * Property Name for addDiamond Flag
     */
    public static final String KEY_ADD_DIAMOND_FLAG = "addFlag";

    /**
     * Property Name for currentColorStone
     */
    public static final String KEY_CURRENT_COLORSTONE = "currentColorStone";

    /**
     * Property Name for totalColorStoneCount
     */
    public static final String KEY_TOTAL_COLORSTONE = "toatalColorStoneCount";

    /**
     * Property Name for addColorStone Flag
     */
    public static final String KEY_ADD_COLORSTONE_FLAG = "addFlag";

    /**
     * Property Name for currentMultiMetal
     */
    public static final String KEY_CURRENT_MULTIMETAL = "currentMultiMetal";

    /**
     * Property Name for totalMultiMetalCount
     */
    public static final String KEY_TOTAL_MULTIMETAL = "toatalMultiMetalCount";

    /**
     * Property Name for addMultiMetal Flag
     */
    public static final String KEY_ADD_MULTIMETAL_FLAG = "addFlag";
    
    /**
     * Property Name for InvMovOwnCode
     */
    public static final String KEY_INV_MOV_OWNCODE = "invMovOwnCode";
}
