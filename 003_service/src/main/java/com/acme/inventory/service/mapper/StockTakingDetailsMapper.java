/*
 * Converts stock-taking detail rows between the data-layer model and the persistence document,
 * either one object or a whole list at a time. Both single-object methods build a fresh target
 * with its no-argument constructor and copy the same twenty fields across, renaming several on the
 * way. The pairings in mapToEntity and mapToModel match, so changing a field on one side means
 * changing it on the other. The list methods only apply the single-object methods to each element,
 * and every method is static with no shared state.
 */
package com.acme.inventory.service.mapper;

import com.acme.inventory.core.persistence.document.StockTakingDetails;
import com.acme.inventory.data.model.StockTakingDetailsModel;

import java.util.List;
import java.util.stream.Collectors;

public class StockTakingDetailsMapper {

	/**
	 * Expects a non-null model, since a null argument fails with NullPointerException on the first
	 * getter. Any entity field not set below keeps whatever the constructor gives it.
	 */
	public static StockTakingDetails mapToEntity(StockTakingDetailsModel stockTakingDetailsModel) {
		StockTakingDetails stockTakingDetailsEntity = new StockTakingDetails();

		stockTakingDetailsEntity.setBarCode(stockTakingDetailsModel.getBarCode());
		stockTakingDetailsEntity.setCategoryCode(stockTakingDetailsModel.getCategoryCode());
		stockTakingDetailsEntity.setItemCode(stockTakingDetailsModel.getItemCode());
		// Model names ending in OwnCode go into the entity's shorter scheduleCode and instanceCode
		// fields, and mapToModel reverses exactly this pairing.
		stockTakingDetailsEntity.setScheduleCode(stockTakingDetailsModel.getScheduleOwnCode());
		stockTakingDetailsEntity.setInstanceCode(stockTakingDetailsModel.getInstanceOwnCode());
		// Weights are stored under quantity names: gross, net and fine weight become
		// qtyInUnitGross, qtyInUnitNet and qtyInUnitFine, pieces becomes qtyInPacking, and stone
		// weight becomes clubbedItemQtyInUnit.
		stockTakingDetailsEntity.setQtyInUnitGross(stockTakingDetailsModel.getGrossWt());
		stockTakingDetailsEntity.setQtyInPacking(stockTakingDetailsModel.getPieces());
		stockTakingDetailsEntity.setLabelCount(stockTakingDetailsModel.getLabelCount());

		stockTakingDetailsEntity.setOwnCode(stockTakingDetailsModel.getOwnCode());
		stockTakingDetailsEntity.setQtyInUnitNet(stockTakingDetailsModel.getNetWt());
		stockTakingDetailsEntity.setClubbedItemQtyInUnit(stockTakingDetailsModel.getStoneWt());
		stockTakingDetailsEntity.setLabourCharges(stockTakingDetailsModel.getLabourCharges());
		stockTakingDetailsEntity.setBatchCode(stockTakingDetailsModel.getBatchCode());
		// The model's statusFlag is held in the entity's plain flag field.
		stockTakingDetailsEntity.setFlag(stockTakingDetailsModel.getStatusFlag());
		stockTakingDetailsEntity.setLocationCode(stockTakingDetailsModel.getLocationCode());
		stockTakingDetailsEntity.setRate(stockTakingDetailsModel.getRate());
		stockTakingDetailsEntity.setQtyInUnitFine(stockTakingDetailsModel.getFineWt());
		stockTakingDetailsEntity.setLabelNo(stockTakingDetailsModel.getLabelNo());

		stockTakingDetailsEntity.setWeighingWt(stockTakingDetailsModel.getWeighingWt());
		stockTakingDetailsEntity.setLotNo(stockTakingDetailsModel.getLotNo());

		return stockTakingDetailsEntity;
	}

	public static StockTakingDetailsModel mapToModel(StockTakingDetails stockTakingDetailsEntity) {
		StockTakingDetailsModel stockTakingDetailsModel = new StockTakingDetailsModel();

		stockTakingDetailsModel.setBarCode(stockTakingDetailsEntity.getBarCode());
		stockTakingDetailsModel.setCategoryCode(stockTakingDetailsEntity.getCategoryCode());
		stockTakingDetailsModel.setItemCode(stockTakingDetailsEntity.getItemCode());
		stockTakingDetailsModel.setScheduleOwnCode(stockTakingDetailsEntity.getScheduleCode());
		stockTakingDetailsModel.setGrossWt(stockTakingDetailsEntity.getQtyInUnitGross());
		stockTakingDetailsModel.setLabelCount(stockTakingDetailsEntity.getLabelCount());
		stockTakingDetailsModel.setPieces(stockTakingDetailsEntity.getQtyInPacking());

		stockTakingDetailsModel.setInstanceOwnCode(stockTakingDetailsEntity.getInstanceCode());
		stockTakingDetailsModel.setOwnCode(stockTakingDetailsEntity.getOwnCode());
		stockTakingDetailsModel.setLocationCode(stockTakingDetailsEntity.getLocationCode());
		stockTakingDetailsModel.setBatchCode(stockTakingDetailsEntity.getBatchCode());
		stockTakingDetailsModel.setNetWt(stockTakingDetailsEntity.getQtyInUnitNet());
		stockTakingDetailsModel.setLabourCharges(stockTakingDetailsEntity.getLabourCharges());
		stockTakingDetailsModel.setStatusFlag(stockTakingDetailsEntity.getFlag());
		stockTakingDetailsModel.setStoneWt(stockTakingDetailsEntity.getClubbedItemQtyInUnit());
		stockTakingDetailsModel.setRate(stockTakingDetailsEntity.getRate());
		stockTakingDetailsModel.setFineWt(stockTakingDetailsEntity.getQtyInUnitFine());
		stockTakingDetailsModel.setLabelNo(stockTakingDetailsEntity.getLabelNo());

		stockTakingDetailsModel.setWeighingWt(stockTakingDetailsEntity.getWeighingWt());
		stockTakingDetailsModel.setLotNo(stockTakingDetailsEntity.getLotNo());

		return stockTakingDetailsModel;
	}

	/**
	 * Builds a new list in input order, with one model per entity. An empty input gives an empty
	 * list, while a null list or a null element throws NullPointerException.
	 */
	public static List<StockTakingDetailsModel> mapToModelList(List<StockTakingDetails> stockTakingScheduleEntityList) {
		return stockTakingScheduleEntityList.stream().map(e -> mapToModel(e)).collect(Collectors.toList());
	}

	/**
	 * Mirrors mapToModelList in the other direction: each model becomes a fresh entity, order is
	 * kept, and the same null rules apply.
	 */
	public static List<StockTakingDetails> mapToEntityList(List<StockTakingDetailsModel> stockTakingScheduleModelList) {
		return stockTakingScheduleModelList.stream().map(e -> mapToEntity(e)).collect(Collectors.toList());
	}

}
