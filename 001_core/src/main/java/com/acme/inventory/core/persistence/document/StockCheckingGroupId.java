/*
 * Holds a location code, a group code and a salesman code, with equality and hashing over all
 * three, so an instance can serve as a composite key or as a map key. The class has no JPA
 * annotations of its own. Instances with equal codes are equal and have equal hash codes.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

public class StockCheckingGroupId implements Serializable {


    private int locationCode;

    private int groupCode;

    private int salesManCode;


    /**
     * Leaves all three codes at 0 until the setters fill them in.
     */
    public StockCheckingGroupId() {
    }

    public StockCheckingGroupId(int locationCode, int groupCode, int salesManCode) {
        this.locationCode = locationCode;
        this.groupCode = groupCode;
        this.salesManCode = salesManCode;
    }


    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public int getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(int salesManCode) {
        this.salesManCode = salesManCode;
    }

    /**
     * Compares all three codes by value. A null argument, or an argument of another type, gives
     * false.
     */
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof StockCheckingGroupId))
            return false;
        StockCheckingGroupId castOther = (StockCheckingGroupId) other;

        return ((this.getLocationCode() == castOther.getLocationCode())
                && (this.getGroupCode() == castOther.getGroupCode())
                && (this.getSalesManCode() == castOther.getSalesManCode()));
    }

    /**
     * For location 10, group 20 and salesman 30 the steps are 17*37+10=639, then 639*37+20=23663,
     * then 23663*37+30=875561. Overflow wraps silently in int arithmetic.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getLocationCode();
        result = 37 * result + this.getGroupCode();
        result = 37 * result + this.getSalesManCode();
        return result;
    }

}
