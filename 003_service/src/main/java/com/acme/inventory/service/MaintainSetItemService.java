/*
 * Contract for grouping labelled inventory items into sets and taking them apart: writing set
 * membership, listing open sets, and looking up their barcodes, batch details and member item
 * codes.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.OperationType;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.util.List;
import java.util.Map;

public interface MaintainSetItemService {
	public void assembleDisassembleSetItem(List<Map<String,Object>> setItemListModel,OperationType action);
	public List<InventoryDetailsForBarCode> disassembleSetItemList(Map<String, String> requestParam,List<String> listOfMessag);
	public Map<String, Object> getSetSubItemDetails(Map<String, Object> requestMap);
	public List<Map<String,Object>> generateDisassembleSetList(Map<String, Object> requestMap);
	public List<String> getSetBarCodeList(int setItemCode,int setNo,int locCode);
 }
