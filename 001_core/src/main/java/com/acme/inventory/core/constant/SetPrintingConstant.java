/*
 * String keys for set printing, with a current key and a total-count key for each of items, stones
 * and diamonds.
 */
package com.acme.inventory.core.constant;

public class SetPrintingConstant {
    public static final String KEY_ADD_ITEM_FLAG = "addFlag";
    public static final String KEY_CURRENT_ITEM= "currentItem";
    public static final String KEY_TOTAL_ITEM = "totalItemCount";

    /**
     * All three add flags share the text 'addFlag', so within one keyed map, setting any of them
     * overwrites the others.
     */
    public static final String KEY_ADD_STONE_FLAG = "addFlag";
    public static final String KEY_CURRENT_STONE= "currentStone";
    public static final String KEY_TOTAL_STONE = "totalStoneCount";

    public static final String KEY_ADD_DIAMOND_FLAG = "addFlag";
    public static final String KEY_CURRENT_DIAMOND= "currentDiamond";
    public static final String KEY_TOTAL_DIAMOND = "totalDiamondCount";
}
