/*
 * Int relabeling-purpose codes 3, 4, 5 and 7; the values 1, 2 and 6 have no constant.
 */
package com.acme.inventory.core.constant;

public class RelabelingPurPoseContants {
    public static final int CHANGE_ATTRIBUTE = 3;
    public static final int CHANGE_SUPPLIER  = 4;
    public static final int CHANGE_CATEGORY = 5;
    public static final int CHANGE_PCS = 7;

    /**
     * Blocks instantiation.
     */
    private RelabelingPurPoseContants(){}
}
