/*
 * Recomputes a document note's item amount from a freshly looked-up metal rate and writes the
 * results back into the service model. reCalculateDocumentNoteAmount acts only when the request
 * asks for a rate recalculation and the item master passes a subtype and calculation-method gate.
 * It builds a DailyRateViewModel from request and note fields, fetches the rate, and prices the
 * metal value, labour charge and wastage amount. It then sums these with the clubbed stone amount
 * and other charges. calculateWastageAmount may replace the rate with a branch standard purity
 * rate and changes both the request and the service model, so the total is summed after it runs.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.ItemType;
import com.acme.common.core.customenum.LabourCalculationMethod;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.model.DocumentNoteRequestModel;
import com.acme.common.service.model.DocumentNoteServiceModel;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.DailyRateViewModel;
import com.acme.inventory.service.model.ItemMasterModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentNoteAmountRecalculationServiceImpl extends BaseTransactionServiceForInventory implements DocumentNoteAmountRecalculationService{

	private InventoryDataRepository inventoryDataRepository;
	private InventoryMasterService inventoryMasterService;
	/**
	 * Supplies the per-branch standard purity rate rows scanned by getStandardPurityRate.
	 */
	private MetalRateSettingService metalRateSettingService;
	/**
	 * Formats the document date when the request gives no explicit rate date.
	 */
	private DateUtility dateUtility;
	
	@Autowired
	public DocumentNoteAmountRecalculationServiceImpl(InventoryDataRepository inventoryDataRepository,
			InventoryMasterService inventoryMasterService,MetalRateSettingService metalRateSettingService,DateUtility dateUtility) {
		super();
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryMasterService=inventoryMasterService;
		this.metalRateSettingService=metalRateSettingService;
		this.dateUtility=dateUtility;
	}

	/**
	 * Changes documentNoteServiceModel in place and returns nothing. It leaves the note untouched
	 * when the recalc flag is false, when the item fails the gate, or when the rate instance code
	 * is 0, because newRate then stays null.
	 */
	@Override
	public void reCalculateDocumentNoteAmount(DocumentNoteServiceModel documentNoteServiceModel,DocumentNoteRequestModel documentNoteRequestModel) {
		
		DailyRateViewModel dailyRateViewModel=new DailyRateViewModel();
		BigDecimal newRate = null;
		BigDecimal wastageNewRate = null;
		// Keeps up to three decimals and is used only to round the labour weight in the net-weight
		// percentage case.
		DecimalFormat dformat = new DecimalFormat("#.###");
		DecimalFormat newformat = new DecimalFormat("#.##");
		double calItemAmount=0.0;
		double calWastageAmount=0.0;
		double calcLabourcharges=0.0;
		double othercharges=0.0;
		double itemAmount=0.0;
		double labourWt=0.0;
		if(documentNoteRequestModel.isRecalcRate()) {
			ItemMasterModel itemMaster=inventoryMasterService.getItemContext(documentNoteServiceModel.getItemCode(), false);
			// The gate needs a subtype ordinal at or below PLATINUM's, and both the value and rate
			// calculation methods equal to 2.
			if (itemMaster.getItemSubTypeCode() <= ItemType.PLATINUM.ordinal() && itemMaster.getValueCalculationMethod()==2 && itemMaster.getRateCalcMethod()==2) {
				if (documentNoteRequestModel.getRateInstanceCode() != 0) {
					dailyRateViewModel.setInstCode(documentNoteRequestModel.getRateInstanceCode());
					// Modified rate type 1 passes through as 1, and any other value becomes rate
					// type 2.
					if(documentNoteRequestModel.getModifiedRateType()==1) {
						dailyRateViewModel.setRateType(1);
					}else {
						dailyRateViewModel.setRateType(2);
					}
					dailyRateViewModel.setItemType(itemMaster.getItemSubTypeCode());
					// Subtype 1 is looked up by the note's own purity, and every other subtype by
					// the item master's rate type code.
					if (itemMaster.getItemSubTypeCode() != 1) {
						dailyRateViewModel.setPurity(BigDecimal.valueOf(itemMaster.getRateTypeCode()));
					} else {
						dailyRateViewModel.setPurity(BigDecimal.valueOf(documentNoteServiceModel.getPurity()));
					}
					dailyRateViewModel.setBranchCode(documentNoteRequestModel.getBranchCode());
					// An empty rate date falls back to the document date, formatted through
					// dateUtility.
					if(documentNoteRequestModel.getRateDate().compareToIgnoreCase("")==0) {
						dailyRateViewModel.setDate(dateUtility.getLocalDateFormattedString(documentNoteRequestModel.getDate()));
					}else {
						dailyRateViewModel.setDate(documentNoteRequestModel.getRateDate());
					}
						
					// purchase type 2 with note type 2 is valued on chargeable weight at the standard purity rate
					if ((documentNoteServiceModel.getPurchaseType() == 2 &&  documentNoteRequestModel.getNoteType() == 2) 
							&& documentNoteServiceModel.getChargeableWeight()>0.0) {
						dailyRateViewModel.setStandardPurityRate(true);
					}
					newRate = inventoryMasterService.getRateContext(dailyRateViewModel);
					// Keeps the looked-up rate before any purity scaling, so
					// calculateWastageAmount can still use the unscaled rate for wastage type 2 on
					// non-gold items.
					wastageNewRate = new BigDecimal(newRate.doubleValue());
					
					// For purity-wise silver the rate is scaled by purity/100 to two decimals,
					// e.g. 80.00 at purity 92.5 gives 74.00, and is then priced on net weight.
					if(documentNoteRequestModel.isPurityWiseRate() && itemMaster.getItemSubTypeCode()==ItemType.SILVER.ordinal() && !dailyRateViewModel.isIsStandardPurityRate()) {
						newRate = newRate
								.multiply(BigDecimal.valueOf(documentNoteServiceModel.getPurity()).divide(new BigDecimal(100)))
								.setScale(2, RoundingMode.HALF_UP);
						calItemAmount = newRate.doubleValue()*documentNoteServiceModel.getNetWt();
					}
					else if(dailyRateViewModel.isIsStandardPurityRate()) {
						// The standard purity path prices chargeable weight instead of net weight.
						calItemAmount = newRate.doubleValue()*documentNoteServiceModel.getChargeableWeight();
					}
					else {
					calItemAmount = newRate.doubleValue()*documentNoteServiceModel.getNetWt();
					}
				}
				// Without a looked-up rate there is nothing to recalculate.
				if (newRate == null) {
					return;
				}
				// Labour weight is gross weight times labourRate/100, priced at newRate, e.g. 10 g
				// at 12 gives 1.2 g, and at a rate of 5000 that is 6000.
				if(documentNoteServiceModel.getRateCalcMethod()==LabourCalculationMethod.PERCENTAGE_OF_GROSS_WT.ordinal()) {
					labourWt = (documentNoteServiceModel.getGrosswt() * documentNoteServiceModel.getLabourRate())/100;	
					calcLabourcharges =newRate.doubleValue()*labourWt;
					
				}else if(documentNoteServiceModel.getRateCalcMethod()==LabourCalculationMethod.PERCENTAGE_OF_NET_WT.ordinal()) {
					labourWt = (documentNoteServiceModel.getNetWt() * documentNoteServiceModel.getLabourRate())/100;	
					// The net-weight case first rounds the labour weight to three decimals, e.g.
					// 9.87 at 8 gives 0.7896, which becomes 0.79 before pricing.
					calcLabourcharges =newRate.doubleValue()*Double.valueOf(dformat.format(labourWt));
				}else {
					calcLabourcharges=documentNoteServiceModel.getLabourRate();
					// For any other method the charge ends as the note's stored labour charges.
					calcLabourcharges=documentNoteServiceModel.getLabourCharges();
				}
				// The stored labour charge is rounded to whole units, while the unrounded value
				// feeds the total below.
				documentNoteServiceModel.setCalcLabourCharges(Math.round(calcLabourcharges));
				
				 // This must run before the total, because it sets the wastage amount read there.
				 // If the rate it picks is null or zero, the earlier wastage amount stays.
				 calculateWastageAmount(documentNoteServiceModel,documentNoteRequestModel,newRate,itemMaster.getItemSubTypeCode(),wastageNewRate);
				
				itemAmount=calItemAmount+calcLabourcharges+documentNoteServiceModel.getWastageAmount()+documentNoteServiceModel.getClubbedStoneAmount()+documentNoteServiceModel.getOtherCharges();
				// The stored rate is the purity-scaled one whenever the silver purity-wise path
				// applied.
				documentNoteServiceModel.setNewRate(newRate.doubleValue());
				documentNoteServiceModel.setCalcItemAmount(itemAmount);
			}
		}
	}
	
	/**
	 * Scans rows of item type, rate for rate type 1, and rate for other types. It returns the last
	 * row matching itemType, or null when none matches.
	 */
	private BigDecimal getStandardPurityRate(int branchCode,int itemType,int rateType) {
		BigDecimal standardPurityRate = null;
		List<Object[]> rateList = metalRateSettingService.getStandardPurityRates(branchCode);
		for (Object[] objects : rateList) {
			if(Integer.valueOf(objects[0].toString())==itemType) {
				if(rateType==1) {
					standardPurityRate=(BigDecimal) objects[1];
				}else {
					standardPurityRate=(BigDecimal) objects[2];
				}
			}
		}
		return standardPurityRate;
	}
	
	/**
	 * Wastage item type 2 on a non-silver item, or 1 on a non-gold item, forces the request's
	 * wastage rate type to 1, and this is written back to the request. Only gold under type 2 uses
	 * the standard purity rate, which throws AcmeException when the wastage percentage is positive
	 * but no nonzero rate is set. Non-gold items under type 2 keep the unscaled rate passed in,
	 * and every other type uses newRate.
	 */
	private void calculateWastageAmount(DocumentNoteServiceModel documentNoteServiceModel,DocumentNoteRequestModel documentNoteRequestModel,BigDecimal newRate,int itemType,BigDecimal wastageNewRate) {
		if(documentNoteRequestModel.getWastageRateItemType()==2 && itemType!=ItemType.SILVER.ordinal()) {
			documentNoteRequestModel.setWastageRateType(1);
		}else if(documentNoteRequestModel.getWastageRateItemType()==1 && itemType!=ItemType.GOLD.ordinal()) {
			documentNoteRequestModel.setWastageRateType(1);
		}
		if(documentNoteRequestModel.getWastageRateType()==2) {
			if(itemType==ItemType.GOLD.ordinal()) {
				wastageNewRate=getStandardPurityRate(documentNoteRequestModel.getBranchCode(),itemType,documentNoteRequestModel.getModifiedRateType());
				if(documentNoteServiceModel.getWastagePer()>0.00 && (wastageNewRate == null || wastageNewRate.compareTo(BigDecimal.ZERO)==0))
				throw new AcmeException("Standard Purity Rate Required For Wastage Amount Calculation Not Set. Pls Check ");
			}
		}else {
			wastageNewRate=newRate;
		}
		// A null or zero rate leaves the wastage fields untouched. Otherwise the amount is
		// round(wastageWt × rate), e.g. 0.5 g at 6000 gives 3000.
		if (wastageNewRate != null && wastageNewRate.compareTo(BigDecimal.ZERO)!=0) {
			documentNoteServiceModel.setWastageRate(wastageNewRate.doubleValue());
			documentNoteServiceModel.setWastagePer(documentNoteServiceModel.getWastagePer());
			documentNoteServiceModel.setWastageAmount(Math.round(documentNoteServiceModel.getWastageWt()*wastageNewRate.doubleValue()));
		}
	}

}
