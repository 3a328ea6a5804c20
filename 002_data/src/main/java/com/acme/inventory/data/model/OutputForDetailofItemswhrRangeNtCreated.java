/*
 * Holds one row of item figures with no behaviour beyond get and set: an item code and
 * description, then rangePcs, rangenet, actualpcs, actualnet, ntRangePcs and ntRangenet, which
 * nothing here computes or relates to each other.
 */
package com.acme.inventory.data.model;

import java.math.BigDecimal;

public class OutputForDetailofItemswhrRangeNtCreated {


    /**
     * The fields are package-private, so code in this package can read or write them without the
     * accessors; none has an initializer, so every BigDecimal starts as null and arithmetic on an
     * unset one throws NullPointerException.
     */
    String itemCode;
    String itemDescription;
    BigDecimal rangePcs;
    BigDecimal rangenet;
    BigDecimal actualpcs;
    BigDecimal actualnet;
    BigDecimal ntRangePcs;
    BigDecimal ntRangenet;

    public String getItemCode() {
        return itemCode;
    }

    /**
     * Kept as String, so a code such as "007" keeps its leading zeros, unlike the int itemCode in
     * the other models.
     */
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public BigDecimal getRangePcs() {
        return rangePcs;
    }

    public void setRangePcs(BigDecimal rangePcs) {
        this.rangePcs = rangePcs;
    }

    public BigDecimal getRangenet() {
        return rangenet;
    }

    public void setRangenet(BigDecimal rangenet) {
        this.rangenet = rangenet;
    }

    public BigDecimal getActualpcs() {
        return actualpcs;
    }

    public void setActualpcs(BigDecimal actualpcs) {
        this.actualpcs = actualpcs;
    }

    public BigDecimal getActualnet() {
        return actualnet;
    }

    public void setActualnet(BigDecimal actualnet) {
        this.actualnet = actualnet;
    }

    public BigDecimal getNtRangePcs() {
        return ntRangePcs;
    }

    public void setNtRangePcs(BigDecimal ntRangePcs) {
        this.ntRangePcs = ntRangePcs;
    }

    public BigDecimal getNtRangenet() {
        return ntRangenet;
    }

    public void setNtRangenet(BigDecimal ntRangenet) {
        this.ntRangenet = ntRangenet;
    }
}
