/*
 * Carries the settings of one report column as a bean of getters and setters with no logic. Each
 * of the two filters pairs an int code with both a String value and an Integer list, so a filter
 * can be held in either form; the bean does not keep the two forms in step.
 */
package com.acme.common.service;

import java.util.List;

/** One inventory-sums column of a user-defined report: the sum it shows (subCriteriaCode3), the line-item block it reads (subCriteriaCode5) and up to two filters. */
public class UdrReportColumnsFiltersForInvAccSums {

	private String columnName;

	private String subCriteriaCode3;

	private String subCriteriaCode5;

	/**
	 * A primitive int, so a filter that was never set reads 0 rather than null.
	 */
	private int filterCode1;

	private String filterValue1;

	/**
	 * Null until set; the setter stores the caller's list by reference, so later changes to that
	 * list show up in this column too.
	 */
	private List<Integer> filterValue1List;

	private int filterCode2;

	private String filterValue2;

	private List<Integer> filterValue2List;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getSubCriteriaCode3() {
		return subCriteriaCode3;
	}

	public void setSubCriteriaCode3(String subCriteriaCode3) {
		this.subCriteriaCode3 = subCriteriaCode3;
	}

	public String getSubCriteriaCode5() {
		return subCriteriaCode5;
	}

	public void setSubCriteriaCode5(String subCriteriaCode5) {
		this.subCriteriaCode5 = subCriteriaCode5;
	}

	public int getFilterCode1() {
		return filterCode1;
	}

	public void setFilterCode1(int filterCode1) {
		this.filterCode1 = filterCode1;
	}

	public String getFilterValue1() {
		return filterValue1;
	}

	public void setFilterValue1(String filterValue1) {
		this.filterValue1 = filterValue1;
	}

	public List<Integer> getFilterValue1List() {
		return filterValue1List;
	}

	public void setFilterValue1List(List<Integer> filterValue1List) {
		this.filterValue1List = filterValue1List;
	}

	public int getFilterCode2() {
		return filterCode2;
	}

	public void setFilterCode2(int filterCode2) {
		this.filterCode2 = filterCode2;
	}

	public String getFilterValue2() {
		return filterValue2;
	}

	public void setFilterValue2(String filterValue2) {
		this.filterValue2 = filterValue2;
	}

	public List<Integer> getFilterValue2List() {
		return filterValue2List;
	}

	public void setFilterValue2List(List<Integer> filterValue2List) {
		this.filterValue2List = filterValue2List;
	}
}
