/*
 * Copies a schedule instance between its model and persistence document forms, field by field,
 * through static methods with no shared state. The same seven fields are mapped in both
 * directions, and the model's own-code names pair with the entity's scheduleCode and instanceCode.
 */
package com.acme.inventory.service.mapper;

import com.acme.inventory.core.persistence.document.StockTakingScheduleInstance;
import com.acme.inventory.data.model.StockTakingScheduleInstanceModel;

public class StockTakingScheduleInstanceMapper {

	/**
	 * StockTakingScheduleMapper.mapToEntity calls this once for each assigned instance. A null
	 * model throws NullPointerException on its first getter.
	 */
	public static StockTakingScheduleInstance mapToEntity(StockTakingScheduleInstanceModel stockTakingScheduleInstanceModel) {
		StockTakingScheduleInstance stockTakingScheduleInstanceEntity = new StockTakingScheduleInstance();

		stockTakingScheduleInstanceEntity.setEmployeeCode(stockTakingScheduleInstanceModel.getEmployeeCode());
		stockTakingScheduleInstanceEntity.setEndTime(stockTakingScheduleInstanceModel.getEndTime());
		stockTakingScheduleInstanceEntity.setStartTime(stockTakingScheduleInstanceModel.getStartTime());
		stockTakingScheduleInstanceEntity.setScheduleCode(stockTakingScheduleInstanceModel.getScheduleOwnCode());
		stockTakingScheduleInstanceEntity.setInstanceCode(stockTakingScheduleInstanceModel.getInstanceOwnCode());
		stockTakingScheduleInstanceEntity.setCancelFlag(stockTakingScheduleInstanceModel.getCancelFlag());
		// The model's completeFlag is stored under the entity's isCompleteFlag name, and
		// mapToModel reads it back through isIsCompleteFlag.
		stockTakingScheduleInstanceEntity.setIsCompleteFlag(stockTakingScheduleInstanceModel.getCompleteFlag());

		return stockTakingScheduleInstanceEntity;
	}

	/**
	 * StockTakingScheduleMapper.mapToModel calls this for each instance in a schedule's list. The
	 * entity's two flags are read through is-prefixed getters.
	 */
	public static StockTakingScheduleInstanceModel mapToModel(StockTakingScheduleInstance stockTakingScheduleInstanceEntity) {
		StockTakingScheduleInstanceModel stockTakingScheduleInstanceModel = new StockTakingScheduleInstanceModel();

		stockTakingScheduleInstanceModel.setEmployeeCode(stockTakingScheduleInstanceEntity.getEmployeeCode());
		stockTakingScheduleInstanceModel.setEndTime(stockTakingScheduleInstanceEntity.getEndTime());
		stockTakingScheduleInstanceModel.setStartTime(stockTakingScheduleInstanceEntity.getStartTime());
		stockTakingScheduleInstanceModel.setInstanceOwnCode(stockTakingScheduleInstanceEntity.getInstanceCode());
		stockTakingScheduleInstanceModel.setScheduleOwnCode(stockTakingScheduleInstanceEntity.getScheduleCode());
		stockTakingScheduleInstanceModel.setCancelFlag(stockTakingScheduleInstanceEntity.isCancelFlag());
		stockTakingScheduleInstanceModel.setCompleteFlag(stockTakingScheduleInstanceEntity.isIsCompleteFlag());

		return stockTakingScheduleInstanceModel;
	}

}
