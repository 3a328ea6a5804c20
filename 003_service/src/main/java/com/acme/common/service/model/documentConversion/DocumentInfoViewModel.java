/*
 * Carries one document's export settings and totals as a plain bean with direct getters and
 * setters. The sums and the record count are stored as given and are never recomputed here from
 * inventory rows.
 */
package com.acme.common.service.model.documentConversion;

/** A document to export, with the totals gathered from its inventory. */
public class DocumentInfoViewModel {

	/**
	 * A long, while InventoryTableViewModel keeps its documentOwnCode as an int, so copying across
	 * needs a cast that keeps only the low 32 bits: 4294967297L becomes 1.
	 */
	private long documentOwnCode;

	private int newDocumentTypeCode;

	private int newDocumentMasterCode;

	private int templateCode;

	/**
	 * Weights are doubles and totalInvRecords is an int. All read 0 until set, which looks the
	 * same as a document with no inventory.
	 */
	private double sumOfGrossWeight;

	private double sumOfNetWeight;

	private int totalInvRecords;

	public long getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	public int getNewDocumentTypeCode() {
		return newDocumentTypeCode;
	}

	public void setNewDocumentTypeCode(int newDocumentTypeCode) {
		this.newDocumentTypeCode = newDocumentTypeCode;
	}

	public int getNewDocumentMasterCode() {
		return newDocumentMasterCode;
	}

	public void setNewDocumentMasterCode(int newDocumentMasterCode) {
		this.newDocumentMasterCode = newDocumentMasterCode;
	}

	public int getTemplateCode() {
		return templateCode;
	}

	public void setTemplateCode(int templateCode) {
		this.templateCode = templateCode;
	}

	public double getSumOfGrossWeight() {
		return sumOfGrossWeight;
	}

	public void setSumOfGrossWeight(double sumOfGrossWeight) {
		this.sumOfGrossWeight = sumOfGrossWeight;
	}

	public double getSumOfNetWeight() {
		return sumOfNetWeight;
	}

	public void setSumOfNetWeight(double sumOfNetWeight) {
		this.sumOfNetWeight = sumOfNetWeight;
	}

	public int getTotalInvRecords() {
		return totalInvRecords;
	}

	public void setTotalInvRecords(int totalInvRecords) {
		this.totalInvRecords = totalInvRecords;
	}
}
