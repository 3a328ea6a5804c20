/*
 * Converts a stock-taking schedule between its model and persistence document forms, including the
 * nested list of schedule instances assigned to it. Scalar fields are copied one by one. The
 * nested list is rebuilt element by element through StockTakingScheduleInstanceMapper, so each
 * result holds a new list rather than the source's. Several numeric codes on the model are cast to
 * byte on the way into the entity, and mapToModelList applies mapToModel to every entity in a
 * list.
 */
package com.acme.inventory.service.mapper;

import com.acme.inventory.core.persistence.document.StockTakingSchedule;
import com.acme.inventory.core.persistence.document.StockTakingScheduleInstance;
import com.acme.inventory.data.model.StockTakingScheduleInstanceModel;
import com.acme.inventory.data.model.StockTakingScheduleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class StockTakingScheduleMapper {
	
	 @Autowired
	 private StockTakingScheduleInstanceMapper stockTakingScheduleInstanceMapper;

	/**
	 * Expects a non-null model whose assigned-instance list is also non-null. A null list throws
	 * NullPointerException in the loop below, while an empty one yields an entity with an empty
	 * instance list.
	 */
	public static StockTakingSchedule mapToEntity(StockTakingScheduleModel stockTakingScheduleModel) {
		StockTakingSchedule stockTakingScheduleEntity = new StockTakingSchedule();

		stockTakingScheduleEntity.setCancelFlag(stockTakingScheduleModel.getCancelFlag());
		stockTakingScheduleEntity.setIsCompleteFlag(stockTakingScheduleModel.getCompleteFlag());
		stockTakingScheduleEntity.setLocationCode(stockTakingScheduleModel.getLocationCode());
		stockTakingScheduleEntity.setLogCode(stockTakingScheduleModel.getLogCode());
		// Each byte cast keeps only the low eight bits of the code, so only codes from -128 to 127
		// pass through unchanged. A code of 200 would reach the entity's setter as -56.
		stockTakingScheduleEntity.setStockFor((byte) stockTakingScheduleModel.getStockForCode());
		stockTakingScheduleEntity.setSubLocation((byte) stockTakingScheduleModel.getSubLocationCode());
		stockTakingScheduleEntity.setUserCode(stockTakingScheduleModel.getUserCode());
		stockTakingScheduleEntity.setType((byte) stockTakingScheduleModel.getTypeCode());
		// The entity's date accessors are spelled setSchdeuleDate and getSchdeuleDate, and
		// mapToModel uses the same spelling.
		stockTakingScheduleEntity.setSchdeuleDate(stockTakingScheduleModel.getScheduleDate());
		stockTakingScheduleEntity.setItemCode(stockTakingScheduleModel.getItemCode());
		stockTakingScheduleEntity.setCategoryCode(stockTakingScheduleModel.getCategoryCode());
		stockTakingScheduleEntity.setGroupCode(stockTakingScheduleModel.getGroupCode());
		// Here the model's scheduleOwnCode becomes the entity's ownCode. In the details mapper, by
		// contrast, ownCode maps to ownCode and scheduleOwnCode maps to scheduleCode.
		stockTakingScheduleEntity.setOwnCode(stockTakingScheduleModel.getScheduleOwnCode());
		stockTakingScheduleEntity.setScheduleUnMarkCount(stockTakingScheduleModel.getScheduleUnMarkCount());
		stockTakingScheduleEntity.setTimeExtendCount(stockTakingScheduleModel.getTimeExtendCount());
		stockTakingScheduleEntity.setReportViewed(stockTakingScheduleModel.isReportViewed());
		stockTakingScheduleEntity.setAllItemException((byte) stockTakingScheduleModel.getAllItemExceptionCode());
		stockTakingScheduleEntity.setTakeWtFromWeighingMc((byte) stockTakingScheduleModel.getTakeWtFromWeighingMcCode());
		
		List<StockTakingScheduleInstanceModel> scheduleInstanceList = stockTakingScheduleModel.getScheduleAssignedToList(); 
   StockTakingScheduleInstance stockTakingScheduleInstance = new  StockTakingScheduleInstance();	
   List<StockTakingScheduleInstance> stockTakingScheduleInstanceList = new ArrayList<>();	
   
   // Instances are converted in list order, so the entity's list matches the model's element for
   // element. A null element fails inside the instance mapper.
   for (StockTakingScheduleInstanceModel stockTakingScheduleInstanceModel : scheduleInstanceList) {  
	   
	   stockTakingScheduleInstance = StockTakingScheduleInstanceMapper.mapToEntity(stockTakingScheduleInstanceModel);
	   stockTakingScheduleInstanceList.add(stockTakingScheduleInstance);
	    
   }
   
   stockTakingScheduleEntity.setStockTakingScheduleInstances(stockTakingScheduleInstanceList);
		return stockTakingScheduleEntity;
	}

	/**
	 * Reverses mapToEntity. The entity's instance list must be non-null, and each element is
	 * converted through StockTakingScheduleInstanceMapper.mapToModel into a fresh list that is set
	 * on the model.
	 */
	public static StockTakingScheduleModel mapToModel(StockTakingSchedule stockTakingScheduleEntity) {
		StockTakingScheduleModel stockTakingScheduleModel = new StockTakingScheduleModel();

		stockTakingScheduleModel.setCancelFlag(stockTakingScheduleEntity.isCancelFlag());
		stockTakingScheduleModel.setTypeCode(stockTakingScheduleEntity.getType());
		stockTakingScheduleModel.setLocationCode(stockTakingScheduleEntity.getLocationCode());
		stockTakingScheduleModel.setSubLocationCode(stockTakingScheduleEntity.getSubLocation());
		stockTakingScheduleModel.setStockForCode(stockTakingScheduleEntity.getStockFor());
		stockTakingScheduleModel.setUserCode(stockTakingScheduleEntity.getUserCode());
		stockTakingScheduleModel.setLogCode(stockTakingScheduleEntity.getLogCode());
		stockTakingScheduleModel.setCompleteFlag(stockTakingScheduleEntity.isIsCompleteFlag());
		stockTakingScheduleModel.setScheduleDate(stockTakingScheduleEntity.getSchdeuleDate());
		stockTakingScheduleModel.setItemCode(stockTakingScheduleEntity.getItemCode());
		stockTakingScheduleModel.setCategoryCode(stockTakingScheduleEntity.getCategoryCode());
		stockTakingScheduleModel.setGroupCode(stockTakingScheduleEntity.getGroupCode());
		stockTakingScheduleModel.setScheduleOwnCode(stockTakingScheduleEntity.getOwnCode());
		stockTakingScheduleModel.setScheduleUnMarkCount(stockTakingScheduleEntity.getScheduleUnMarkCount());
		stockTakingScheduleModel.setTimeExtendCount(stockTakingScheduleEntity.getTimeExtendCount());
		stockTakingScheduleModel.setReportViewed(stockTakingScheduleEntity.isReportViewed());
		stockTakingScheduleModel.setAllItemExceptionCode(stockTakingScheduleEntity.getAllItemException());
		stockTakingScheduleModel.setTakeWtFromWeighingMcCode(stockTakingScheduleEntity.getTakeWtFromWeighingMc());
	
		List<StockTakingScheduleInstance> scheduleInstanceListForModel = stockTakingScheduleEntity.getStockTakingScheduleInstances(); 
		StockTakingScheduleInstanceModel stockTakingScheduleInstance = new  StockTakingScheduleInstanceModel();	
		List<StockTakingScheduleInstanceModel> stockTakingScheduleInstanceList = new ArrayList<>();	
		
		for (StockTakingScheduleInstance stockTakingScheduleInstanceModel : scheduleInstanceListForModel) {  
		   
		   stockTakingScheduleInstance = StockTakingScheduleInstanceMapper.mapToModel(stockTakingScheduleInstanceModel);
		   stockTakingScheduleInstanceList.add(stockTakingScheduleInstance);
		    
	   }
	 stockTakingScheduleModel.setScheduleAssignedToList(stockTakingScheduleInstanceList);
		return stockTakingScheduleModel;
	}

	/**
	 * Produces a new list of models in input order. An empty list gives an empty list, and a null
	 * list or a null element throws NullPointerException.
	 */
	public static  List<StockTakingScheduleModel> mapToModelList(List<StockTakingSchedule> stockTakingScheduleEntityList) {
		return stockTakingScheduleEntityList.stream().map(e -> mapToModel(e)).collect(Collectors.toList());
	}

}
