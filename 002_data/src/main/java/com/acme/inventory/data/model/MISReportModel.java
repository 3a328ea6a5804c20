/*
 * Container for an MIS report: flat record rows, distinct key names, branch rows as loose maps,
 * and grouped views mapping a key to record lists. Every collection starts empty rather than null,
 * so callers can add to it directly; the setters replace a collection outright.
 */
package com.acme.inventory.data.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MISReportModel {
	
	List<MISReportRecordsModel> misReportRecordsModels = new ArrayList<>();
	/**
	 * A HashSet keeps each key name once and gives no defined iteration order.
	 */
	Set<String> keysName = new HashSet<>();
	List<Map<String, Object>> branchCodeMap = new ArrayList<>();
	
	
	/**
	 * Each map groups records under string keys; the list can hold several such groupings.
	 */
	List<Map<String , List<MISReportRecordsModel>>> reportModel = new ArrayList<>();
	
	public List<MISReportRecordsModel> getMisReportRecordsModels() {
		return misReportRecordsModels;
	}
	public void setMisReportRecordsModels(List<MISReportRecordsModel> misReportRecordsModels) {
		this.misReportRecordsModels = misReportRecordsModels;
	}
	public Set<String> getKeysName() {
		return keysName;
	}
	public void setKeysName(Set<String> keysName) {
		this.keysName = keysName;
	}
	
	public List<Map<String, Object>> getBranchCodeMap() {
		return branchCodeMap;
	}
	public void setBranchCodeMap(List<Map<String, Object>> branchCodeMap) {
		this.branchCodeMap = branchCodeMap;
	}	
	public List<Map<String, List<MISReportRecordsModel>>> getReportModel() {
		return reportModel;
	}
	public void setReportModel(List<Map<String, List<MISReportRecordsModel>>> reportModel) {
		this.reportModel = reportModel;
	}
}
