/*
 * Mutable filter holder for the report: a group and a branch, each as a code and a name, with
 * plain accessors.
 */
package com.acme.inventory.data.model;

/**
 * Filters of the report of items outside the weight ranges, mapped from the request parameters.
 */
public class InputForDetailofItemswhrRangeNtCreated {

    /**
     * The fields have no access modifier, so classes in this package can set them without the
     * setters. The getter getBranchcode makes the bean property name "branchcode", all lowercase.
     */
    int groupCode;
    String groupName;
    int branchcode;
    String branchName;

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(int branchcode) {
        this.branchcode = branchcode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
