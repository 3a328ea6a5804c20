/*
 * Integer codes that select a report type. They run consecutively from 1 to 19, with no gaps and
 * no repeated values.
 */
package com.acme.inventory.core.constant;

public class InventoryReportsTypeConstants {
    /**
     * Codes 1 to 5 cover sales, current stock and pending stock analyses. Codes 6 to 10 cover the
     * same reports by weight range, but 9 and 10 pair with 5 and 4, in that swapped order.
     */
    public static final int MONTHWISE_SALES_ANALYSIS = 1;

    public static final int BRANCHWISE_SALES_ANALYSIS_REPORT = 2;

    public static final int BRANCHWISE_CURRENT_STOCK_REPORT = 3;

    public static final int AGEWISE_ANALYSIS_OF_PENDING_STOCK = 4;

    public static final int FAST_SLOW_MOVING_OF_PENDING_STOCK = 5;

    public static final int MONTHWISE_WEIGHT_RANGE_SALES_ANALYSIS = 6;

    public static final int BRANCHWISE_WEIGHT_RANGE_SALES_ANALYSIS_REPORT = 7;

    public static final int BRANCHWISE_WEIGHT_RANGE_CURRENT_STOCK_REPORT = 8;

    public static final int WEIGHT_RANGE_FAST_SLOW_MOVING_OF_PENDING_STOCK = 9;

    public static final int WEIGHT_RANGE_AGEWISE_ANALYSIS_OF_PENDING_STOCK = 10;

    public static final int BRANCHWISE_CLOSING_STOCK_REPORT = 11;

    /**
     * REPORT TYPE FOR RATE CHART
     */
    public static final int RATE_CHART = 12;

    public static final int ITEMWISE_BRANCHWISE_CATEGORYWISE_SALSE = 13;

    public static final int ITEMWISE_BRANCHWISE_CATEGORYWISE_CURRENTSTOCK = 14;

    public static final int ITEMWISE_CATEGORYWISE_BRANCHWISE_CURRENTSTOCK = 15;

    /**
     * The sold-item and label-detail ageing reports from 16 to 19 follow the same split, with 17
     * as the weight-range form of 16.
     */
    public static final int AGEWISE_ANALYSIS_OF_SOLD_ITEMS_REPORT = 16;

    public static final int WEIGHT_RANGE_AGEWISE_ANALYSIS_OF_SOLD_ITEMS = 17;

    public static final int AGEWISE_ANALYSIS_LABEL_DETAILS_OF_PENDING_STOCK = 18;

    public static final int AGEWISE_ANALYSIS_LABEL_DETAILS_OF_SOLD_ITEMS = 19;

}
