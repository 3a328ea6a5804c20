/*
 * Three distinct int codes, 1 to 3, one per rate calculation method.
 */
package com.acme.inventory.core.constant;

public class RateCalcMethodConstans {
    public static final int  LABEL_RATE = 1;
    public static final int DAILY_RATE = 2;
    public static final int WEIGHT_RATE = 3;


}
