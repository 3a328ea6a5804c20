/*
 * Turns what a user scans or types into stock batch details for voucher entry, and turns stock
 * batches into flat voucher lines. The input can be a barcode, a label number with its item, or an
 * item short name. Barcodes go getInventoryBarCodeDetails → getInventoryDetails → the details
 * service's own-code lookup, batch load and availability check, then optional stone re-pricing and
 * clubbed totals; short names lead to getBatchDetails. Orders go getOrderInventoryDetails →
 * checkBatchStockForOrder → validateClubbedDetails, which re-prices metal, labour, wastage and
 * stones before getConvertedNewModel emits each ornament line with its stone and service-charge
 * lines. Every query is scoped by company and tenant from
 * inventoryDataRepository.getTenantIdentity(), and messages flow back through caller-supplied
 * errorMessage lists.
 */
package com.acme.inventory.service.inventoryservice;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.ItemType;
import com.acme.common.core.customenum.LabourCalculationMethod;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.customenum.WastageCalculationMethod;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.model.TcsItemsAmount;
import com.acme.common.service.model.VoucherInventorySubViewModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.ItemClassificationGroup;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.LocationMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.InventoryVoucherValidationService;
import com.acme.inventory.service.LabelWiseStockService;
import com.acme.inventory.service.MaintainSetItemService;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.DailyRateViewModel;
import com.acme.inventory.service.model.DiamondAttributeListModel;
import com.acme.inventory.service.model.InventoryAttributeDetails;
import com.acme.inventory.service.model.InventoryClubbedItemDetails;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.InventoryDiamondRateDetails;
import com.acme.inventory.service.model.ItemMasterModel;
import com.acme.inventory.service.model.ItemWiseAttributeDetails;
import com.acme.inventory.service.model.LabourTypeModel;
import com.acme.inventory.service.model.OrderItemDetailsViewModel;
import com.acme.inventory.service.model.OrderItemRequestViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service behind InventoryApis; five collaborators arrive through the constructor and two
 * through field injection, and no field is reassigned afterwards, so calls share nothing but these
 * services.
 */
@Service
public class InventoryApisImpl extends BaseTransactionServiceForInventory implements InventoryApis {

	private InventoryDetailsService inventoryDetailsService;
	private InventoryDataRepository inventoryDataRepository;
	private InventoryMasterService inventoryMasterService;
	private CustomMessageSource customMessageSource;
	private MaintainSetItemService maintainSetItemService;
	private InventoryVoucherValidationService inventoryVoucherValidationService;
	/**
	 * Used only for the standard purity rate lookup in calculateOrderLabourCharges.
	 */
	@Autowired
	private LabelWiseStockService labelWiseStockService;
	/**
	 * Supplies today's date for metal rate lookups in getStoneRate and formats the order date for
	 * the standard purity rate lookup.
	 */
	@Autowired
	private DateUtility dateUtility;

	// constructor autowired
	@Autowired
	public InventoryApisImpl(InventoryDetailsService inventoryDetailsService,
			InventoryDataRepository inventoryDataRepository, InventoryMasterService inventoryMasterService,
			CustomMessageSource customMessageSource,
			InventoryVoucherValidationService inventoryVoucherValidationService) {

		this.inventoryDetailsService = inventoryDetailsService;
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryMasterService = inventoryMasterService;
		this.customMessageSource = customMessageSource;
		this.inventoryVoucherValidationService = inventoryVoucherValidationService;
	}

	// Get inventoryDetails By Barcode or LabelNo
	@Override
	public InventoryDetailsForBarCode getInventoryDetails(String barCode, int compCode, List<Integer> locationList,
			int itemCode, int labelNo, boolean categoryLabour, long batchCode, boolean showSuppEntryCode) {

		// Resolution order: a positive batchCode loads that batch directly; otherwise a non-empty
		// barCode is resolved through the details service, an empty one through itemCode and
		// labelNo, and a barcode that resolves to 0 is retried as a short name followed by a label
		// number. The method returns null when nothing resolves or the batch is not available, a
		// holder with only batchOwnCodeList when several batches match, and the full details
		// object otherwise.
		long batchOwnCode = 0;
		boolean availabilityFlag = false;
		List<Long> batchOwnCodelist = new ArrayList<>();
		InventoryBatchstock inventoryBatchstock = null;
		InventoryDetailsForBarCode inventoryDetailsForBarCode = null;
		List<Long> itemList = new ArrayList<>();

		// batchCode 0 means the caller has no batch yet; a negative batchCode skips both this
		// block and the direct load below, so the result is null.
		if (batchCode == 0) {
			if (!"".equals(barCode)) {

				// When the barcode matches several batches the service collects their own codes in
				// batchOwnCodelist; a result of -1 starts the repair path below, which reads
				// itemList as the label number at index 0 and the item code at index 1.
				batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromBarCode(barCode, compCode, locationList,
						batchOwnCodelist, itemList);

				if (batchOwnCode == -1) {
					int itemCode2 = 0;
					long labelNo2 = 0;
					// With an empty itemList the repair is requested for item 0 and label 0.
					if (!itemList.isEmpty()) {
						labelNo2 = itemList.get(0);
						itemCode2 = itemList.get(1).intValue();
					}

					// A fresh list keeps own codes gathered by the first attempt out of the
					// retry's result.
					batchOwnCodelist = new ArrayList<Long>();
					// recall barcode sevice after correct barcode
					inventoryVoucherValidationService.updateBatchRecord(itemCode2, labelNo2);
					batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromBarCode(barCode, compCode,
							locationList, batchOwnCodelist, itemList);

					// A second -1 after updateBatchRecord aborts the whole request; the message
					// quotes the label number taken from the first attempt.
					if (batchOwnCode == -1)
						throw new AcmeException(" Label Has Some Transaction Error Label No -:" + labelNo2);
				}

			} else {
				// getting batch own code from label no gor tag items with barcode and labels
				batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromLabelNo(compCode, itemCode, labelNo,
						locationList, batchOwnCodelist, 0);
			}

			// if barcode by iteam code and label no starts
			if (batchOwnCode == 0) {
				String orderSeries = "";
				int labelNo1 = 0;
				// Zero-width split between a non-digit and the digit after it: "GR1025" gives
				// ["GR", "1025"], so orderSeries is "GR" and labelNo1 is 1025; "AB12CD34" gives
				// ["AB", "12CD", "34"], and since "12CD" is not all digits labelNo1 stays 0.
				String regex = "(?<=\\D)(?=\\d)";
				// splitting shortcode and labelno
				String parts[] = barCode.split(regex);
				// A code with no letter-to-digit boundary, such as "1025" or the empty string from
				// the label path, yields one part, so the short name stays "" and the label 0.
				if (parts.length > 1) {

					orderSeries = parts[0];
					String checkDocNO= parts[1];
					// The digits-only test keeps parseInt from failing on mixed text, though a
					// digit run beyond Integer.MAX_VALUE, such as "9999999999", still throws
					// NumberFormatException.
					if (checkDocNO.matches("[0-9]+"))
					{

					labelNo1 = Integer.parseInt(parts[1]);
					}
				}

				// getting item details from short code
				ItemMasterModel itemMaster = inventoryMasterService.getItemContextByShortName(orderSeries,
						new ArrayList<>());
				if (itemMaster != null) {
					// Item nature 2 passes 1 as the last lookup argument and every other nature
					// passes 0, the value the plain label path uses; with no item found,
					// batchOwnCode stays 0.
					if (itemMaster.getItemNature() == 2) {

						batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromLabelNo(compCode,
								itemMaster.getItemCode(), labelNo1, locationList, batchOwnCodelist, 1);

					}

					else {
						batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromLabelNo(compCode,
								itemMaster.getItemCode(), labelNo1, locationList, batchOwnCodelist, 0);
					}
				}
			}

			// Several matches end the method here without loading or checking any batch; the
			// caller picks one and comes back with its batchCode.
			if (!batchOwnCodelist.isEmpty()) {
				inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
				inventoryDetailsForBarCode.setBatchOwnCodeList(batchOwnCodelist);
				return inventoryDetailsForBarCode;
			}
		}
		if (batchCode > 0) {

			inventoryBatchstock = this.inventoryDetailsService.getInventoryBatchstock(batchCode);
		}
		// batchOwnCode can be non-zero only when batchCode was 0, so at most one of the two loads
		// runs.
		if (batchOwnCode != 0) {

			// Get InventoryBatchstock details for barCode Object
			inventoryBatchstock = this.inventoryDetailsService.getInventoryBatchstock(batchOwnCode);
		}

		// Get Availability status of bar code
		if (inventoryBatchstock != null) {
			availabilityFlag = this.inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstock);
		}
		// An unavailable batch gives the same null as an unknown code, so callers cannot tell the
		// two apart from the result alone.
		if (availabilityFlag) {

			// Create object of InventoryDetailsForBarCode and Set all related details to
			// that object

			inventoryDetailsForBarCode = this.inventoryDetailsService.getInventoryDetailsService(inventoryBatchstock,
					categoryLabour, showSuppEntryCode);

		}

		return inventoryDetailsForBarCode;

	}

	// Check Availability status by Barcode
	@Override
	public boolean checkBarCodeStatus(String barCode, int compCode, List<Integer> locationList) {
		// Passes null for both collector lists, so the multi-match and repair handling of
		// getInventoryDetails does not happen here; when no batch is found the availability
		// service receives null.
		boolean availabilityFlag = false;
		InventoryBatchstock inventoryBatchstock = null;

		// Get batch Ow Code from barcode
		long batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromBarCode(barCode, compCode, locationList,
				null, null);
		if (batchOwnCode != 0) {

			// Get InventoryBatchstock details for barCode Object
			inventoryBatchstock = this.inventoryDetailsService.getInventoryBatchstock(batchOwnCode);
		}

		// Get Availability status of bar code
		availabilityFlag = this.inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstock);
		return availabilityFlag;
	}

	// Check Availability status by batch own code
	@Override
	public boolean checkBarCodeAvailability(long batchOwnCode) {
		// The own code is used as given: there is no resolution step, and a missing batch reaches
		// the availability service as null.
		boolean availabilityFlag = false;
		InventoryBatchstock inventoryBatchstock = null;

		// Get InventoryBatchstock details for barCode Object
		inventoryBatchstock = this.inventoryDetailsService.getInventoryBatchstock(batchOwnCode);

		// Get Availability status of bar code
		availabilityFlag = this.inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstock);
		return availabilityFlag;
	}

	// Get ClubbedItem Details By Barcode
	@Override
	public List<InventoryClubbedItemDetails> getClubbedItemDetails(String barCode, int compCode,
			List<Integer> locationList, int itemCode, int labelNo) {

		// A null barCode takes the barcode branch because "".equals(null) is false; an unresolved
		// code leaves own code 0, which is passed to the clubbed lookup as is.
		long batchOwnCode = 0;
		List<InventoryClubbedItemDetails> inventoryClubbedItemDetails = new ArrayList<InventoryClubbedItemDetails>();

		// Get batch Code from barcode
		if (!"".equals(barCode)) {
			batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromBarCode(barCode, compCode, locationList,
					null, null);
		} else {
			batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromLabelNo(compCode, itemCode, labelNo,
					locationList, null, 0);
		}

		// Get ClubbedItems By batchOwnCode
		inventoryClubbedItemDetails = this.inventoryDetailsService.getClubbedInventoryDetailsForBarCode(batchOwnCode);

		return inventoryClubbedItemDetails;
	}
	/**
	 * Same resolution as getClubbedItemDetails, but returns the service-charge rows of the batch
	 * instead of its clubbed items.
	 */
	@Override
	public List<InventoryClubbedServiceCharges> getClubbedServiceCharges(String barCode, int compCode,
			List<Integer> locationList, int itemCode, int labelNo) {

		long batchOwnCode = 0;
		List<InventoryClubbedServiceCharges> inventoryClubbedServiceCharges = new ArrayList<InventoryClubbedServiceCharges>();

		// Get batch Code from barcode
		if (!"".equals(barCode)) {
			batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromBarCode(barCode, compCode, locationList,
					null, null);
		} else {
			batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromLabelNo(compCode, itemCode, labelNo,
					locationList, null, 0);
		}

		// Get clubbed service charges By batchOwnCode
		inventoryClubbedServiceCharges = this.inventoryDetailsService
				.getClubbedServiceChargesForBarCode(batchOwnCode);

		return inventoryClubbedServiceCharges;
	}
	// Check Availability status by labelNo
	@Override
	public boolean checkLabelNoStatus(int compCode,int itemCode,int labelNo,List<Integer>locationList) {
		// Label counterpart of checkBarCodeStatus; it passes 0 as the last lookup argument, the
		// same as the plain label path in getInventoryDetails.
		boolean availabilityFlag = false;
		InventoryBatchstock inventoryBatchstock = null;

		long batchOwnCode = this.inventoryDetailsService.getBatchOwnCodeFromLabelNo(compCode, itemCode, labelNo, locationList, null,0);
			

		if (batchOwnCode != 0) {

			// Get InventoryBatchstock details for barCode Object
			inventoryBatchstock = this.inventoryDetailsService.getInventoryBatchstock(batchOwnCode);
		}

		// Get Availability status of bar code
		availabilityFlag = this.inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstock);
		return availabilityFlag;
	}
	/**
	 * Replaces the empty starting list with whatever getChilds returns for the location hierarchy
	 * rooted at locationCode; getBatchDetails uses it to search a location together with the
	 * locations under it.
	 */
	@Override
	public List<Integer> getLocationList(int locationCode) {
		List<Integer> locationList = new ArrayList<>();
		locationList = inventoryDataRepository
				.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
		return locationList;
	}


	/**
	 * Reads every option from requestMap as text and returns a model whose return type tells the
	 * caller what happened: 1 a single barcode batch, 2 an item found by short name, 0 nothing
	 * found, 3 item outside the requested groups, 4 cancelled item, 5 messages while listing
	 * batches. Messages go into errorMessage, and a later check can overwrite an earlier return
	 * type while both messages stay. identificationCode, shortNameLength and locationCode must be
	 * present, or the method throws.
	 */
	@Override
	public InventoryBarCodeModel getInventoryBarCodeDetails(Map<String, String> requestMap, List<String> errorMessage) {
		InventoryBarCodeModel inventoryBarCodeModel = new InventoryBarCodeModel();
		InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
		ItemMasterModel itemMaster = null;
		inventoryBarCodeModel.setInventoryDetailsForBarCode(null);
		inventoryBarCodeModel.setItemMasterModel(null);
		List<Integer> locationList = new ArrayList<>();
		List<BatchDetailsModel> batchDetailsModels = new ArrayList<>();
		String locationName = "";

		int productGroupCode = 0;
		boolean checkGroup = false;
		List<Integer> groupList = new ArrayList<Integer>();
		String grpDescription = "";
		String grpDesc = "";

		boolean addStonegroup = false;
		boolean multiBarcode = false;
		boolean sendLocationNameFlag = false;
		String[] messageStr = new String[2];
		boolean doNotAllowOrderItem = false;
		boolean doNotTakeSubLocation = false;
		boolean categoryLabour = false;
		boolean skipDocNo = false;
		boolean showSuppEntryCode = false;
		List<Integer> productGrplist = new ArrayList<>();
		
		// Boolean.valueOf reads only "true", in any letter case, as true; any other text,
		// including "yes" or "1", reads as false.
		if ((requestMap.containsKey("skipDocNo"))) {
			skipDocNo = Boolean.valueOf(requestMap.get("skipDocNo"));
		}
		
		if ((requestMap.containsKey("restrictBooked"))) {
			doNotAllowOrderItem = Boolean.valueOf(requestMap.get("restrictBooked").toString());
		}

		if ((requestMap.containsKey("sendLocationNameFlag"))) {
			sendLocationNameFlag = Boolean.valueOf(requestMap.get("sendLocationNameFlag").toString());
		}

		if ((requestMap.containsKey("addStoneGroup"))) {
			addStonegroup = Boolean.valueOf(requestMap.get("addStoneGroup"));
		}

		// A comma list such as "12,15" becomes [12, 15] and a single value "7" becomes [7];
		// parseInt does not trim, so "12, 15" throws NumberFormatException.
		if (requestMap.get("productGroup") != null) {
			String group = String.valueOf(requestMap.get("productGroup"));
			if (group.contains(",")) {
				 productGrplist = Stream.of(requestMap.get("productGroup").split(","))
				        .map(Integer::parseInt)
				        .collect(Collectors.toList());				
			}else {
				productGrplist.add(Integer.valueOf(group));				
			}			
		}
		
		if (!(productGrplist.isEmpty())) {
			for (Integer productGrpCode : productGrplist) {
				
			
			// Codes of zero or less are skipped; each positive code adds its whole group subtree
			// to groupList and its name to grpDescription, joined as "A & B" for the wrong-group
			// message.
			if (productGrpCode > 0) {

				groupList.addAll(this.inventoryMasterService.getChildList(productGrpCode,
						"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false));
				
				grpDesc=this.inventoryMasterService.getFieldValueFromEngine(this.inventoryDataRepository.getTenantIdentity().getCompCode(),"ItemClassificationGroup","name",productGrpCode).toString();
				
				if (grpDescription.trim().isEmpty()) {
					grpDescription = grpDesc;
				}else {
					grpDescription=grpDescription+" & "+grpDesc;
				}
				
				
				
			}
			
			
			}
			// Adds every classification group whose item type is precious stones, diamond or other
			// stones, so stone items pass the group check whatever groups were asked for.
			if (addStonegroup) {
				List<Integer> itemType = new ArrayList<>();
				itemType.add(ItemType.PRECIOUS_STONES.ordinal());
				itemType.add(ItemType.DIAMOND.ordinal());
				itemType.add(ItemType.OTHER_STONES.ordinal());

				getStoneGroupCode(groupList, itemType);

			}
			// Set whenever productGroup named at least one code, even if every code was zero or
			// less; groupList may then hold only stone groups or nothing at all.
			checkGroup = true;
		}

		if (requestMap.containsKey("doNotTakeSubLocation")) {
			doNotTakeSubLocation = Boolean.valueOf(requestMap.get("doNotTakeSubLocation").toString());
		}

		// filling locationlist for getting barcode details
		String locCode = String.valueOf(requestMap.get("locationCode"));
		// A missing locationCode becomes the text "null" through String.valueOf, and parseInt then
		// throws NumberFormatException.
		if (doNotTakeSubLocation) {
			locationList.add(Integer.parseInt(locCode));
		} else {
			locationList = this.inventoryMasterService.getChildList(Integer.parseInt(locCode),
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
		}

		if (requestMap.containsKey("categoryLabour")) {
			categoryLabour = Boolean.valueOf(requestMap.get("categoryLabour").toString());

		}

		if (requestMap.containsKey("showSuppEntryCode")) {
			showSuppEntryCode = Boolean.valueOf(requestMap.get("showSuppEntryCode").toString());

		}
		// fetching item contex by barcode entered by user
		String batchString = "";
		// A batchCode from the request is handed to getInventoryDetails, which then loads that
		// batch directly instead of resolving the barcode.
		long batchCode = 0;
		if (requestMap.containsKey("batchCode")) {
			batchString = String.valueOf(requestMap.get("batchCode"));
			batchCode = Long.valueOf(batchString);
		}

		// Decides barcode versus short name: with shortNameLength "4" and scanBarcode "true",
		// "GR1025" (6 characters) takes the barcode path while "GR" takes the short-name path, as
		// does any code when scanBarcode is not "true".
		if (requestMap.get("identificationCode").length() > Integer.parseInt(requestMap.get("shortNameLength"))
				&& Boolean.parseBoolean(requestMap.get("scanBarcode"))) {
			// Item code and label number are 0 because the identification code itself carries
			// them.
			inventoryDetailsForBarCode = this.getInventoryDetails(requestMap.get("identificationCode").toString(),
					this.inventoryDataRepository.getTenantIdentity().getCompCode(), locationList, 0, 0,categoryLabour,batchCode,showSuppEntryCode);

			// A docNo with voucher number 0 is taken as an unprinted document; the message is
			// recorded unless skipDocNo is set, and processing still goes on.
			if (inventoryDetailsForBarCode != null && (inventoryDetailsForBarCode.getDocNo()) != null)
			{			
				
				if (inventoryDetailsForBarCode.getVouNo() == 0  && inventoryDetailsForBarCode.getVouNo() == 0 && !skipDocNo) {
					errorMessage.add(inventoryDetailsForBarCode.getDocNo()+" Document Not Printed You Cannot Add Barcode ");
				}
				
				
			}
			// An empty own-code list means exactly one batch was resolved, so this branch fills
			// location name and labour rates; the multi-match holder goes to the else branch.
			if (inventoryDetailsForBarCode != null && (inventoryDetailsForBarCode.getBatchOwnCodeList()).isEmpty()) {

				// by user opting setting from admin for location Name to send
				if (sendLocationNameFlag) {
					// The location name is looked up only when the request asks for it; a missing
					// name becomes "".
					locationName = (String) this.inventoryMasterService.getFieldValueFromEngine(
							this.inventoryDataRepository.getTenantIdentity().getCompCode(), "LocationMaster", "name",
							inventoryDetailsForBarCode.getLocationCode());
					if (locationName == null) {
						locationName = "";
					}
					inventoryDetailsForBarCode.setLocationName(locationName);
				}
				// if barcode has there default labour/wastage equal to 0 then fetch from
				// labourwastage range wise plan
				if ((inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel()) != null) {
					
					// Only a category with no labour type and labour calculation method 3 takes
					// rates from the purity and weight range plan, keyed by net weight, purity as
					// text and category; a null map leaves the category's own rates.
					if ((inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel()
							.getLabourTypeCode()) == 0) {
						if ((inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel()
								.getLabourCalcMethod()) == 3) {
							// method to get labourwastagerangewise
							Map<String, Object> rateDetails = inventoryMasterService.getPurityAndWtRangewiseRate(
									BigDecimal.valueOf(inventoryDetailsForBarCode.getUnitQtyNet()),
									String.valueOf(inventoryDetailsForBarCode.getPurity()),
									inventoryDetailsForBarCode.getCategoryCode());
							if (rateDetails != null) {
								inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel()
										.setLabourRate((BigDecimal) rateDetails.get("labourRate"));
								inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel()
										.setLabourCalcOn((byte) rateDetails.get("labourCalcOn"));
								inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel()
										.setWastageRate((BigDecimal) rateDetails.get("wastageRate"));
								inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel()
										.setWastageCalcOn((byte) rateDetails.get("wastageCalcOn"));
							}
						}

					}
				}

				// The item model comes from the barcode's details so the group and cancel checks
				// below work for both paths.
				inventoryBarCodeModel.setInventoryDetailsForBarCode(inventoryDetailsForBarCode);
				inventoryBarCodeModel.setReturnType(1);
				itemMaster = inventoryDetailsForBarCode.getItemMasterModel();
			} else {
				if (inventoryDetailsForBarCode != null
						&& inventoryDetailsForBarCode.getBatchOwnCodeList() != null) {
					// The holder from getInventoryDetails carried only own codes; batch listing
					// below uses them.
					multiBarcode = true;

				}
			}
			// incorporating logic to recalculate latest stone rate while taking barcode
			int rateType = 1;
			// Only the value "1" re-prices stones; rateType defaults to 1 when absent and affects
			// non-metal rows only, since getStoneRate always uses rate type 1 for metals.
			if ((requestMap.containsKey("recalcStoneRates"))
					&& (Integer.parseInt(requestMap.get("recalcStoneRates"))) == 1) {
				if (inventoryDetailsForBarCode != null) {
					if (requestMap.containsKey("rateType")) {
						rateType = Integer.parseInt(requestMap.get("rateType"));
					}
					boolean attrWiseRateVarience = false;
					if (requestMap.containsKey("attrWiseRateVarience")) {
						attrWiseRateVarience = Boolean.valueOf(requestMap.get("attrWiseRateVarience").toString());
					}
					this.getStoneRate(inventoryDetailsForBarCode, rateType, attrWiseRateVarience);
				}
			}
			if (inventoryDetailsForBarCode != null) {
				// Runs after getStoneRate so the clubbed total is rebuilt from the per-row amounts
				// getStoneRate just wrote, with the request's daily rate, chargeable weight and
				// shop-sample rules applied on top.
				this.getClubbedAmtCalc(inventoryDetailsForBarCode, requestMap);
			}
		} else {
			// Short-name path: groupList goes to the lookup along with the code.
			itemMaster = inventoryMasterService
					.getItemContextByShortName(requestMap.get("identificationCode").toString(), groupList);
			if (itemMaster != null) {
				inventoryBarCodeModel.setReturnType(2);
				inventoryBarCodeModel.setItemMasterModel(itemMaster);
			}
		}
		// Multi-batch results skip the not-found, group, cancel and order checks and go straight
		// to batch listing.
		if (!multiBarcode) {
			if ((inventoryBarCodeModel.getInventoryDetailsForBarCode() == null)
					&& (inventoryBarCodeModel.getItemMasterModel() == null)) {
				// messageStr[0] carries the identification code into the barcode_not_found
				// message.
				inventoryBarCodeModel.setReturnType(0);
				
				messageStr[0]=requestMap.get("identificationCode");

				errorMessage.add(customMessageSource.getMessage("barcode_not_found", messageStr));
			} else {

				// group validation
				if (checkGroup) {
					// groupList holds the requested groups, their subtrees and any stone groups.
					if (!groupList.contains(itemMaster.getGroupCode())) {
						inventoryBarCodeModel.setReturnType(3);
						messageStr[0]=itemMaster.getItem();
						messageStr[1]=grpDescription.trim();

						errorMessage.add(customMessageSource
								.getMessage("wrong_group_message",messageStr));

					}
				}
				// cacel validation
				if (itemMaster.isCancelFlag()) {
					// Return type 4 replaces 3 when an item both fails the group check and is
					// cancelled; both messages remain.
					inventoryBarCodeModel.setReturnType(4);
					messageStr[0]=itemMaster.getItem().concat(" Item ");
					errorMessage.add(customMessageSource
							.getMessage("cancelled_validation",messageStr));
				}
			}

			// The booked-order check adds a message but leaves the return type unchanged.
			if ((doNotAllowOrderItem) && (inventoryDetailsForBarCode != null)
					&& (inventoryDetailsForBarCode.getOrderReferenceCode() > 0)) {
				errorMessage.add("BarCode " + requestMap.get("identificationCode") + " Belongs To  "
						+ inventoryDetailsForBarCode.getOrderNo() + " Customer Order, You CanNot Copy in Current Document");
			}
		}

		// taking batch details
		if ((errorMessage.isEmpty()) && (Boolean.parseBoolean(requestMap.get("takeBatchDetails")))
				&& ((inventoryBarCodeModel.getItemMasterModel()) != null)
				&& ((inventoryBarCodeModel.getItemMasterModel().getBatchCreationMethod())) != 1) {
			// Batch listing happens only when no message has been added, takeBatchDetails is
			// "true", the short-name path set an item model, and the item's batch creation method
			// is not 1; the barcode path never sets the item model on this result, so it never
			// lists batches here.
			RequestBatchModel requestBatchModel = new RequestBatchModel();
			requestBatchModel.setItemCode((inventoryBarCodeModel.getItemMasterModel().getItemCode()));
			requestBatchModel.setLocationCode(Integer.parseInt(requestMap.get("locationCode")));
			requestBatchModel.setEntryMode(((inventoryBarCodeModel.getItemMasterModel().getEntryMode())));
			requestBatchModel
					.setBatchCreationMode(((inventoryBarCodeModel.getItemMasterModel().getBatchCreationMethod())));

			// Passing null own codes makes getBatchDetails search by item across the request's
			// location tree.
			batchDetailsModels = getBatchDetails(requestBatchModel, errorMessage, null);
			if (!errorMessage.isEmpty()) {
				// Return type 5 marks messages from the listing, such as no stock, while the
				// possibly empty list is still set.
				inventoryBarCodeModel.setReturnType(5);

			}
			inventoryBarCodeModel.setBatchDetailsModels(batchDetailsModels);

		} else if (multiBarcode) {
			// Lists exactly the matched batches; with no request model, supplier entry codes are
			// not added.
			batchDetailsModels = getBatchDetails(null, errorMessage, inventoryDetailsForBarCode.getBatchOwnCodeList());
			inventoryBarCodeModel.setBatchDetailsModels(batchDetailsModels);
		}
		return inventoryBarCodeModel;
	}

	// Recalculate clubbed item amounts from the daily rate and request settings
	private void getClubbedAmtCalc(InventoryDetailsForBarCode inventoryDetailsForBarCode,
			Map<String, String> requestMap) {
		// Walks the clubbed rows once, changing rows in place and rebuilding the clubbed total.
		// Metal rows whose value and rate methods are both 2 are re-priced from the daily rate for
		// the request's instance, rate type, branch and doc date, e.g. rate 5000 on a balance
		// gross of 2.345 gives 11725.00; other rows are zeroed for a shop sample. With
		// calcChargeableNtWt "true", rows tagged 3 are zeroed and their old amount is taken off
		// the total.
		BigDecimal newRate = BigDecimal.ZERO;
		double totalClubbedAmountToSubstract = 0.0;
		double totalClubbedAmountToApply = 0.0;
		boolean shopSample = false;
		if ((requestMap.containsKey("shopSample"))) {
			shopSample = Boolean.valueOf(requestMap.get("shopSample").toString());
		}

		for (InventoryClubbedItemDetails inventoryClubbedItemDetails : inventoryDetailsForBarCode
				.getInventoryClubbedItemDetails()) {
			// Checked before re-pricing, so a tagged metal row zeroed here can still get a new
			// rate and amount below.
			if (requestMap.containsKey("calcChargeableNtWt")) {
				if (Boolean.parseBoolean(requestMap.get("calcChargeableNtWt").toString())) {

					if (inventoryDetailsForBarCode != null) {
						if (inventoryClubbedItemDetails.getSubtractFromGrWt() == 3) {
							totalClubbedAmountToSubstract += inventoryClubbedItemDetails.getAmount();

							inventoryClubbedItemDetails.setAmount(0.0);
							inventoryClubbedItemDetails.setRate(0);
						}
					}
				}

			}
			// Compares enum ordinals, so this covers PLATINUM and every ItemType declared before
			// it.
			if (inventoryClubbedItemDetails.getItemType() <= ItemType.PLATINUM.ordinal()
					&& inventoryClubbedItemDetails.getValueCalculationMethod() == 2
					&& inventoryClubbedItemDetails.getRateCalculationMethod() == 2) {

				// Without both instanceCode and rateType the row keeps its stored rate and amount.
				if (requestMap.containsKey("instanceCode") && requestMap.containsKey("rateType")) {
					DailyRateViewModel dailyRateViewModel = new DailyRateViewModel();
					dailyRateViewModel.setInstCode(Integer.valueOf(requestMap.get("instanceCode")));
					dailyRateViewModel.setRateType(Integer.valueOf(requestMap.get("rateType")));
					dailyRateViewModel.setItemType(inventoryClubbedItemDetails.getItemType());
					dailyRateViewModel.setPurity(inventoryClubbedItemDetails.getPurity());

					// A missing branchCode means branch 0.
					String brCode = "0";
					if ((requestMap.containsKey("branchCode"))) {
						brCode = String.valueOf(requestMap.get("branchCode"));
					}
					dailyRateViewModel.setBranchCode(Integer.valueOf(brCode));
					dailyRateViewModel.setDate(requestMap.get("docDate"));
					newRate = this.inventoryMasterService.getRateContext(dailyRateViewModel);
					// A zero rate leaves the stored rate, amount and unit name unchanged.
					if (((newRate).compareTo(BigDecimal.ZERO)) != 0) {
						inventoryClubbedItemDetails.setUnitName("MLT");
						inventoryClubbedItemDetails.setRate(newRate.doubleValue());
						inventoryClubbedItemDetails.setAmount(newRate
								.multiply(BigDecimal.valueOf(inventoryClubbedItemDetails.getBalQtyInUnitGross()))
								.setScale(2, RoundingMode.HALF_UP).doubleValue());

					}
				}
			} else {
				// Setting amount to 0 where shopsample is true
				if (shopSample) {
					inventoryClubbedItemDetails.setRate(0);
					inventoryClubbedItemDetails.setAmount(0);

				}
			}

			// Every row counts, including rows just zeroed.
			totalClubbedAmountToApply += inventoryClubbedItemDetails.getAmount();
		}
		// Two steps: the sum of row amounts, then the set-aside chargeable amounts taken off.
		inventoryDetailsForBarCode.setClubbedItemAmount(totalClubbedAmountToApply);
		// setting amount after substracting Chargable Nt wt
		inventoryDetailsForBarCode
				.setClubbedItemAmount(inventoryDetailsForBarCode.getClubbedItemAmount() - totalClubbedAmountToSubstract);

	}

	/**
	 * Two modes share one open, tenant-scoped query on batch stock. With batchOwnCode null it
	 * searches the request's item across the location and its children, with range and label
	 * filters and a mode-dependent particular, rate and mrpAmount column; with own codes it loads
	 * just those batches. Rows are projected into BatchDetailsModel and batches with no usable
	 * stock are dropped. When the query finds nothing, a stock message is added and the list is
	 * empty.
	 */
	@Override
	public List<BatchDetailsModel> getBatchDetails(RequestBatchModel requestBatchModel, List<String> errorMessage,
			List<Long> batchOwnCode) {
		List<BatchDetailsModel> batchDetailsModel = new ArrayList<>();
		List<BatchDetailsModel> finalBatchDetailsModel = new ArrayList<>();
		String[] messageStr = new String[2];
		ProjectionList projList = Projections.projectionList();
		// creating criteria on inventory batch stock with alias b
		Criteria criteria = this.inventoryDataRepository.createCriteria(InventoryBatchstock.class, "b");
		// alias for item master
		criteria.createAlias("b.itemMaster", "im");
		// alias for category master
		criteria.createAlias("b.categoryMaster", "cm", Criteria.LEFT_JOIN);
		// alias for location
		criteria.createAlias("b.locationMaster", "lm");

		// isCompleteFlag false keeps closed batches out in both modes.
		criteria.add(Restrictions.eq("b.compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("b.tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("b.isCompleteFlag", false));

		// no batch codes given: search by item and location from the request
		if (batchOwnCode == null) {
			List<Integer> locationList = this.getLocationList(requestBatchModel.getLocationCode());
			criteria.add(Restrictions.eq("b.itemCode", requestBatchModel.getItemCode()))
					.add(Restrictions.in("b.locationCode", locationList));

			// if order_reference code is there then searching only for order covered item
			if ((requestBatchModel.getOrderReferenceCode()) > 0) {
				criteria.add(Restrictions.eq("b.orderMainReferenceCode", (long) (requestBatchModel.getOrderReferenceCode())));
			}
			// For batch creation mode 1 the weight range wins over the MRP range, and a range
			// applies only when its upper bound is positive and its lower bound is not negative:
			// fromWt 0 and toWt 5 keep gross balances from 0 to 5 inclusive, while toWt 0 turns to
			// the MRP range instead.
			if (requestBatchModel.getBatchCreationMode() == 1) {
				// searching by weight range
				if ((requestBatchModel.getFromWt() >= 0 && requestBatchModel.getToWt() > 0)) {
					criteria.add(
							Restrictions.ge("b.balQtyInUnitGross", BigDecimal.valueOf(requestBatchModel.getFromWt())))
							.add(Restrictions.le("b.balQtyInUnitGross",
									BigDecimal.valueOf(requestBatchModel.getToWt())));
				}
				// searching by MRP range
				else if (requestBatchModel.getFromMrpAmount() >= 0 && requestBatchModel.getToMrpAmount() > 0) {
					criteria.add(
							Restrictions.ge("b.itemAmount", BigDecimal.valueOf(requestBatchModel.getFromMrpAmount())))
							.add(Restrictions.le("b.itemAmount",
									BigDecimal.valueOf(requestBatchModel.getToMrpAmount())));
				}
				// condition when taking loose batch for label items
				if (requestBatchModel.getShowLooseBatchForLabelItems() == 1) {
					// loose batches are included

				} else {
					// only labelled batches
					if (requestBatchModel.getShowLooseBatchForLabelItems() == 2) {
						// Value 2 keeps labelled batches only; values other than 1 and 2 add no
						// filter, the same as 1.
						criteria.add(Restrictions.ne("b.labelNo", 0));
						criteria.add(Restrictions.ne("b.barCode", ""));

					}
				}

				// particular is the barcode for label-wise batches and the batch description
				// otherwise; mrpAmount is the item amount for label-wise batches and the batch
				// rate otherwise.
				projList.add(Projections.property("b.barCode"), "particular");

			} else {
				projList.add(Projections.property("b.batchDescription"), "particular");
				projList.add(Projections.property("b.rate"), "rate");

			}
			if (requestBatchModel.getBatchCreationMode() == 1) {
				projList.add(Projections.property("b.itemAmount"), "mrpAmount");
			} else {
				projList.add(Projections.property("b.rate"), "mrpAmount");
			}
		} else {
			// In own-code mode none of particular, rate or mrpAmount is projected, so those fields
			// keep their BatchDetailsModel defaults.
			criteria.add(Restrictions.in("b.ownCode", batchOwnCode));
		}

		// Runs the unprojected query first as an existence check; the projected query runs again
		// below.
		if (!criteria.list().isEmpty()) {
			projList.add(Projections.property("b.ownCode"), "batchCode");
			projList.add(Projections.property("im.allowNegativeBalance"), "allowNegative");
			projList.add(Projections.property("lm.name"), "locationName");
			projList.add(Projections.property("b.locationCode"), "locationCode");
			projList.add(Projections.property("b.categoryCode"), "categoryCode");
			projList.add(Projections.property("cm.name"), "categoryName");
			projList.add(Projections.property("b.purityCode"), "purityCode");
			projList.add(Projections.property("b.purity"), "purity");
			projList.add(Projections.property("b.balQtyInPacking"), "pcs");
			projList.add(Projections.property("b.balQtyInUnitGross"), "grossUnitQty");
			projList.add(Projections.property("b.balQtyInUnitNet"), "netUnitQty");
			projList.add(Projections.property("im.entryMode"), "entryMode");
			projList.add(Projections.property("im.name"), "itemName");
			projList.add(Projections.property("b.orderNo"), "orderNo");
			projList.add(Projections.property("b.labelNo"), "labelNo");
			projList.add(Projections.property("b.supplierCode"), "supplierCode");
			projList.add(Projections.property("b.setItemCode"), "setItemCode");
			projList.add(Projections.property("b.setNo"), "setNo");
			projList.add(Projections.property("im.allowNegativeStockFor"), "allowNegativeStockFor");
			criteria.setProjection(projList);
			// aliasToBean sets each alias as a property of BatchDetailsModel, so every alias above
			// must name a setter there with a matching type.
			criteria.setResultTransformer(Transformers.aliasToBean(BatchDetailsModel.class));
			batchDetailsModel = criteria.list();
			for (BatchDetailsModel model : batchDetailsModel) {
				// if allow Negative Stock For not define then set it to entry mode
				if (model.getAllowNegativeStockFor() == 0) {
					// 0 means unset; the entry mode stands in, so weight items guard net weight
					// and piece items guard pieces.
					model.setAllowNegativeStockFor(model.getEntryMode());

				}

				// entry mode is weight and stock is not available
				if ((model.getEntryMode() == 2
						&& ((!model.isAllowNegative() && (model.getNetUnitQty().compareTo(BigDecimal.ZERO) <= 0))
								|| (model.isAllowNegative() && (model.getNetUnitQty().compareTo(BigDecimal.ZERO) == 0))))
						// entry mode is piece and stock is not available
						|| (model.getEntryMode() == 1
								&& ((!model.isAllowNegative() && (model.getPcs().compareTo(BigDecimal.ZERO) <= 0))
										|| (model.isAllowNegative()
												&& (model.getPcs().compareTo(BigDecimal.ZERO) == 0))))
						// negative stock not allowed for the configured quantity
						|| ((!model.isAllowNegative())
								&& ((model.getAllowNegativeStockFor() == 1
										&& ((model.getPcs().compareTo(BigDecimal.ZERO)) <= 0))
										|| (model.getAllowNegativeStockFor() == 2
												&& ((model.getNetUnitQty().compareTo(BigDecimal.ZERO)) <= 0))
										|| (model.getAllowNegativeStockFor() == 3
												&& (model.getNetUnitQty().compareTo(BigDecimal.ZERO)) <= 0
												&& ((model.getPcs().compareTo(BigDecimal.ZERO)) <= 0))))
						|| (model.isAllowNegative()
								&& ((model.getNetUnitQty().compareTo(BigDecimal.ZERO)) == 0)
								&& ((model.getPcs().compareTo(BigDecimal.ZERO)) == 0))) {

				} else {
					// Kept only when no drop rule fires. Without negative balance, a non-positive
					// quantity of the entry mode or of the allowNegativeStockFor measure (1
					// pieces, 2 net, 3 both) drops the batch; with it, only an entry-mode quantity
					// of exactly zero, or net and pieces both zero, does. Example: weight item, no
					// negative balance, net 1.5, pieces 0, measure unset: kept, since the measure
					// falls back to net; with measure 1 it is dropped for its 0 pieces. A
					// negative-allowed batch at net -0.4 is kept.
					finalBatchDetailsModel.add(model);
				}
			}
		} else {
			// no stock found
			if (requestBatchModel.getItemCode() == 0) {
				// Item code 0 cannot be named, so a fixed message stands in for the
				// stock_not_available text.
				errorMessage.add("Itemcode received zero while fetching batch details");

			} else {
				// if total qty is found zero then error message in case of item
				String itemName = this.inventoryMasterService.getFieldValueFromEngine(
						this.inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "name",
						requestBatchModel.getItemCode()).toString();
				// Location code 0 or less leaves the name blank in the message.
				String locationName = "";
				if ((requestBatchModel.getLocationCode()) > 0) {
					locationName = this.inventoryMasterService.getFieldValueFromEngine(
							this.inventoryDataRepository.getTenantIdentity().getCompCode(), "LocationMaster", "name",
							requestBatchModel.getLocationCode()).toString();

				}
				messageStr[0]=itemName.trim();
				messageStr[1]=locationName.trim();
				errorMessage.add(customMessageSource.getMessage("stock_not_available",messageStr));
			}
		}
		// Supplier entry codes are added only on request, and only to the filtered list.
		if (requestBatchModel != null) {
			if (requestBatchModel.isDisplayEntryCode()) {
				return finalBatchDetailsModel = getSupplierNameAddedInResult(finalBatchDetailsModel);

			}
		}
		return finalBatchDetailsModel;
	}

	/**
	 * Collects the supplier codes of all batches into one comma list, fetches entry codes of
	 * non-cancelled suppliers with those codes for the tenant and company in a single query, then
	 * copies each entry code onto every batch with the same supplier. For suppliers 12, 12 and 40
	 * the clause reads "in(12,12,40)"; repeats do no harm inside IN. Batches with no matching
	 * supplier keep their entry code as it was, and the list is changed in place and returned.
	 */
	public List<BatchDetailsModel> getSupplierNameAddedInResult(List<BatchDetailsModel> result) {
		// fill supplier entry code for each batch
		StringBuilder supplierStr = new StringBuilder(5 + result.size());
		// Both capacities are only starting sizes; the builders grow as needed.
		StringBuilder supplierClause = new StringBuilder(20 + supplierStr.length());

		// Returning early avoids building "in()", an empty list the query cannot use.
		if (result.isEmpty() && result.size() == 0)
			return result;

		else {
			for (BatchDetailsModel batchDetailsModel : result) {
				if (supplierStr.toString().compareToIgnoreCase("") == 0) {
					supplierStr = supplierStr.append(batchDetailsModel.getSupplierCode()).append("");
				}

				else {
					supplierStr = supplierStr.append(",").append(batchDetailsModel.getSupplierCode());
				}

			}

			Query hqlQuery = null;
			TenantIdentity tenantIdentity = this.inventoryDataRepository.getTenantIdentity();
			StringBuilder query = new StringBuilder(250);

			// Codes are int values joined into the query text; compCode and tenantCode are bound
			// as parameters.
			supplierClause = supplierClause.append("and s.id.masterCode in(").append(supplierStr).append(")");

			query = query
					.append(" select s.id.masterCode as supplierCode, s.entryCode as entryCode from  ")
					.append(" SupplierMaster s where s.cancelFlag = false ")
					.append(supplierClause).append(" and s.id.compCode =:compCode and s.id.tenantCode =:tenantCode");
			hqlQuery = this.inventoryDataRepository.createQuery(query.toString());

			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> supplier = hqlQuery.list();

			for (BatchDetailsModel batchDetailsModel : result) {
				for (Map<String, Object> map : supplier) {
					// masterCode must come back as an Integer for this cast.
					int supplierCode = (Integer) map.get("supplierCode");
					int batchSupplierCode = batchDetailsModel.getSupplierCode();

					// When several rows share the code the last one written wins.
					if (supplierCode == batchSupplierCode)
						batchDetailsModel.setEntryCode(map.get("entryCode").toString());
				}
			}

			return result;
		}

	}

	// Recalculate Stone rate in clubbed
	@Override
	public void getStoneRate(InventoryDetailsForBarCode inventoryDetailsForBarCode, int rateType,
			boolean attrwiseRateVarience) {
		// Re-prices each clubbed row and, when the result is non-zero, replaces the clubbed total.
		// Metal rows (PLATINUM and ItemTypes declared before it) take the daily rate for the rate
		// date, or today when none is set, at rate type 1 whatever rateType is passed, keeping
		// their old rate when the lookup gives null or zero; amount is rate times balance gross,
		// unrounded. Other rows take a diamond rate from item, category, pieces, weight and
		// attributes at the given rateType.
		double totalClubbedAmount = 0;
		List<String> errorMessage = new ArrayList<>();
		// One request object serves every row; each field it uses is set again on every pass, so
		// no value carries over between rows.
		DailyRateViewModel dailyRate = new DailyRateViewModel();
		for (InventoryClubbedItemDetails inventoryClubbedItemDetails : inventoryDetailsForBarCode
				.getInventoryClubbedItemDetails()) {

			if (inventoryClubbedItemDetails.getItemType() <= ItemType.PLATINUM.ordinal()) {

				if ((inventoryDetailsForBarCode.getRateDate()) == null) {
					dailyRate.setDate(
							dateUtility.getLocalDateFormattedString(dateUtility.getLocalDate()));

				} else {
					dailyRate.setDate(inventoryDetailsForBarCode.getRateDate());
				}
				dailyRate.setItemType(inventoryClubbedItemDetails.getItemType());
				dailyRate.setBranchCode(inventoryDetailsForBarCode.getBranchCode());
				dailyRate.setRateType(1);
				dailyRate.setInstCode(inventoryDetailsForBarCode.getRateInstCode());
				// Non-gold metals are priced by the item's rateTypeCode in the purity slot, e.g.
				// an item with rateTypeCode 3 looks up purity 3; a null field means 1. Gold uses
				// the row's real purity.
				if ((inventoryClubbedItemDetails.getItemType()) != ItemType.GOLD.ordinal()) {
					int rateTypeCode = 1;

					Object obj = this.inventoryMasterService.getFieldValueFromEngine(
							this.inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster",
							"rateTypeCode", inventoryClubbedItemDetails.getItemCode());
					if (obj != null) {
						rateTypeCode = (Integer) obj;
					}
					dailyRate.setPurity(BigDecimal.valueOf(rateTypeCode));

				} else {
					dailyRate.setPurity(inventoryClubbedItemDetails.getPurity());

				}
				BigDecimal rate = this.inventoryMasterService.getRateContext(dailyRate);
				if ((rate == null) || ((rate).compareTo(BigDecimal.ZERO)) == 0) {
					rate = BigDecimal.valueOf(inventoryClubbedItemDetails.getRate());
				}
				inventoryClubbedItemDetails.setRate(rate.doubleValue());
				inventoryClubbedItemDetails.setAmount(rate.doubleValue()
						* inventoryClubbedItemDetails.getBalQtyInUnitGross());
				totalClubbedAmount += inventoryClubbedItemDetails.getAmount();
			} else {
				// Logic From DiamondRateCalculation start
				InventoryDiamondRateDetails inventoryDiamondRateDetails = new InventoryDiamondRateDetails();
				inventoryDiamondRateDetails.setItemCode(inventoryClubbedItemDetails.getItemCode());
				inventoryDiamondRateDetails.setCategoryCode(inventoryClubbedItemDetails.getCategoryCode());
				// The cast truncates, so 2.9 pieces are sent as 2.
				inventoryDiamondRateDetails.setPcs((int) inventoryClubbedItemDetails.getQtyInPacking());
				inventoryDiamondRateDetails.setStartingWt(
						BigDecimal.valueOf(inventoryClubbedItemDetails.getBalQtyInUnitGross()));
				inventoryDiamondRateDetails.setAttributeList(
						getAttributeList(inventoryClubbedItemDetails.getInventoryAttributeDetails()));
				inventoryDiamondRateDetails.setRateType(rateType);
				inventoryDiamondRateDetails.setAttrWiseRateVariance(attrwiseRateVarience);
				BigDecimal dRate = this.inventoryMasterService.getDiamondRateContext(inventoryDiamondRateDetails,
						errorMessage);
				// Lookup messages are dropped; a failed lookup shows only through the returned
				// rate.
				if (!errorMessage.isEmpty()) {
					errorMessage.clear();
				}
				// Valuation method 1 keeps the stored amount whatever the diamond rate. Example:
				// rate 45000.456 on 0.37 gives 16650.16872, stored as 16650.17 with rate 45000.46.
				if ((dRate.compareTo(BigDecimal.ZERO)) > 0
						&& inventoryClubbedItemDetails.getValueCalculationMethod() != 1) {

					double diamondAmount = (double) ((dRate.doubleValue())
							* inventoryClubbedItemDetails.getBalQtyInUnitGross());
					inventoryClubbedItemDetails.setRate(Math.round((dRate.doubleValue()) * 100.0) / 100.0);
					inventoryClubbedItemDetails.setAmount(Math.round(diamondAmount * 100.0) / 100.0);
					// The running total is rounded to two places after each diamond row; metal
					// rows add to it unrounded.
					totalClubbedAmount = Math.round((totalClubbedAmount + diamondAmount) * 100.0) / 100.0;
				} else {
					totalClubbedAmount += inventoryClubbedItemDetails.getAmount();
				}
			}
		}

		// A zero total leaves the clubbed amount already set, so an empty list or rows that all
		// price to zero do not wipe it.
		if (totalClubbedAmount != 0) {
			inventoryDetailsForBarCode.setClubbedItemAmount(totalClubbedAmount);
		}
	}

	/**
	 * Copies attribute code and lookup code in list order for the diamond rate lookup; other
	 * attribute fields are not carried.
	 */
	@Override
	public List<DiamondAttributeListModel> getAttributeList(
			List<InventoryAttributeDetails> inventoryAttributeDetails) {
		List<DiamondAttributeListModel>diamondAttributeListModels=new ArrayList<>();
		for (InventoryAttributeDetails inventoryAttributeDetails2 : inventoryAttributeDetails) {
			DiamondAttributeListModel diamondAttributeListModel = new DiamondAttributeListModel();
			diamondAttributeListModel.setAttributeCode(inventoryAttributeDetails2.getAttributeCode());
			diamondAttributeListModel.setAttributeValueCode((inventoryAttributeDetails2.getAttributeLookupCode()));
			diamondAttributeListModels.add(diamondAttributeListModel);
		}
		return diamondAttributeListModels;
	}
	
	/**
	 * Loads the open batches of a customer order, only rows at entry club position 1 and, on a
	 * recopy, only the requested order items. It keeps those lying at the request's location or
	 * below it, checks availability, and passes the rest to validateClubbedDetails for pricing and
	 * conversion. An order own code of 0 or less returns an empty list with no message.
	 */
	@Override
	public List<VoucherInventoryViewModel> getOrderInventoryDetails(OrderItemRequestViewModel orderItemRequestViewModel,
			List<String> errorMessage) {
		long orderOwnCode = 0;
		int recalculateDiamondRate = 0;
		int locationCode = 0;

		List<InventoryBatchstock> inventoryBatchstockList = new ArrayList<InventoryBatchstock>();
		List<InventoryBatchstock> newBatchStockList = new ArrayList<InventoryBatchstock>();
		List<InventoryDetailsForBarCode> resultList = new ArrayList<InventoryDetailsForBarCode>();
		List<VoucherInventoryViewModel> convertedList = new ArrayList<VoucherInventoryViewModel>();
		int checkFlag = 0;

		orderOwnCode = orderItemRequestViewModel.getOrderOwnCode();
		recalculateDiamondRate = orderItemRequestViewModel.getRecalculateDiamondRate();
		List<Integer> subLocationList = new ArrayList<Integer>();
		locationCode = orderItemRequestViewModel.getLocationCode();

		if (locationCode > 0) {
			// With location code 0 the list stays empty, so no batch passes the location check
			// below.
			subLocationList = inventoryDataRepository.getChilds(LocationMaster.class, locationCode, 0);
		}

		if (orderOwnCode > 0) {
			Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);
			criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()));
			criteria.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
			criteria.add(Restrictions.eq("orderMainReferenceCode", (orderOwnCode)));
			criteria.add(Restrictions.eq("entryClubPosition", 1));
			criteria.add(Restrictions.eq("isCompleteFlag", false));
			// A recopy takes only the order items named in the request; distinct runs on the view
			// models before the own codes are mapped, so a repeated code can appear twice in the
			// IN list, which matches the same rows.
			if (orderItemRequestViewModel.getIsRecopyFlag() == 1) {
				List<Long> orderItemList = orderItemRequestViewModel.getOrderItemDetailsViewModel().stream()
						.distinct().map(a -> a.getOwnCode()).collect(Collectors.toList());
				criteria.add(Restrictions.in("orderItemReferenceCode", orderItemList));
			}
			boolean allItemNotFoundInLocation = true;
			boolean foundInLocation = false;
			List<String> actualLocationListOfItem = new ArrayList<String>();
			// The first list call is an existence check; the query then runs again.
			if ((!criteria.list().isEmpty()) && orderOwnCode != 0) {

				inventoryBatchstockList = criteria.list();

				for (InventoryBatchstock batchStock : inventoryBatchstockList) {
					foundInLocation = false;
					foundInLocation = checkItemInGivenLocationOrNot(batchStock.getLocationCode(), subLocationList);

					if (foundInLocation)
					{						

						allItemNotFoundInLocation = false;
						newBatchStockList.add(batchStock);
					}

					else

					{
						// Loads the batch's current location only to name it in the message.
						LocationMasterId id = new LocationMasterId();
						id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
						id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
						id.setMasterCode(batchStock.getLocationCode());
						LocationMaster locMst = (LocationMaster) this.inventoryDataRepository
								.getById(LocationMaster.class, id);

						actualLocationListOfItem.add("Barcode :" + batchStock.getBarCode() + ", "
								+ batchStock.getItemMaster().getName() + "  item not found at branch, Item now at " + locMst.getName());
					}

				}
				// Messages are added only when no batch at all lies in the requested tree; once
				// one does, batches elsewhere are dropped without a message.
				if (allItemNotFoundInLocation) {
					errorMessage.addAll(actualLocationListOfItem);

				}
				// Availability and detail building happen per batch; conversion runs only if at
				// least one remains.
				resultList = checkBatchStockForOrder(newBatchStockList);
				if (!resultList.isEmpty()) {
					convertedList = validateClubbedDetails(resultList, errorMessage, orderItemRequestViewModel,
							recalculateDiamondRate, locationCode);
				}

			}

		}
		return convertedList;
	}

	private boolean checkItemInGivenLocationOrNot(int locationCode, List<Integer> subLocationList) {
		for (Integer loc : subLocationList) {
			// loc is unboxed for ==, so values are compared, not Integer references.
			if (loc == locationCode)
				return true;
		}
		return false;
	}
	
	/**
	 * Flattens details into voucher lines. Each details object with pieces, gross or net above
	 * zero yields an ornament line followed by its stone lines and then its service-charge lines,
	 * all sharing one serial as entry club code, own code and line item number. Objects with all
	 * three quantities at zero are skipped and use no serial, so details [stocked, empty, stocked]
	 * get serials 1 and 2. inventoryFlag marks lines for creation, zeroes clubbed amounts on stone
	 * and service lines, and sets unit code 0 on the ornament.
	 */
	@Override
	public List<VoucherInventoryViewModel> getConvertedNewModel(
			List<InventoryDetailsForBarCode> inventoryDetailsForBarCode, boolean inventoryFlag,
			TransactionType transactionType, int inLocationCode) {
		List<VoucherInventoryViewModel> resultList = new ArrayList<VoucherInventoryViewModel>();
		Set<VoucherInventorySubViewModel> attributeList = new HashSet<>();
		int serialNo = 0;
		String varCategoryname = "";
		Object categoryName = null;
		Object itemName = null;
		String varItemName = "";
		int checkOwnCode = 0;
		Double finalItemAmount = new Double(0);
		String suppName = "";
		
		String varSubCategoryname  = "";
		Object subCategoryName = null;

		for (InventoryDetailsForBarCode inventoryDetailsForBarCode2 : inventoryDetailsForBarCode) {

			if (inventoryDetailsForBarCode2.getPackingQty() > 0 || inventoryDetailsForBarCode2.getUnitQtyGross() > 0
					|| inventoryDetailsForBarCode2.getUnitQtyNet() > 0) {
				serialNo++;
				finalItemAmount = new Double(0);
				VoucherInventoryViewModel voucherInventoryViewModel = new VoucherInventoryViewModel();
				
				// Challan fields travel only with a pending challan own code above zero.
				if (inventoryDetailsForBarCode2.getPendingChaOwnCode() > 0) {
					voucherInventoryViewModel.setPendingChaOwnCode(inventoryDetailsForBarCode2.getPendingChaOwnCode());
					voucherInventoryViewModel.setChallanNoDate(inventoryDetailsForBarCode2.getChallanNoDate());
					voucherInventoryViewModel.setChallanOwnCode(inventoryDetailsForBarCode2.getChallanOwnCode());
					voucherInventoryViewModel.setOurPurChaNo(inventoryDetailsForBarCode2.getOurPurChaNo());
					voucherInventoryViewModel.setRateFix(inventoryDetailsForBarCode2.getRateFix());
				}
				if (inventoryDetailsForBarCode2.getChallanType() > 0) {
					voucherInventoryViewModel.setChallanNo(inventoryDetailsForBarCode2.getChallanNo());
					voucherInventoryViewModel.setChallanType(inventoryDetailsForBarCode2.getChallanType());
				}
				// A non-blank supplier name is carried in shopSampleDesc; otherwise it is set to
				// "".
				if (inventoryDetailsForBarCode2.getSupplierName()!=null &&inventoryDetailsForBarCode2.getSupplierName().compareToIgnoreCase("")!=0) {
					voucherInventoryViewModel.setShopSampleDesc(inventoryDetailsForBarCode2.getSupplierName());
				}
				else {
					voucherInventoryViewModel.setShopSampleDesc("");
				}
				voucherInventoryViewModel.setSupplierCode(inventoryDetailsForBarCode2.getSupplierCode());
				// The supplier column shows the entry code or the name depending on the details'
				// showSuppEntryCode; a null lookup leaves the view model's default.
				if ((inventoryDetailsForBarCode2.getSupplierCode()) > 0) {
					suppName="";
						if (inventoryDetailsForBarCode2.isShowSuppEntryCode()) {
							suppName = (String) inventoryMasterService.getFieldValueFromEngine(
									this.inventoryDataRepository.getTenantIdentity().getCompCode(), "SupplierMaster",
									"entryCode", inventoryDetailsForBarCode2.getSupplierCode());
						}else {
							suppName = (String) inventoryMasterService.getFieldValueFromEngine(
									this.inventoryDataRepository.getTenantIdentity().getCompCode(), "SupplierMaster",
									"name", inventoryDetailsForBarCode2.getSupplierCode());
							
						}

						if (suppName != null) {
							voucherInventoryViewModel.setSupplierName(suppName);
						}
					
				}
				voucherInventoryViewModel.setActionRequest(1);
				voucherInventoryViewModel.setBarCode(inventoryDetailsForBarCode2.getBarCode());
				if (inventoryDetailsForBarCode2.getSetBarcode() != null) {
					voucherInventoryViewModel.setSetBarcode(inventoryDetailsForBarCode2.getSetBarcode());
				}
				if (inventoryDetailsForBarCode2.getBatchCode() != null) {
					voucherInventoryViewModel.setBatchCode(inventoryDetailsForBarCode2.getBatchCode());
				}
				voucherInventoryViewModel.setBatchCreationMode(
						(byte) inventoryDetailsForBarCode2.getItemMasterModel().getBatchCreationMethod());
				voucherInventoryViewModel.setBatchNo(inventoryDetailsForBarCode2.getBatchNo());
				voucherInventoryViewModel.setCategoryCode(inventoryDetailsForBarCode2.getCategoryCode());
				voucherInventoryViewModel.setSetNo(inventoryDetailsForBarCode2.getSetNo());
				voucherInventoryViewModel.setSetItemCode(inventoryDetailsForBarCode2.getSetItemcode());
				voucherInventoryViewModel.setTag(inventoryDetailsForBarCode2.getTag());
				voucherInventoryViewModel.setOrderNo(inventoryDetailsForBarCode2.getOrderNo());

				categoryName = this.inventoryMasterService.getFieldValueFromEngine(
						this.inventoryDataRepository.getTenantIdentity().getCompCode(), "CategoryMaster", "name",
						 (inventoryDetailsForBarCode2.getCategoryCode()));

				// A missing category name shows as "Not Applicable".
				if (categoryName != null) {
					varCategoryname = categoryName.toString();
				} else {
					varCategoryname = "Not Applicable";
				}
				
				//for subcategory
				voucherInventoryViewModel.setSubCategoryCode(inventoryDetailsForBarCode2.getSubCategoryCode());
				
				// A positive code looks the name up and zero clears it; a missing name shows as
				// "Not Applicable".
				if (inventoryDetailsForBarCode2.getSubCategoryCode() > 0) {
					
					subCategoryName = this.inventoryMasterService.getFieldValueFromEngine(
							this.inventoryDataRepository.getTenantIdentity().getCompCode(), "SubCategoryMaster", "name",
							 (inventoryDetailsForBarCode2.getSubCategoryCode()));
					
				} else if ((inventoryDetailsForBarCode2.getSubCategoryCode()) == 0) {
					subCategoryName = null;
				}
				
				if (subCategoryName != null) {
					varSubCategoryname = subCategoryName.toString();
				} else {
					varSubCategoryname = "Not Applicable";
				}				
				
				voucherInventoryViewModel.setSubCategoryName(varSubCategoryname);

				voucherInventoryViewModel.setInvDate(inventoryDetailsForBarCode2.getInvDate());
				voucherInventoryViewModel.setVoucherNo(inventoryDetailsForBarCode2.getVoucherNo());

				voucherInventoryViewModel.setCategoryName(varCategoryname);
				voucherInventoryViewModel.setClubbedItemAmount(inventoryDetailsForBarCode2.getClubbedItemAmount());
				voucherInventoryViewModel.setClubbedItemQtyInPacking(inventoryDetailsForBarCode2.getClubbedItemPcs());
				voucherInventoryViewModel.setClubbedItemQtyInUnit(inventoryDetailsForBarCode2.getClubbedItemWeight());
				voucherInventoryViewModel
						.setClubbedServiceChargesAmount(inventoryDetailsForBarCode2.getServiceChargesForSale());
				// The serial ties the ornament to its stone and service lines, which get the same
				// entry club code.
				voucherInventoryViewModel.setEntryClubCode(serialNo);
				voucherInventoryViewModel.setEntryClubPosition(EntryClubPosition.ORNAMENT);
				voucherInventoryViewModel.setInLocationCode(inLocationCode);
				attributeList = this
						.getAttributeDetailsForOrder(inventoryDetailsForBarCode2.getInventoryAttributeDetails());
				voucherInventoryViewModel.setInventorySubDetails(attributeList);
				voucherInventoryViewModel.setItemAmount(inventoryDetailsForBarCode2.getItemAmount());
				voucherInventoryViewModel.setChargeableUnitQty(inventoryDetailsForBarCode2.getChargeableUnitQty());
				voucherInventoryViewModel.setPurchaseRate(inventoryDetailsForBarCode2.getPurchaseRate());
				voucherInventoryViewModel.setItemCode(inventoryDetailsForBarCode2.getItemCode());
				itemName = this.inventoryMasterService.getFieldValueFromEngine(
						this.inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "name",
						(inventoryDetailsForBarCode2.getItemCode()));
				if (itemName != null) {
					varItemName = itemName.toString();
				}

				voucherInventoryViewModel.setItemName(varItemName);
				if ((inventoryDetailsForBarCode2.getItemCode()) != 0)

				{
					voucherInventoryViewModel.setItemType(Integer.valueOf((this.inventoryMasterService
							.getFieldValueFromEngine(
									this.inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster",
									"itemSubTypeCode", (inventoryDetailsForBarCode2.getItemCode())))
							.toString()));
				}
				voucherInventoryViewModel.setLabelNo(inventoryDetailsForBarCode2.getLabelNo());
				voucherInventoryViewModel.setOrderNo(inventoryDetailsForBarCode2.getOrderNo());
				voucherInventoryViewModel.setOrderMainReferenceCode(inventoryDetailsForBarCode2.getOrderCode());
				voucherInventoryViewModel.setOutLocationCode(inventoryDetailsForBarCode2.getLocationCode());
				// ownCode is the serial within this result, not a stored key.
				voucherInventoryViewModel.setOwnCode(serialNo);
				voucherInventoryViewModel.setPackingTypeFactor(1.0);
				voucherInventoryViewModel.setPurity(inventoryDetailsForBarCode2.getPurity());
				voucherInventoryViewModel.setPurityCode(inventoryDetailsForBarCode2.getPurityCode());
				voucherInventoryViewModel.setPurityDescription(inventoryDetailsForBarCode2.getPurityDescription());
				voucherInventoryViewModel.setQtyInPacking(inventoryDetailsForBarCode2.getPackingQty());
				voucherInventoryViewModel.setQtyInUnitFine(inventoryDetailsForBarCode2.getUnitQtyFine());
				voucherInventoryViewModel.setQtyInUnitGross(inventoryDetailsForBarCode2.getUnitQtyGross());
				voucherInventoryViewModel.setQtyInUnitNet((inventoryDetailsForBarCode2.getUnitQtyNet()));
				voucherInventoryViewModel.setRate(inventoryDetailsForBarCode2.getRate());
				voucherInventoryViewModel.setRatePackingFactor(1.0);
				voucherInventoryViewModel.setTransactionType(transactionType);
				voucherInventoryViewModel.setUnitCode(1);
				voucherInventoryViewModel.setValueCalculationMethod(
						inventoryDetailsForBarCode2.getItemMasterModel().getValueCalculationMethod());
				voucherInventoryViewModel.setItemType(
						inventoryDetailsForBarCode2.getItemMasterModel().getItemSubTypeCode());

				// The ornament's amount is its own value plus clubbed items plus service charges,
				// e.g. 8000 + 50000 + 2500 = 60500; this replaces the item amount set above.
				finalItemAmount = inventoryDetailsForBarCode2.getClubbedItemAmount()
						+ inventoryDetailsForBarCode2.getServiceChargesForSale()
						+ inventoryDetailsForBarCode2.getItemAmount();
				voucherInventoryViewModel.setItemAmount(finalItemAmount);

				voucherInventoryViewModel.setGenerateLabelNo(false);
				voucherInventoryViewModel
						.setOrderItemReferenceCode((inventoryDetailsForBarCode2.getOrderItemReferenceCode()));
				voucherInventoryViewModel.setOrderMainReferenceCode((inventoryDetailsForBarCode2.getOrderReferenceCode()));
				voucherInventoryViewModel.setOrderTrackingOwnCode((inventoryDetailsForBarCode2.getOrderTrackingCode()));
				voucherInventoryViewModel.setLineItemNo(serialNo);
				voucherInventoryViewModel.setLineItemBlockNo((byte) 1);
				voucherInventoryViewModel
						.setInventoryReferenceCode((inventoryDetailsForBarCode2.getInventoryReferenceCode()));

				// Creation mode: action CREATE by ordinal and unit code 0.
				if (inventoryFlag) {

					voucherInventoryViewModel.setActionRequest(OperationType.CREATE.ordinal());
					voucherInventoryViewModel.setUnitCode(0);
					voucherInventoryViewModel.setBatchNo(inventoryDetailsForBarCode2.getBatchNo());
				}
				voucherInventoryViewModel.setTag(inventoryDetailsForBarCode2.getTag());
				voucherInventoryViewModel.setMakeFor(inventoryDetailsForBarCode2.getMakeFor());
				voucherInventoryViewModel.setInterestAmount(inventoryDetailsForBarCode2.getInterestAmount().doubleValue());
				voucherInventoryViewModel.setDocNo(inventoryDetailsForBarCode2.getDocNo());

				voucherInventoryViewModel.setOtherMetalQty(inventoryDetailsForBarCode2.getOtherMetalQty());
				voucherInventoryViewModel.setOldBarCode(inventoryDetailsForBarCode2.getOldBarCode());
				voucherInventoryViewModel.setSalesBillNo(inventoryDetailsForBarCode2.getSalesBillNo());
				voucherInventoryViewModel.setSalesmanName(inventoryDetailsForBarCode2.getSalesmanName());
				voucherInventoryViewModel.setSalesmanCode(inventoryDetailsForBarCode2.getSalesmanCode());
				voucherInventoryViewModel.setDocumentOwnCode(inventoryDetailsForBarCode2.getDocOwnCode());
				// The item location's branch code is then used as a location code to fetch the
				// name shown as out location; a null name becomes "".
				int branchCode = (int) (inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(), "LocationMaster", "branchCode", inventoryDetailsForBarCode2.getLocationCode()));
				String locationName = (String) this.inventoryMasterService.getFieldValueFromEngine(
						this.inventoryDataRepository.getTenantIdentity().getCompCode(), "LocationMaster", "name", branchCode);
				if (locationName == null) {
					locationName = "";
				}
				voucherInventoryViewModel.setOutLocation(locationName);
				resultList.add(voucherInventoryViewModel);
				checkOwnCode = serialNo;

				if (checkOwnCode == serialNo) {
					// Stone lines go right after their ornament and service lines after them, all
					// with the ornament's serial and line item number.
					resultList.addAll(this.addClubbedItemsList(inventoryDetailsForBarCode2.getInventoryClubbedItemDetails(),
							inventoryDetailsForBarCode2, serialNo, inventoryFlag, transactionType, inLocationCode,
							voucherInventoryViewModel.getLineItemNo()));
					resultList.addAll(this.addLabourItemDetails(inventoryDetailsForBarCode2.getInventoryClubbedServiceCharges(),
							inventoryDetailsForBarCode2, serialNo, inventoryFlag, transactionType,
							voucherInventoryViewModel.getLineItemNo()));
				}
			}

		}

		return resultList;
	}

	/**
	 * A HashSet keeps no order, and whether equal attributes merge depends on the view model's
	 * equals and hashCode.
	 */
	@Override
	public Set<VoucherInventorySubViewModel> getAttributeDetailsForOrder(
			List<InventoryAttributeDetails> inventoryAttributeDetails) {

		Set<VoucherInventorySubViewModel> attributeList = new HashSet<VoucherInventorySubViewModel>();

		for (InventoryAttributeDetails inventoryAttributeDetails2 : inventoryAttributeDetails) {
			VoucherInventorySubViewModel voucherInventorySubViewModel = new VoucherInventorySubViewModel();
			voucherInventorySubViewModel.setAddToBatch(inventoryAttributeDetails2.isAddToBatch());
			voucherInventorySubViewModel.setAttributeCode(inventoryAttributeDetails2.getAttributeCode());
			voucherInventorySubViewModel
					.setAttributeLookupValue(inventoryAttributeDetails2.getAttributeLookupCode());
			voucherInventorySubViewModel.setAttributeValue((inventoryAttributeDetails2.getAttributeValue()));

			attributeList.add(voucherInventorySubViewModel);
		}

		return attributeList;
	}

	/**
	 * One STONES line per clubbed row: barcode and batch number are null, gross and net both take
	 * the balance gross, and tag carries subtractFromGrWt as text, e.g. 3 becomes "3". With
	 * inventoryFlag the clubbed amount is zeroed but the item amount stays.
	 */
	private List<VoucherInventoryViewModel> addClubbedItemsList(
			List<InventoryClubbedItemDetails> inventoryClubbedItemDetails,
			InventoryDetailsForBarCode inventoryDetailsForBarCode, int serialNo, boolean inventoryFlag,
			TransactionType transactionType, int inLocationCode, int lineItemNo)

	{
		List<VoucherInventoryViewModel> clubbedItemsList = new ArrayList<VoucherInventoryViewModel>();
		Set<VoucherInventorySubViewModel> attributeList = new HashSet<>();

		for (InventoryClubbedItemDetails inventoryClubbedItemDetails2 : inventoryClubbedItemDetails) {
			VoucherInventoryViewModel voucherInventoryViewModel = new VoucherInventoryViewModel();
			voucherInventoryViewModel.setActionRequest(1);
			voucherInventoryViewModel.setBarCode(null);
			voucherInventoryViewModel.setBatchCode(inventoryClubbedItemDetails2.getBatchCode());
			voucherInventoryViewModel.setBatchCreationMode((byte) 0);
			voucherInventoryViewModel.setBatchNo(null);
			voucherInventoryViewModel.setItemType(inventoryClubbedItemDetails2.getItemType());
			voucherInventoryViewModel.setCategoryCode(inventoryClubbedItemDetails2.getCategoryCode());
			voucherInventoryViewModel.setCategoryName(inventoryClubbedItemDetails2.getCategoryName());
			voucherInventoryViewModel.setClubbedItemAmount(inventoryClubbedItemDetails2.getClubbedItemAmount());
			voucherInventoryViewModel.setEntryClubCode(serialNo);
			if (inventoryFlag) {
				voucherInventoryViewModel.setClubbedItemAmount(0.0);
			}
			voucherInventoryViewModel.setEntryClubPosition(EntryClubPosition.STONES);
			voucherInventoryViewModel.setInLocationCode(inLocationCode);
			attributeList = this
					.getAttributeDetailsForOrder(inventoryClubbedItemDetails2.getInventoryAttributeDetails());
			voucherInventoryViewModel.setInventorySubDetails(attributeList);
			voucherInventoryViewModel.setItemCode(inventoryClubbedItemDetails2.getItemCode());
			voucherInventoryViewModel.setItemName(inventoryClubbedItemDetails2.getItemName());
			voucherInventoryViewModel.setOrderNo(inventoryDetailsForBarCode.getOrderNo());
			voucherInventoryViewModel.setOrderMainReferenceCode((inventoryDetailsForBarCode.getOrderCode()));
			voucherInventoryViewModel.setOutLocationCode((inventoryDetailsForBarCode.getLocationCode()));
			voucherInventoryViewModel.setOwnCode(serialNo);
			voucherInventoryViewModel.setPackingTypeFactor(1.0);
			voucherInventoryViewModel.setQtyInPacking(inventoryClubbedItemDetails2.getQtyInPacking());
			voucherInventoryViewModel.setQtyInUnitGross((inventoryClubbedItemDetails2.getBalQtyInUnitGross()));
			voucherInventoryViewModel.setQtyInUnitNet((inventoryClubbedItemDetails2.getBalQtyInUnitGross()));
			voucherInventoryViewModel.setRate(inventoryClubbedItemDetails2.getRate());
			voucherInventoryViewModel.setRatePackingFactor(1.0);
			voucherInventoryViewModel.setTransactionType(transactionType);
			voucherInventoryViewModel.setUnitCode(inventoryClubbedItemDetails2.getUnitCode());
			voucherInventoryViewModel.setValueCalculationMethod(inventoryClubbedItemDetails2.getValueCalculationMethod());
			voucherInventoryViewModel.setItemAmount(inventoryClubbedItemDetails2.getAmount());

			voucherInventoryViewModel.setGenerateLabelNo(false);
			voucherInventoryViewModel.setLineItemNo(lineItemNo);
			voucherInventoryViewModel.setTag(Byte.toString((inventoryClubbedItemDetails2.getSubtractFromGrWt())));
			voucherInventoryViewModel.setSequenceNo(inventoryClubbedItemDetails2.getSequenceNo());
			voucherInventoryViewModel.setPurchaseRate(inventoryClubbedItemDetails2.getPurchaseRate());
			voucherInventoryViewModel.setPurity(inventoryClubbedItemDetails2.getPurity().doubleValue());
			// Item types 1 to 3 also report their gross as other metal quantity.
			if (inventoryClubbedItemDetails2.getItemType() != 0
					&& inventoryClubbedItemDetails2.getItemType() <= 3) {
				voucherInventoryViewModel.setOtherMetalQty(inventoryClubbedItemDetails2.getBalQtyInUnitGross());
			}

			clubbedItemsList.add(voucherInventoryViewModel);
		}

		return clubbedItemsList;
	}

	/**
	 * One SERVICECHARGES line per charge row, with names looked up from the category and item
	 * masters; gross and net both take the balance net, purity and fine quantity are 0, and the
	 * unit code is the charge's primary unit.
	 */
	private List<VoucherInventoryViewModel> addLabourItemDetails(
			List<InventoryClubbedServiceCharges> inventoryClubbedServiceCharges,
			InventoryDetailsForBarCode inventoryDetailsForBarCode, int serialNo, boolean inventoryFlag,
			TransactionType transactionType, int lineItemNo) {
		String varCategoryname = "";
		Object categoryName = null;
		Object itemName = null;
		String varItemName = "";
		List<VoucherInventoryViewModel> labourItemList = new ArrayList<VoucherInventoryViewModel>();
		Set<VoucherInventorySubViewModel> attributeList = new HashSet<>();

		for (InventoryClubbedServiceCharges inventoryClubbedServiceCharges2 : inventoryClubbedServiceCharges) {
			VoucherInventoryViewModel voucherInventoryViewModel = new VoucherInventoryViewModel();
			voucherInventoryViewModel.setCategoryCode(inventoryClubbedServiceCharges2.getCategoryCode());

			categoryName = this.inventoryMasterService.getFieldValueFromEngine(
					this.inventoryDataRepository.getTenantIdentity().getCompCode(), "CategoryMaster", "name",
					 (inventoryClubbedServiceCharges2.getCategoryCode()));

			if (categoryName != null) {
				varCategoryname = categoryName.toString();
			}
			voucherInventoryViewModel.setCategoryName(varCategoryname);
			voucherInventoryViewModel.setClubbedServiceChargesAmount(inventoryClubbedServiceCharges2.getAmount());
			if (inventoryFlag) {
				voucherInventoryViewModel.setClubbedServiceChargesAmount(0.0);
			}
			voucherInventoryViewModel.setEntryClubCode(serialNo);
			voucherInventoryViewModel.setEntryClubPosition(EntryClubPosition.SERVICECHARGES);
			// The same empty set instance goes on every service line, so a change made through one
			// line's set shows on all of them.
			voucherInventoryViewModel.setInventorySubDetails(attributeList);
			voucherInventoryViewModel.setItemAmount(inventoryClubbedServiceCharges2.getAmount());
			voucherInventoryViewModel.setItemCode(inventoryClubbedServiceCharges2.getItemCode());
			itemName = this.inventoryMasterService.getFieldValueFromEngine(
					this.inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "name",
					 (inventoryClubbedServiceCharges2.getItemCode()));
			if (itemName != null) {
				varItemName = itemName.toString();
			}
			voucherInventoryViewModel.setBatchCode(inventoryClubbedServiceCharges2.getBatchCode());
			voucherInventoryViewModel.setItemName(varItemName);
			voucherInventoryViewModel.setLabelNo(0);
			voucherInventoryViewModel.setOrderNo(inventoryDetailsForBarCode.getOrderNo());
			voucherInventoryViewModel.setOrderMainReferenceCode((inventoryDetailsForBarCode.getOrderCode()));
			voucherInventoryViewModel.setOutLocationCode((inventoryDetailsForBarCode.getLocationCode()));
			voucherInventoryViewModel.setOwnCode(serialNo);
			voucherInventoryViewModel.setPackingTypeFactor(1.0);
			voucherInventoryViewModel.setPurity(0);
			voucherInventoryViewModel.setPurityCode(0);
			voucherInventoryViewModel.setQtyInPacking((inventoryClubbedServiceCharges2.getBalQtyInPacking()));
			voucherInventoryViewModel.setQtyInUnitFine(0);
			voucherInventoryViewModel.setQtyInUnitGross((inventoryClubbedServiceCharges2.getBalQtyInUnitNet()));
			voucherInventoryViewModel.setQtyInUnitNet((inventoryClubbedServiceCharges2.getBalQtyInUnitNet()));
			voucherInventoryViewModel.setRate(inventoryClubbedServiceCharges2.getRate());
			voucherInventoryViewModel.setRatePackingFactor(1.0);
			voucherInventoryViewModel.setTransactionType(transactionType);
			voucherInventoryViewModel.setUnitCode(inventoryClubbedServiceCharges2.getPrimaryUnitCode());
			voucherInventoryViewModel.setValueCalculationMethod((byte) inventoryClubbedServiceCharges2.getValueCalculationMethod());
			voucherInventoryViewModel.setItemAmount(inventoryClubbedServiceCharges2.getAmount());
			voucherInventoryViewModel.setGenerateLabelNo(false);
			voucherInventoryViewModel.setLineItemNo(lineItemNo);
			voucherInventoryViewModel.setTag(inventoryClubbedServiceCharges2.getTag());
			// Unit code 2 marks the wastage row, as built in calculateOrderLabourCharges, so its
			// metal rate travels as sales rate.
			if (voucherInventoryViewModel.getUnitCode() == 2) {
				voucherInventoryViewModel.setSalesRate(inventoryClubbedServiceCharges2.getWastageMetalRate());

			}

			labourItemList.add(voucherInventoryViewModel);
		}

		return labourItemList;
	}


	/**
	 * Per item, chargeable net weight is worked out first when requested, because the rate and
	 * labour steps read it. An item matched to an order line by order item reference is priced
	 * from that line; an unmatched item, or every item when the request has no order lines, is
	 * priced at the daily rate and its existing charge rows re-costed.
	 */
	private void updateAmountForMainItems(List<InventoryDetailsForBarCode> inventoryDetailsForBarCode,
			OrderItemRequestViewModel orderItemRequestViewModel) {
		List<OrderItemDetailsViewModel> orderItemDetailsViewModel = new ArrayList<>();
		orderItemDetailsViewModel = orderItemRequestViewModel.getOrderItemDetailsViewModel();
		for (InventoryDetailsForBarCode inventoryDetailsForBarCode1 : inventoryDetailsForBarCode) {
			if (orderItemRequestViewModel.getCalcChargeableNtWt())
				this.getChargeableNetWtCalculation(inventoryDetailsForBarCode1);
			if (!orderItemDetailsViewModel.isEmpty()) {
				int orderItemFound = this.fillOrderItemwiseLabourAndWastage(orderItemDetailsViewModel,
						inventoryDetailsForBarCode1, orderItemRequestViewModel);
				// 0 means no order line matched this item.
				if (orderItemFound == 0) {
					this.calculateRateOnDailyRateBasis(inventoryDetailsForBarCode1, orderItemRequestViewModel);
					this.calculateLabourChargesOnDailyRateBasis(orderItemRequestViewModel,
							inventoryDetailsForBarCode1);
				}

			} else {
				this.calculateRateOnDailyRateBasis(inventoryDetailsForBarCode1, orderItemRequestViewModel);
				this.calculateLabourChargesOnDailyRateBasis(orderItemRequestViewModel, inventoryDetailsForBarCode1);
			}

		}

	}

	// function for chargeable net wt calculation
	private void getChargeableNetWtCalculation(InventoryDetailsForBarCode inventoryDetailsForBarCode1) {
		// Weight of clubbed rows tagged 3 joins the net weight as chargeable weight, carats
		// divided by 5 to give grams; their amounts come off the clubbed total and the rows are
		// zeroed. Example: net 10.0 and a 2.5 CTS stone tagged 3 give 10.5, and at rate 6000 the
		// item amount becomes 63000. With no tagged row the chargeable weight equals net and the
		// amount is untouched; an empty clubbed list leaves everything as it was.
		if (!(inventoryDetailsForBarCode1.getInventoryClubbedItemDetails().isEmpty())) {

			double chargeableUnitQty = 0;
			for (InventoryClubbedItemDetails clubbedObj : inventoryDetailsForBarCode1
					.getInventoryClubbedItemDetails()) {
				if (clubbedObj.getSubtractFromGrWt() == 3) {
					if ("CTS".equals(clubbedObj.getUnitName())) {
						chargeableUnitQty += (double) ((clubbedObj.getBalQtyInUnitGross() / 5));

					} else {
						chargeableUnitQty += (clubbedObj.getBalQtyInUnitGross());
					}

					inventoryDetailsForBarCode1
							.setClubbedItemAmount(inventoryDetailsForBarCode1.getClubbedItemAmount() - clubbedObj.getAmount());
					clubbedObj.setAmount(0);
					clubbedObj.setRate(0);
				}
			}

			chargeableUnitQty += (inventoryDetailsForBarCode1.getUnitQtyNet());
			inventoryDetailsForBarCode1.setChargeableUnitQty(chargeableUnitQty);
			if (inventoryDetailsForBarCode1.getChargeableUnitQty() > (inventoryDetailsForBarCode1.getUnitQtyNet())) {
				double itemAmount = inventoryDetailsForBarCode1.getChargeableUnitQty()
						* inventoryDetailsForBarCode1.getRate();
				inventoryDetailsForBarCode1.setItemAmount(itemAmount);
			}

		}
	}

	// function for stone rate calculation
	private void recalculateStoneRateAndAmount(int recalculateDiamondRate, List<InventoryDetailsForBarCode> resultList,
			boolean attrRateVarience, OrderItemRequestViewModel orderItemRequestViewModel) {
		// Runs only when the flag is 1; each item takes the request's date and rate instance
		// before getStoneRate re-prices its stones at rate type 1.
		if (recalculateDiamondRate == 1) {
			if (!resultList.isEmpty()) {
				for (InventoryDetailsForBarCode inventoryDetailsForBarCode2 : resultList) {

					inventoryDetailsForBarCode2.setRateDate(orderItemRequestViewModel.getDate());
					inventoryDetailsForBarCode2.setRateInstCode(orderItemRequestViewModel.getRateInstanceCode());

					this.getStoneRate(inventoryDetailsForBarCode2, 1, attrRateVarience);

				}
			}
		}
	}

	/**
	 * Reloads each batch through the details service and keeps only those the availability check
	 * accepts, building details with category labour and supplier entry code both off.
	 */
	private List<InventoryDetailsForBarCode> checkBatchStockForOrder(List<InventoryBatchstock> inventoryBatchstock) {
		InventoryBatchstock inventoryBatchstockModel = null;
		List<InventoryDetailsForBarCode> resultList = new ArrayList<InventoryDetailsForBarCode>();
		boolean availabilityFlag = false;
		for (InventoryBatchstock inventoryBatchstock2 : inventoryBatchstock) {
			InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();

			if (inventoryBatchstock2.getOwnCode() != 0) {

				inventoryBatchstockModel = inventoryDetailsService
						.getInventoryBatchstock(inventoryBatchstock2.getOwnCode());
			}

			if (inventoryBatchstockModel != null) {
				availabilityFlag = inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstockModel);
			}
			if (availabilityFlag) {
				inventoryDetailsForBarCode = inventoryDetailsService
						.getInventoryDetailsService(inventoryBatchstockModel, false, false);
				resultList.add(inventoryDetailsForBarCode);
			}
		}
		return resultList;
	}

	// recalculate rate on daily rate level & Get Labour & wastage chrages of items
	private void updateRateAmountForMRPItem(InventoryDetailsForBarCode inventoryDetailsForBarCode,
			OrderItemRequestViewModel orderItemRequestViewModel, OrderItemDetailsViewModel orderItemDetailsViewModel) {
		// An MRP item (value method 1) under a diamond-rate recalculation takes the order line's
		// rate as both rate and amount, with no weight, and its labour is not recomputed.
		// Otherwise a rate method 2 item is priced at the daily rate and any other at the order
		// rate times gross, e.g. 6000 on 10.255 gives 61530.00, and labour, wastage and other
		// charges come from the order line.
		ItemMaster itemMaster = new ItemMaster();
		Criteria criteria = inventoryDataRepository.createCriteria(ItemMaster.class);
		criteria.add(Restrictions.eq("id.tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.masterCode", inventoryDetailsForBarCode.getItemCode()));

		itemMaster = (ItemMaster) criteria.uniqueResult();
		if ((itemMaster.getValueCalculationMethod() == 1) && orderItemRequestViewModel.getRecalculateDiamondRate() == 1) {
			double amount = (orderItemDetailsViewModel.getRate().doubleValue());
			inventoryDetailsForBarCode.setRate(
					Math.round((orderItemDetailsViewModel.getRate().doubleValue()) * 100.0) / 100.0);
			inventoryDetailsForBarCode.setItemAmount(Math.round((amount) * 100.0) / 100.0);

		} else {
			if (itemMaster.getRateCalcMethod() == 2) {
				this.calculateRateOnDailyRateBasis(inventoryDetailsForBarCode, orderItemRequestViewModel);
			} else {

				double amount = ((orderItemDetailsViewModel.getRate().doubleValue())
						* inventoryDetailsForBarCode.getUnitQtyGross());
				inventoryDetailsForBarCode.setRate(
						Math.round((orderItemDetailsViewModel.getRate().doubleValue()) * 100.0) / 100.0);
				inventoryDetailsForBarCode.setItemAmount(Math.round((amount) * 100.0) / 100.0);
			}
			this.calculateOrderLabourCharges(orderItemRequestViewModel, inventoryDetailsForBarCode,
					orderItemDetailsViewModel);

		}

	}

	/**
	 * Value is taken on gross only when calculateValueOn is 1 and the value method is 2; otherwise
	 * on net. The branch is the location's branch code when positive, else the location code
	 * itself, and is also stored on the details. Request item types after GOLD use the item's
	 * rateTypeCode (default 1) as purity. A positive rate sets rate and amount to two places, e.g.
	 * 5800 on net 9.876 gives 57280.80; a zero rate leaves both.
	 */
	private void calculateRateOnDailyRateBasis(InventoryDetailsForBarCode inventoryDetailsForBarCode,
			OrderItemRequestViewModel orderItemRequestViewModel) {
		ItemMasterModel item = inventoryDetailsForBarCode.getItemMasterModel();
		double consideredWeight = new Double("0");
		if (item.getCalculateValueOn() == Byte.valueOf("1").byteValue()) {
			if (item.getValueCalculationMethod() == Byte.valueOf("2").byteValue()) {
				consideredWeight = inventoryDetailsForBarCode.getUnitQtyGross();
			} else {
				consideredWeight = inventoryDetailsForBarCode.getUnitQtyNet();
			}
		} else {
			consideredWeight = inventoryDetailsForBarCode.getUnitQtyNet();
		}
		BigDecimal rate = null;
		DailyRateViewModel dailyRateViewModel = new DailyRateViewModel();
		dailyRateViewModel.setDate((orderItemRequestViewModel.getDate()));
		dailyRateViewModel.setInstCode((orderItemRequestViewModel.getRateInstanceCode()));
		dailyRateViewModel.setItemType((orderItemRequestViewModel.getItemType()));

		LocationMasterId id = new LocationMasterId();
		id.setCompCode(this.inventoryDataRepository.getTenantIdentity().getCompCode());
		id.setTenantCode(this.inventoryDataRepository.getTenantIdentity().getTenantCode());
		id.setMasterCode(orderItemRequestViewModel.getLocationCode());
		LocationMaster locMst = (LocationMaster) this.inventoryDataRepository.getById(LocationMaster.class, id);

		if (locMst != null && locMst.getBranchCode() > 0) {
			dailyRateViewModel.setBranchCode((locMst.getBranchCode()));
			inventoryDetailsForBarCode.setBranchCode(locMst.getBranchCode());
		} else {
			dailyRateViewModel.setBranchCode((orderItemRequestViewModel.getLocationCode()));
			inventoryDetailsForBarCode.setBranchCode(orderItemRequestViewModel.getLocationCode());
		}
		if ((orderItemRequestViewModel.getItemType()) > ItemType.GOLD.ordinal()) {
			int rateType = 1;
			if ((item.getRateTypeCode()) > 0) {
				rateType = item.getRateTypeCode();
			} else {
				rateType = 1;
			}

			dailyRateViewModel.setPurity(BigDecimal.valueOf(rateType));
		} else {
			dailyRateViewModel.setPurity(BigDecimal.valueOf(inventoryDetailsForBarCode.getPurity()));
		}
		dailyRateViewModel.setRateType(1);
		rate = this.inventoryMasterService.getRateContext(dailyRateViewModel);
		if (rate.compareTo(BigDecimal.valueOf(0)) > 0) {
			double amount = (double) ((rate.doubleValue()) * consideredWeight);
			inventoryDetailsForBarCode.setRate(Math.round((rate.doubleValue()) * 100.0) / 100.0);
			inventoryDetailsForBarCode.setItemAmount(Math.round(amount * 100.0) / 100.0);
		}

	}

	/**
	 * Works out labour, wastage and other charges for an order-matched item and sets the total as
	 * service charges for sale. The metal rate comes from the standard purity rate when wastage is
	 * priced at standard rate for this item type, otherwise from the daily rate; either missing
	 * aborts with AcmeException. Labour and wastage are recomputed only when
	 * recalculateLabourCharges is 1, and a zero total leaves service charges at 0 with other
	 * charges not added.
	 */
	private void calculateOrderLabourCharges(OrderItemRequestViewModel orderItemRequestViewModel,
			InventoryDetailsForBarCode inventoryDetailsForBarCode, OrderItemDetailsViewModel orderItemDetailsViewModel) {
		BigDecimal rate = BigDecimal.ZERO;

		// The batch's own charge rows are cleared first, so those built below stand in for them.
		inventoryDetailsForBarCode.getInventoryClubbedServiceCharges().clear();

		double totalAmount = 0;
		double labourAmount = 0;
		double wastageAmount = 0;
		double wastageRate = 0;
		List<String> listOfMsgs = new ArrayList<String>();
		DecimalFormat dformat = new DecimalFormat("#");
		dformat.setRoundingMode(RoundingMode.HALF_DOWN);

		// getting labour details from labour type
		if (orderItemDetailsViewModel.getLabourType() > 0) {
			// The labour type's calc-on and rates are written into the request's order line, so
			// later reads of that line see them.
			LabourTypeModel labourTypeModel = inventoryMasterService.getLabourTypeDetails(
					orderItemDetailsViewModel.getLabourType(), orderItemRequestViewModel.getLocationCode(),
					listOfMsgs);

			if (labourTypeModel != null) {

				orderItemDetailsViewModel.setLabourCalOn(labourTypeModel.getLabourCalcOn().byteValue());
				orderItemDetailsViewModel.setLabourRate(labourTypeModel.getLabourRate());
				orderItemDetailsViewModel.setWastageCalOn(labourTypeModel.getWastageCalcOn().byteValue());
				orderItemDetailsViewModel.setWastageRate(labourTypeModel.getWastageRate());
				inventoryDetailsForBarCode.getInventoryClubbedServiceCharges()
						.forEach(a -> a.setCategoryCode(orderItemDetailsViewModel.getLabourType()));
			}
		}

		DailyRateViewModel dailyRateViewModel = new DailyRateViewModel();
		dailyRateViewModel.setDate((orderItemRequestViewModel.getDate()));
		dailyRateViewModel.setInstCode((orderItemRequestViewModel.getRateInstanceCode()));

		ItemMasterId id1 = new ItemMasterId();
		id1.setCompCode(this.inventoryDataRepository.getTenantIdentity().getCompCode());
		id1.setTenantCode(this.inventoryDataRepository.getTenantIdentity().getTenantCode());
		id1.setMasterCode(inventoryDetailsForBarCode.getItemCode());
		ItemMaster itemMst = (ItemMaster) this.inventoryDataRepository.getById(ItemMaster.class, id1);

		// A positive item subtype from the item master is used for the rate lookup ahead of the
		// request's item type.
		if (itemMst != null && itemMst.getItemSubTypeCode() > 0) {
			dailyRateViewModel.setItemType(itemMst.getItemSubTypeCode());
		} else {
			dailyRateViewModel.setItemType((orderItemRequestViewModel.getItemType()));
		}

		// Branch wise rate taken

		if ((orderItemRequestViewModel.isIsBranchwiseRate())) {
			// Branch-wise rate uses the location's branch code when positive, else the location
			// code; without it the branch is 0.
			LocationMasterId id = new LocationMasterId();
			id.setCompCode(this.inventoryDataRepository.getTenantIdentity().getCompCode());
			id.setTenantCode(this.inventoryDataRepository.getTenantIdentity().getTenantCode());
			id.setMasterCode(orderItemRequestViewModel.getLocationCode());
			LocationMaster locMst = (LocationMaster) this.inventoryDataRepository.getById(LocationMaster.class, id);

			if (locMst != null && locMst.getBranchCode() > 0) {
				dailyRateViewModel.setBranchCode((locMst.getBranchCode()));
			} else {
				dailyRateViewModel.setBranchCode((orderItemRequestViewModel.getLocationCode()));
			}
		} else {
			dailyRateViewModel.setBranchCode(0);
		}
		dailyRateViewModel.setPurity(BigDecimal.valueOf(inventoryDetailsForBarCode.getPurity()));
		dailyRateViewModel.setRateType(1);

		// Rate Distribution by standard rate or current rate
		if ((orderItemRequestViewModel.getCalcWastageRateOn()) == 2) {
			// Standard purity applies when the request item type equals applyStdPurityOn, or when
			// applyStdPurityOn is 3 and the item type is 1 or 2; item type 2 with setting 3
			// therefore takes the standard rate.
			if (((orderItemRequestViewModel.getItemType()) == orderItemRequestViewModel.getApplyStdPurityOn())
					|| (((orderItemRequestViewModel.getItemType()) == 1)
							&& orderItemRequestViewModel.getApplyStdPurityOn() == 3)
					|| (((orderItemRequestViewModel.getItemType()) == 2)
							&& orderItemRequestViewModel.getApplyStdPurityOn() == 3)) {

				rate = labelWiseStockService.getStandardPurityRateForDate(dailyRateViewModel.getBranchCode(),
						dateUtility.getLocalDateFormattedString(orderItemRequestViewModel.getDate()),
						(orderItemRequestViewModel.getItemType()),
						(orderItemRequestViewModel.getRateInstanceCode()));

				if (rate == null) {
					throw new AcmeException("Standard Rate not Found For Item Type :"
							+ (orderItemRequestViewModel.getItemType()) + ", For "
							+ orderItemRequestViewModel.getDate() + " date. ");
				}

			} else {
				rate = this.inventoryMasterService.getRateContext(dailyRateViewModel);
				if (rate == null) {
					throw new AcmeException("Rate not Found For Item Type :"
							+ dailyRateViewModel.getItemType() + ", For " + dailyRateViewModel.getDate()
							+ " date.");
				}
			}
		} else {
			rate = this.inventoryMasterService.getRateContext(dailyRateViewModel);
			if (rate == null) {
				throw new AcmeException("Rate not Found For Item Type :" + dailyRateViewModel.getItemType()
						+ ", For " + dailyRateViewModel.getDate() + " date.");
			}
		}

		if (orderItemRequestViewModel.getRecalculateLabourCharges() == 1) {
			double wastageWt = recalculateWastageWt(orderItemDetailsViewModel.getWastageRate().doubleValue(),
					orderItemDetailsViewModel.getWastageCalOn(), inventoryDetailsForBarCode);
			// Wastage weight with no metal rate cannot be priced, so the request aborts.
			if (wastageWt > 0 && rate.doubleValue() == 0)
				throw new AcmeException("Standard Rate Not Found");
			// Wastage amount is rounded to a whole number: 8 percent of net 10 is 0.8, and at 6000
			// that gives 4800.
			double amount = Math.round((double) (rate.doubleValue() * wastageWt));
			double wastageAmount1 = amount;
			double rate1 = new Double(rate + "");

			wastageAmount = amount;

			wastageRate = orderItemDetailsViewModel.getWastageRate().doubleValue();

			// Multiplying and dividing by 100 cancel, so each step rounds the total to a whole
			// number.
			totalAmount = Math.round((totalAmount + amount) * 100.0 / 100.0);
			amount = Math
					.round(recalculateLabourWeightAndCharges(orderItemDetailsViewModel.getLabourRate().doubleValue(),
							orderItemDetailsViewModel.getLabourCalOn(), inventoryDetailsForBarCode, rate.doubleValue()));

			totalAmount = Math.round((totalAmount + amount) * 100.0 / 100.0);
			double labourAmount1 = amount;
			labourAmount = amount;
			// Charge rows by primary unit: 1 labour, 2 wastage (which also keeps the metal rate),
			// 3 other charges.
			inventoryDetailsForBarCode.getInventoryClubbedServiceCharges().forEach(a -> {
				if (a.getPrimaryUnitCode() == 1) {
					a.setAmount(labourAmount1);
					a.setRate(orderItemDetailsViewModel.getLabourRate().doubleValue());
					a.setValueCalculationMethod(orderItemDetailsViewModel.getLabourCalOn());
				}
				if (a.getPrimaryUnitCode() == 2) {
					a.setAmount(wastageAmount1);
					a.setRate(orderItemDetailsViewModel.getWastageRate().doubleValue());
					a.setWastageMetalRate(rate1);

				}
			});

		}

		if (totalAmount != 0) {
			// when labour charges not auto calculated but entered in labour and wastage
			List<InventoryClubbedServiceCharges> listClubbedCharges = new ArrayList<InventoryClubbedServiceCharges>();
			// Labour and wastage rows are built only when none exist, with item code 1 and
			// category set to the line's labour type; only positive amounts get a row.
			if (inventoryDetailsForBarCode.getInventoryClubbedServiceCharges().isEmpty()) {
				if (labourAmount > 0) {
					InventoryClubbedServiceCharges clubbedCharges = new InventoryClubbedServiceCharges();
					clubbedCharges.setItemCode(1);
					clubbedCharges.setAmount(labourAmount);
					clubbedCharges.setRate(orderItemDetailsViewModel.getLabourRate().doubleValue());
					clubbedCharges.setValueCalculationMethod(orderItemDetailsViewModel.getLabourCalOn());
					clubbedCharges.setPrimaryUnitCode(1);
					clubbedCharges.setCategoryCode(orderItemDetailsViewModel.getLabourType());
					listClubbedCharges.add(clubbedCharges);

				}
				if (wastageAmount > 0) {
					InventoryClubbedServiceCharges clubbedCharges = new InventoryClubbedServiceCharges();
					clubbedCharges.setItemCode(1);
					clubbedCharges.setAmount(wastageAmount);
					clubbedCharges.setRate(orderItemDetailsViewModel.getWastageRate().doubleValue());
					clubbedCharges.setValueCalculationMethod(orderItemDetailsViewModel.getWastageCalOn());
					clubbedCharges.setPrimaryUnitCode(2);
					clubbedCharges.setCategoryCode(orderItemDetailsViewModel.getLabourType());
					clubbedCharges.setWastageMetalRate(new Double(rate + ""));
					listClubbedCharges.add(clubbedCharges);

				}

				inventoryDetailsForBarCode.setInventoryClubbedServiceCharges(listClubbedCharges);
			}

			// adding other charges
			boolean otherCharges = false;
			for (InventoryClubbedServiceCharges inventoryClubbedServiceCharges : inventoryDetailsForBarCode
					.getInventoryClubbedServiceCharges()) {
				// An existing other-charges row with amount 0 takes the order line's other
				// charges; each such row is added to the total.
				if ((inventoryClubbedServiceCharges.getPrimaryUnitCode()) == 3) {
					if ((inventoryClubbedServiceCharges.getAmount()) == 0) {
						inventoryClubbedServiceCharges.setAmount((orderItemDetailsViewModel.getOtherCharges().doubleValue()));
					}

					totalAmount += (inventoryClubbedServiceCharges.getAmount());
					otherCharges = true;
				}
			}
			// Without any such row, positive other charges get a new row.
			if (!otherCharges && (orderItemDetailsViewModel.getOtherCharges().compareTo(BigDecimal.ZERO)) > 0) {
				if (((orderItemDetailsViewModel.getOtherCharges().compareTo(BigDecimal.ZERO)) > 0)) {
					InventoryClubbedServiceCharges clubbedCharges = new InventoryClubbedServiceCharges();
					clubbedCharges.setItemCode(1);
					clubbedCharges.setAmount((orderItemDetailsViewModel.getOtherCharges().doubleValue()));
					clubbedCharges.setRate(0);
					clubbedCharges.setValueCalculationMethod(0);
					clubbedCharges.setPrimaryUnitCode(3);
					clubbedCharges.setCategoryCode(orderItemDetailsViewModel.getLabourType());
					totalAmount += (orderItemDetailsViewModel.getOtherCharges().doubleValue());
					inventoryDetailsForBarCode.getInventoryClubbedServiceCharges().add(clubbedCharges);
				}

			}
			inventoryDetailsForBarCode.setServiceChargesForSale(totalAmount);
		} else {
			// labour charges entered manually in MRP scrren

			inventoryDetailsForBarCode.setServiceChargesForSale(totalAmount);
		}
	}

	// recalculate Labour charges
	private void calculateLabourChargesOnDailyRateBasis(OrderItemRequestViewModel orderItemRequestViewModel,
			InventoryDetailsForBarCode inventoryDetailsForBarCode) {
		// When recalculateLabourCharges is 1, each existing charge row is re-costed at the daily
		// rate: a value method of 0 takes the item's, and the row runs through both the wastage
		// and labour formulas with its own rate and method. The row keeps the labour figure,
		// formatted to a whole number with HALF_DOWN (2.5 becomes 2, 2.6 becomes 3), while the
		// running total adds both figures. Otherwise, or when that total is 0, service charges
		// become the sum of the rows' current amounts.
		double totalAmount = 0;
		DecimalFormat dformat = new DecimalFormat("#");
		dformat.setRoundingMode(RoundingMode.HALF_DOWN);
		if (orderItemRequestViewModel.getRecalculateLabourCharges() == 1) {

			for (InventoryClubbedServiceCharges inventoryClubbedServiceCharges : inventoryDetailsForBarCode
					.getInventoryClubbedServiceCharges()) {
				BigDecimal rate = null;
				if  (inventoryClubbedServiceCharges.getValueCalculationMethod()==0) {
					inventoryClubbedServiceCharges.setValueCalculationMethod(inventoryDetailsForBarCode.getItemMasterModel().getValueCalculationMethod());
				}

				DailyRateViewModel dailyRateViewModel = new DailyRateViewModel();
				dailyRateViewModel.setDate((orderItemRequestViewModel.getDate()));
				dailyRateViewModel.setInstCode((orderItemRequestViewModel.getRateInstanceCode()));
				dailyRateViewModel.setItemType((orderItemRequestViewModel.getItemType()));
				LocationMasterId id = new LocationMasterId();
				id.setCompCode(this.inventoryDataRepository.getTenantIdentity().getCompCode());
				id.setTenantCode(this.inventoryDataRepository.getTenantIdentity().getTenantCode());
				id.setMasterCode(orderItemRequestViewModel.getLocationCode());
				LocationMaster locMst = (LocationMaster) this.inventoryDataRepository.getById(LocationMaster.class, id);

				if (locMst != null && locMst.getBranchCode() > 0) {
					dailyRateViewModel.setBranchCode((locMst.getBranchCode()));
				} else {
					dailyRateViewModel.setBranchCode((orderItemRequestViewModel.getLocationCode()));
				}

				dailyRateViewModel.setPurity(BigDecimal.valueOf(inventoryDetailsForBarCode.getPurity()));
				dailyRateViewModel.setRateType(1);
				// The lookup repeats for every row with the same inputs, so all rows share one
				// rate.
				rate = this.inventoryMasterService.getRateContext(dailyRateViewModel);

				double wastageWt = recalculateWastageWt(inventoryClubbedServiceCharges.getRate(),
						inventoryClubbedServiceCharges.getValueCalculationMethod(), inventoryDetailsForBarCode);
				double amount = (double) (wastageWt * rate.doubleValue());
				inventoryClubbedServiceCharges.setRate((inventoryClubbedServiceCharges.getRate()));
				inventoryClubbedServiceCharges.setAmount(Double.valueOf(dformat.format(amount)));
				totalAmount = Math.round((totalAmount + amount) * 100.0 / 100.0);
				amount = recalculateLabourWeightAndCharges(inventoryClubbedServiceCharges.getRate(),
						inventoryClubbedServiceCharges.getValueCalculationMethod(), inventoryDetailsForBarCode,
						rate.doubleValue());

				inventoryClubbedServiceCharges.setRate((inventoryClubbedServiceCharges.getRate()));
				inventoryClubbedServiceCharges.setAmount(Double.valueOf(dformat.format(amount)));
				totalAmount = Math.round((totalAmount + amount) * 100.0 / 100.0);

			}
		}
		// for mrp items rate
		if (totalAmount != 0) {
			inventoryDetailsForBarCode.setServiceChargesForSale(totalAmount);
		} else {

			List<Double> amountList = inventoryDetailsForBarCode.getInventoryClubbedServiceCharges().stream()
					.map(a -> a.getAmount()).collect(Collectors.toList());
			if (!amountList.isEmpty()) {
				totalAmount = amountList.stream().mapToDouble(Double::doubleValue).sum();
			} else {
				totalAmount = 0;
			}
			inventoryDetailsForBarCode.setServiceChargesForSale(totalAmount);
		}
	}
	
	//FOR TCS
	@Override
	public List<TcsItemsAmount> getItemsListForTCSCalculation(List<Long> docCode) {
		// For each given document, reads uncancelled movements of voucher type 5 at entry club
		// position 1 and reports per item the item amount plus clubbed item and clubbed service
		// amounts, e.g. 50000 + 3000 + 2000 = 55000. Documents with no such movement add nothing.
		List<TcsItemsAmount> tcsItemsAmountList = new ArrayList<>();
		List<InventoryMovement> inventoryMovements = new ArrayList<>();
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.in("documentOwnCode", docCode)).add(Restrictions.eq("voucherTypeCode", 5))
				.add(Restrictions.eq("cancelFlag", false)).add(Restrictions.eq("entryClubPosition", 1));

		// The first list call is an existence check; the query then runs again.
		if (!criteria.list().isEmpty()) {
			inventoryMovements = criteria.list();
			for (InventoryMovement inventoryMovement : inventoryMovements) {
				TcsItemsAmount tcsItemsAmount = new TcsItemsAmount();
				tcsItemsAmount.setItemAmount((inventoryMovement.getItemAmount()
						.add(inventoryMovement.getClubbedItemAmount().add(inventoryMovement.getClubbedServiceChargesAmount()))).doubleValue());
				tcsItemsAmount.setItemCode((inventoryMovement.getItemCode()));
				tcsItemsAmountList.add(tcsItemsAmount);
			}
		}
		return tcsItemsAmountList;
	}

	/**
	 * Appends the codes of all classification groups whose item type is in itemTypeList to the
	 * caller's groupList; reassigning itemTypeList changes only the local reference. Codes already
	 * present are added again.
	 */
	@Override
	public void getStoneGroupCode(List<Integer> groupList, List<Integer> itemTypeList) {

		Criteria criteria = inventoryDataRepository.createCriteria(ItemClassificationGroup.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.in("itemType", itemTypeList))
				.setProjection(Projections.property("id.masterCode"));

		if (!criteria.list().isEmpty()) {
			itemTypeList = criteria.list();

			for (Integer integer : itemTypeList) {

				groupList.add(integer);

			}

		}

	}
	/**
	 * Rebuilds voucher lines from current stock for lines already on a voucher. Each line's batch
	 * is reloaded and, when available, converted in creation mode as OUT. Each new ornament line
	 * takes reference, action, line number, block, tag, location and transaction type from the
	 * input line with the same barcode, case ignored, and the stone and service lines after it
	 * take the line fields too. A batch code of 0, a missing batch or an unavailable one leaves an
	 * empty details object in its place.
	 */
	@Override
	public List<VoucherInventoryViewModel> getInventoryBatchDetails(
			List<VoucherInventoryViewModel> listofInventoryViewModels) {
		boolean matchFlag = false;
		InventoryBatchstock inventoryBatchstock = new InventoryBatchstock();
		boolean availabilityFlag = false;
		InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
		List<InventoryDetailsForBarCode> listofInventoryDetailsForBarCodes = new ArrayList<InventoryDetailsForBarCode>();
		List<VoucherInventoryViewModel> listofInventoryViewModels2 = new ArrayList<VoucherInventoryViewModel>();

		for (VoucherInventoryViewModel voucherInventoryViewModel : listofInventoryViewModels) {
			inventoryBatchstock = null;
			availabilityFlag = false;
			inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
			if (voucherInventoryViewModel.getBatchCode() != 0) {
				inventoryBatchstock = this.inventoryDetailsService
						.getInventoryBatchstock(voucherInventoryViewModel.getBatchCode());
			}

			if (inventoryBatchstock != null) {
				availabilityFlag = this.inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstock);
			}

			if (availabilityFlag) {
				inventoryDetailsForBarCode = this.inventoryDetailsService.getInventoryDetailsService(inventoryBatchstock,
						false, false);
			}

			listofInventoryDetailsForBarCodes.add(inventoryDetailsForBarCode);

		}

		listofInventoryViewModels2 = this.getConvertedNewModel(listofInventoryDetailsForBarCodes, true,
				TransactionType.OUT, 0);

		for (VoucherInventoryViewModel invenModel : listofInventoryViewModels) {
			for (VoucherInventoryViewModel voucherInventoryViewModel : listofInventoryViewModels2) {
				// Trace for inputs A and B with output [A ornament, A stone, B ornament, B
				// service]: for A, the A ornament matches, the A stone copies and the B ornament
				// clears the flag; for B, nothing matches until the B ornament, after which the B
				// service line copies. compareTo above zero means any EntryClubPosition declared
				// after ORNAMENT.
				if (voucherInventoryViewModel.getBarCode() != null && invenModel.getBarCode().compareToIgnoreCase(voucherInventoryViewModel.getBarCode()) == 0
						&& voucherInventoryViewModel.getEntryClubPosition() == EntryClubPosition.ORNAMENT) {

					voucherInventoryViewModel.setInventoryReferenceCode(invenModel.getInventoryReferenceCode());
					voucherInventoryViewModel.setActionRequest(invenModel.getActionRequest());
					voucherInventoryViewModel.setLineItemNo(invenModel.getLineItemNo());
					voucherInventoryViewModel.setLineItemBlockNo(invenModel.getLineItemBlockNo());
					voucherInventoryViewModel.setTag(invenModel.getTag());
					voucherInventoryViewModel.setInLocationCode(invenModel.getInLocationCode());
					voucherInventoryViewModel.setInLocationTag(invenModel.getInLocationTag());
					voucherInventoryViewModel.setTransactionType(invenModel.getTransactionType());
					matchFlag = true;
				} else if (matchFlag && voucherInventoryViewModel.getEntryClubPosition()
						.compareTo(EntryClubPosition.ORNAMENT) > 0) {

					voucherInventoryViewModel.setLineItemNo(invenModel.getLineItemNo());
					voucherInventoryViewModel.setLineItemBlockNo(invenModel.getLineItemBlockNo());
					voucherInventoryViewModel.setTag(invenModel.getTag());
					voucherInventoryViewModel.setInLocationCode(invenModel.getInLocationCode());
					voucherInventoryViewModel.setInLocationTag(invenModel.getInLocationTag());
					voucherInventoryViewModel.setTransactionType(invenModel.getTransactionType());
				} else {
					matchFlag = false;
				}
			}
		}

		return listofInventoryViewModels2;
	}

	/**
	 * Returns a wastage weight rounded to three places. Percentage of net uses chargeable weight
	 * when it exceeds net, else net plus other metal; percentage of gross uses gross; per pieces
	 * multiplies pieces by the rate; lumpsum returns the rate itself; other methods give 0.
	 * Example: 8 percent of net 10.5 is 0.840, and 5 percent of gross 12.34 is 0.617.
	 */
	@Override
	public double recalculateWastageWt(double wastageRate, int wastageCalOn,
			InventoryDetailsForBarCode inventoryDetailsForBarCode) {
		WastageCalculationMethod calculationMethod = WastageCalculationMethod.getMethod(wastageCalOn);
		DecimalFormat dformat = new DecimalFormat("#.###");
		dformat.setRoundingMode(RoundingMode.HALF_UP);
		double wastageWt = 0;

		switch (calculationMethod) {
		case PERCENTAGE_OF_NET_WT:

			if (inventoryDetailsForBarCode.getChargeableUnitQty() > inventoryDetailsForBarCode.getUnitQtyNet()) {
				wastageWt = (double) ((wastageRate * inventoryDetailsForBarCode.getChargeableUnitQty()) / 100);

			} else {
				// divide with only a rounding mode keeps the product's scale, e.g. 8.0 × 10.5 =
				// 84.00, giving 0.84.
				wastageWt = (BigDecimal.valueOf(wastageRate)
						.multiply(BigDecimal.valueOf(inventoryDetailsForBarCode.getUnitQtyNet() + inventoryDetailsForBarCode.getOtherMetalQty())))
								.divide(new BigDecimal(100), RoundingMode.HALF_UP).doubleValue();
			}
			break;
		case PERCENTAGE_OF_GROSS_WT:
			wastageWt = (BigDecimal.valueOf(wastageRate).multiply(BigDecimal.valueOf(inventoryDetailsForBarCode.getUnitQtyGross())))
					.divide(new BigDecimal(100), RoundingMode.HALF_UP).doubleValue();
			break;
		case PER_PIECES:
			wastageWt = (inventoryDetailsForBarCode.getPackingQty()) * wastageRate;
			break;
		case LUMPSUM:
			wastageWt = 1 * wastageRate;
			break;
		default:
			break;
		}

		// Goes through the double's text so the value is rounded as it prints.
		BigDecimal wastageWt1 = new BigDecimal(wastageWt + "");
		wastageWt1 = wastageWt1.setScale(3, RoundingMode.HALF_UP);
		wastageWt = Double.valueOf(wastageWt1 + "");

		return wastageWt;
	}

	/**
	 * Returns labour charges, unrounded except in the percentage case. Net weight uses chargeable
	 * weight when larger, else net plus other metal; gross, pieces and lumpsum multiply as named.
	 * Percentage of net applies the labour percent to the metal value and rounds, e.g. net 10 at
	 * 6000 and 12 percent gives 7200. Slab-wise looks up a slab rate by metal rate and clubbed
	 * category, falling back to the category's labour type, and multiplies it by chargeable or net
	 * weight. Other methods give 0.
	 */
	@Override
	public double recalculateLabourWeightAndCharges(double labourRate, int labourCalOn,
			InventoryDetailsForBarCode inventoryDetailsForBarCode, double rate) {
		double labourCharges = 0;
		double labourWt = 0;
		LabourCalculationMethod calculationMethod = LabourCalculationMethod.getMethod(labourCalOn);
		switch (calculationMethod) {
		case NET_WT:
			if (inventoryDetailsForBarCode.getChargeableUnitQty() > inventoryDetailsForBarCode.getUnitQtyNet()) {
				labourCharges = inventoryDetailsForBarCode.getChargeableUnitQty() * labourRate;

			} else {
				labourCharges = (inventoryDetailsForBarCode.getUnitQtyNet() + inventoryDetailsForBarCode.getOtherMetalQty()) * labourRate;
			}
			break;
		case GROSS_WT:
			labourCharges = (double) (inventoryDetailsForBarCode.getUnitQtyGross()) * labourRate;
			break;
		case PCS:
			labourCharges = ((inventoryDetailsForBarCode.getPackingQty()) * labourRate);
			break;
		case LUMPSUM:
			labourCharges = 1 * labourRate;
			break;
		case PERCENTAGE_OF_NET_WT:
			if (inventoryDetailsForBarCode.getChargeableUnitQty() > inventoryDetailsForBarCode.getUnitQtyNet()) {
				labourWt = inventoryDetailsForBarCode.getChargeableUnitQty() * rate;
			} else {
				labourWt = inventoryDetailsForBarCode.getUnitQtyNet() * rate;
			}
			labourCharges = Math.round((labourWt * labourRate) / 100);
			break;
		case SLAB_WISE_RATE_CAL:
			List<String> listOfErrorMessage= new ArrayList<>();
			double slabRate = 0;

			slabRate = inventoryMasterService.getMakingSlabRate(new BigDecimal(rate),
					inventoryDetailsForBarCode.getClubbedCategory()).doubleValue();
			if (slabRate == 0) {
				CategoryMasterModel categoryMasterModel=this.inventoryMasterService.getCategoryContext(inventoryDetailsForBarCode.getCategoryCode(), inventoryDetailsForBarCode.getLocationCode(), listOfErrorMessage);
				if (categoryMasterModel!=null) {

					slabRate = inventoryMasterService.getMakingSlabRate(new BigDecimal(rate),categoryMasterModel.getLabourTypeCode()).doubleValue();

				}

			}

			if (inventoryDetailsForBarCode.getChargeableUnitQty() > inventoryDetailsForBarCode.getUnitQtyNet()) {
				labourCharges = (double) (inventoryDetailsForBarCode.getChargeableUnitQty() * slabRate);

			} else {
				labourCharges = inventoryDetailsForBarCode.getUnitQtyNet() * slabRate;
			}
			break;
		default:
			break;
		}
		return labourCharges;
	}

	private int checkOrderIsShopSample(long orderOwnCode) {
		int isShopSample = 0;
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("orderMainReferenceCode", (orderOwnCode)))
				.add(Restrictions.eq("tag", "SHOPSAMPLE"));

		if (!criteria.list().isEmpty()) {
			isShopSample = 1;
		}
		return isShopSample;
	}

	/**
	 * Prices the item from every order line whose own code equals its order item reference and
	 * returns 1 if any matched, else 0; several matches are applied one after another, so the last
	 * wins where they overlap.
	 */
	private int fillOrderItemwiseLabourAndWastage(List<OrderItemDetailsViewModel> orderItemDetailsViewModel,
			InventoryDetailsForBarCode inventoryDetailsForBarCode1, OrderItemRequestViewModel orderItemRequestViewModel) {
		int orderItemFound = 0;
		for (OrderItemDetailsViewModel orderItemDetailsViewModel1 : orderItemDetailsViewModel) {
			if (orderItemDetailsViewModel1.getOwnCode().longValue() == inventoryDetailsForBarCode1.getOrderItemReferenceCode()) {
				this.updateRateAmountForMRPItem(inventoryDetailsForBarCode1, orderItemRequestViewModel,
						orderItemDetailsViewModel1);
				orderItemFound = 1;
			}
		}
		return orderItemFound;
	}

	/**
	 * Loads one batch by own code. checkAvailability true builds details whatever the availability
	 * check said; otherwise an unavailable or missing batch adds recordNotFound_msg and returns
	 * null. A batch tied to a customer order adds a message when doNotAllowOrderItem is set but is
	 * still returned.
	 */
	@Override
	public InventoryDetailsForBarCode getBarCodeBatchDetails(long batchOwnCode, boolean checkAvailability,
			List<String> errorMessage, boolean doNotAllowOrderItem,boolean showSuppEntryCode) {
		InventoryBatchstock inventoryBatchstock = new InventoryBatchstock();
		boolean availabilityFlag = false;
		InventoryDetailsForBarCode inventoryDetailsForBarCode = null;

		inventoryBatchstock = this.inventoryDetailsService.getInventoryBatchstock(batchOwnCode);

		if (inventoryBatchstock != null) {
			availabilityFlag = this.inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstock);
		}

		if (checkAvailability) {
			availabilityFlag = true;

		}

		if (availabilityFlag) {
			inventoryDetailsForBarCode = this.inventoryDetailsService.getInventoryDetailsService(inventoryBatchstock,
					false,showSuppEntryCode);

			if ((doNotAllowOrderItem) && (inventoryDetailsForBarCode != null)
					&& (inventoryDetailsForBarCode.getOrderReferenceCode() > 0)) {
				errorMessage.add("This batch  Belongs To  " + inventoryDetailsForBarCode.getOrderNo()
						+ " Customer Order, You CanNot Copy in Current Document");
			}

		}

		else {
			errorMessage.add(customMessageSource.getMessage("recordNotFound_msg", null));
		}

		return inventoryDetailsForBarCode;

	}

	/**
	 * Prices the order items in place: main items first, where calculateRateOnDailyRateBasis also
	 * stores the branch code that getStoneRate reads, then stones when recalculateDiamondRate is
	 * 1; the results are converted as OUT lines outside creation mode. Missing rates surface as
	 * AcmeException from the pricing steps rather than through errorMessage.
	 */
	@Override
	public List<VoucherInventoryViewModel> validateClubbedDetails(List<InventoryDetailsForBarCode> resultList,
			List<String> errorMessage, OrderItemRequestViewModel orderItemRequestViewModel, int recalculateDiamondRate,
			int locationCode) {
		List<VoucherInventoryViewModel> voucherInventoryViewModels = new ArrayList<>();
		List<InventoryDetailsForBarCode> validInventoryDetails = new ArrayList<InventoryDetailsForBarCode>();
		String messageStr[] = new String[2];
		locationCode =0;

		this.updateAmountForMainItems(resultList, orderItemRequestViewModel);

		this.recalculateStoneRateAndAmount(recalculateDiamondRate, resultList,
				orderItemRequestViewModel.isAttrwiseRateVarience(), orderItemRequestViewModel);

		for (InventoryDetailsForBarCode inventoryDetailsForBarCode : resultList) {
			validInventoryDetails.add(inventoryDetailsForBarCode);

		}
		voucherInventoryViewModels = getConvertedNewModel(validInventoryDetails, false, TransactionType.OUT, 0);

		return voucherInventoryViewModels;

	}

	private int checkLabourItemExistsOrNot(List<Integer> itemCodes) {
		int isItemExists = 0;
		Criteria criteria = inventoryDataRepository.createCriteria(ItemMaster.class);
		criteria.add(Restrictions.in("id.tenantCode",
				new Object[] { Integer.valueOf(inventoryDataRepository.getTenantIdentity().getTenantCode()) }))
				.add(Restrictions.in("id.compCode",
						new Object[] { Integer.valueOf(inventoryDataRepository.getTenantIdentity().getCompCode()) }))
				.add(Restrictions.eq("itemSubTypeCode", 9)).add(Restrictions.in("id.masterCode", itemCodes));
		if (criteria.list().isEmpty()) {
			isItemExists = 0;
		} else {
			if (criteria.list().size() != itemCodes.size()) {
				isItemExists = 0;
			} else {
				isItemExists = 1;
			}

		}
		return isItemExists;

	}

	/**
	 * Returns the inventoryMovementOwnCode of the given batch, found only when its inwardBatchCode
	 * points to an existing batch of the same tenant and company. Several rows make uniqueResult
	 * throw a HibernateException, rethrown as AcmeException "Batch Not Found".
	 */
	@Override
	public long getInventoryRefCodeOFInwardBatch(long batchCode) {
		TenantIdentity tenantIdentity = this.inventoryDataRepository.getTenantIdentity();
		String queryString = "SELECT  i.inventoryMovementOwnCode  AS count FROM InventoryBatchstock i JOIN  InventoryBatchstock i1 ON i.compCode = i1.compCode AND i.tenantCode = i1.tenantCode AND i.inwardBatchCode = i1.ownCode WHERE i.ownCode =:batchCode and  i.tenantCode=:tenantCode and i.compCode =:compCode";
		Query hqlQuery = this.inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("batchCode", batchCode);
		try {

			return (long) hqlQuery.uniqueResult();

		} catch (HibernateException e) {
			throw new AcmeException("Batch Not Found \n" + new SQLException(e.getCause()));
		}

	}

	/**
	 * For a batch, follows inwardBatchCode to its inward batch and that batch's
	 * inventoryMovementOwnCode to the movement, returning maps with voucherType (0 when null),
	 * batchCode of the inward batch and inwardInvCode; no match gives an empty list.
	 */
	@Override
	public List<Map<String, Object>> getMainBatchOwnCode(long batchCode) {
		TenantIdentity tenantIdentity = this.inventoryDataRepository.getTenantIdentity();
		String queryString = "SELECT coalesce(inv.voucherTypeCode,0) as voucherType,i1.ownCode as batchCode,inv.ownCode as inwardInvCode  FROM  InventoryBatchstock i JOIN InventoryBatchstock i1 ON i.compCode = i1.compCode AND  i.tenantCode = i1.tenantCode AND i.inwardBatchCode = i1.ownCode JOIN InventoryMovement inv ON i1.compCode = inv.compCode AND i1.tenantCode = inv.tenantCode AND i1.inventoryMovementOwnCode = inv.ownCode WHERE i.ownCode =:batchCode and i.compCode=:compCode and i.tenantCode=:tenantCode ";
		Query hqlQuery = this.inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> responce = hqlQuery.list();

		return responce;
	}
	
	/**
	 * Re-prices one stone voucher line from the diamond rate: attributes come from its sub-details
	 * with sequence numbers, the rate type is the one given, and attribute-wise variance is not
	 * set. A positive rate with valuation method other than 1 sets rate and amount to two places,
	 * e.g. 52000 on 0.185 gives 9620.00; otherwise the line is unchanged. Lookup messages are
	 * dropped.
	 */
	@Override
	public void recalculateDiamondStonevalues(VoucherInventoryViewModel invModel, int diamondRateType)
	{
		double diamondAmount = 0;
		List<String> errorMessage = new ArrayList<>();
		InventoryDiamondRateDetails inventoryDiamondRateDetails = new InventoryDiamondRateDetails();
		inventoryDiamondRateDetails.setItemCode(invModel.getItemCode());
		inventoryDiamondRateDetails.setCategoryCode(invModel.getCategoryCode());
		inventoryDiamondRateDetails.setPcs((int) invModel.getQtyInPacking());
		inventoryDiamondRateDetails.setStartingWt(BigDecimal.valueOf(invModel.getQtyInUnitGross()));
		inventoryDiamondRateDetails.setRateType(diamondRateType);
		
		List<DiamondAttributeListModel> listOfAttrs = new ArrayList<DiamondAttributeListModel>();
		if (!invModel.getInventorySubDetails().isEmpty()) {
			for (VoucherInventorySubViewModel invSub : invModel.getInventorySubDetails()) {
				DiamondAttributeListModel diaAttr = new DiamondAttributeListModel();
				diaAttr.setAttributeCode(invSub.getAttributeCode());
				diaAttr.setAttributeValueCode(invSub.getAttributeLookupValue());
				diaAttr.setSeqNo(invSub.getSeqNo());
				listOfAttrs.add(diaAttr);
			}
		}

		inventoryDiamondRateDetails.setAttributeList(listOfAttrs);
		
		BigDecimal dRate =this.inventoryMasterService.getDiamondRateContext(inventoryDiamondRateDetails, errorMessage); 
		if (!errorMessage.isEmpty()) 
		{ errorMessage.clear();
		}
		if ((dRate.compareTo(BigDecimal.ZERO)) > 0 && invModel.getValueCalculationMethod() != 1) {

				diamondAmount = (double) ((dRate.doubleValue())* invModel.getQtyInUnitGross());
				invModel.setRate(Math.round((dRate.doubleValue()) * 100.0) / 100.0);
				invModel.setItemAmount(Math.round(diamondAmount * 100.0) / 100.0);
				
		}
		
		if (diamondAmount != 0) {
			invModel.setItemAmount(Math.round((diamondAmount) * 100.0) / 100.0);
		}
		
	}

	/**
	 * Sums the festival discount on labour charges: each entry's category supplies discountPer, 0
	 * when absent, and only a positive percent on positive labour gives a discount, rounded to two
	 * places. Example: labour 1250.50 at 10 percent is 12505.00 / 100 = 125.05.
	 */
	@Override
	public BigDecimal getFestivalDiscount(List<Map<String, Object>> reqData) {
		BigDecimal totalDiscount = BigDecimal.ZERO;
		BigDecimal disPer = BigDecimal.ZERO;
		for (Map<String, Object> map : reqData) {
			disPer = BigDecimal.ZERO;
			if (map.containsKey("categoryCode")) {
				Object obj = this.inventoryMasterService.getFieldValueFromEngine(
						this.inventoryDataRepository.getTenantIdentity().getCompCode(), "CategoryMaster",
						"discountPer", Integer.valueOf(map.get("categoryCode").toString()));

				if (obj != null) {
					disPer = (BigDecimal) obj;
				}
			}
			BigDecimal discPerItem = BigDecimal.ZERO;
			discPerItem = new BigDecimal(map.get("labourCharges").toString());
			if (disPer.compareTo(BigDecimal.ZERO) > 0 && (discPerItem.compareTo(BigDecimal.ZERO)) > 0) {
				discPerItem = discPerItem.multiply(disPer).divide(new BigDecimal(100), RoundingMode.HALF_UP).setScale(2,
						RoundingMode.HALF_UP);
				totalDiscount = totalDiscount.add(discPerItem).setScale(2, RoundingMode.HALF_UP);
			}
		}

		return totalDiscount;
	}
	
	/**
	 * Location of the open batch carrying this barcode; 0 when there is none or when several
	 * match, since uniqueResult then throws a HibernateException that is caught. The query runs
	 * twice on a hit.
	 */
	@Override
	public int getLocCodeForEnteredBarcode(String barCode)
	{
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		String queryString = " SELECT locationCode FROM InventoryBatchstock "
				+ "WHERE tenantCode=:tenantCode AND compCode=:compCode  " + "AND barCode=:barCode AND isCompleteFlag=0 ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("barCode", barCode);
		int result=0;
		try {
			if(hqlQuery.uniqueResult()==null) {
				return result;
			}else {
				 return result=(int)hqlQuery.uniqueResult();
			}
			
		} catch (HibernateException e) {
			return result;
		}
		
		
	}
	
	/**
	 * Own code of the open batch carrying this barcode, under the same rules: 0 for none or for
	 * several matches.
	 */
	@Override
	public long getBatchCodeForEnteredBarcode(String barCode)
	{
		long batchCode=0l;
		String queryString = " SELECT ownCode FROM InventoryBatchstock "
				+ "WHERE tenantCode=:tenantCode AND compCode=:compCode  " + "AND barCode=:barCode AND isCompleteFlag=0 ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("barCode", barCode);	
		long result=0l;
		try {
			if(hqlQuery.uniqueResult()!=null) {
				 batchCode=(long)hqlQuery.uniqueResult();
			}
			
		} catch (HibernateException e) {
			
		}
		return batchCode;
		
	}
	/**
	 * Returns the sale rate for the purity together with the standard-purity sale rate of the same
	 * branch, instance and item type. Item type 2 is always looked up at purity 1. No rate row, or a
	 * HibernateException, adds 'Current Rate Not Found' to errorMsg and returns null.
	 */
	public Map<String, Object> getCurrentRateForBarcode(int branchCode, BigDecimal purity, int rateInstanceCode, int itemType,List<String> errorMsg)
	{
		BigDecimal zeroVal = new BigDecimal(1);
		// Pairs each rate row with the standard purity row of the same tenant, company, instance,
		// branch and item type. The query has no date filter or ordering, so if rows for several
		// dates exist the map returned is whichever row comes first; its date is included so the
		// caller can see which.
		String queryString = " SELECT a.id.saleRate AS saleRate,b.id.saleRate AS standardSaleRate,a.id.date as date FROM DailyMetalRate a "
				+ " JOIN DailyMetalRate  b ON a.id.tenantCode=b.id.tenantCode AND a.id.compCode=b.id.compCode AND a.id.instanceCode=b.id.instanceCode  "
				+ " AND a.id.branchCode=b.id.branchCode AND b.id.itemType=a.id.itemType AND b.isStandardPurityRate=true "
				+ " WHERE a.id.tenantCode=:tenantCode AND a.id.compCode=:compCode AND a.id.instanceCode=:instanceCode AND a.id.branchCode=:branchCode  "
				+ " AND a.id.purity=:purity AND a.id.itemType=:itemType ";
		Query hqlQuery = this.inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
		if (itemType == 2) {
			hqlQuery.setParameter("purity", zeroVal);
		} else {
			hqlQuery.setParameter("purity", purity);
		}
		hqlQuery.setParameter("itemType", itemType);
		hqlQuery.setParameter("instanceCode", rateInstanceCode);
		hqlQuery.setParameter("branchCode", branchCode);
		try {
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> rateDetails = hqlQuery.list();
			if (rateDetails.isEmpty()) {
				errorMsg.add("Current Rate Not Found");
				return null;
			}
			return rateDetails.get(0);
		} catch (HibernateException e) {
			errorMsg.add("Current Rate Not Found");
			return null;
		}
	}

	/**
	 * Builds a display map of the barcode valued at the current sale rate. The category master
	 * model must be present. The service charge list needs at least three rows: index 2 is always
	 * read as other charges, and indices 0 and 1 are read as labour and wastage for unlisted
	 * methods. Without a current rate the message is left in listOfErrorMessage and null is returned.
	 */
	@Override
	public Map<String, Object> getAllBarcodeDetails(InventoryDetailsForBarCode invDetForBarcode,int branchCode,String taxPercentage, List<String> listOfErrorMessage)
	{
		Map<String, Object> map = new HashMap<>();
		int brCodeForRate = 0;
		BigDecimal taxPer =BigDecimal.ZERO;
		// A null or empty tax text means 0; text such as "18" becomes 18.00, and non-numeric text
		// throws NumberFormatException.
		if(taxPercentage!="" && taxPercentage!=null && !taxPercentage.isEmpty()) {
			BigDecimal tempTaxPer = new BigDecimal(taxPercentage);
			taxPer=tempTaxPer;
		}
		
		taxPer = taxPer.setScale(2, RoundingMode.HALF_UP);
		// A positive branch argument overrides the barcode's own branch.
		if (branchCode > 0) {
			brCodeForRate = branchCode;
		} else {
			brCodeForRate = invDetForBarcode.getBranchCode();

		}
		Map<String,Object> rateDetails = this.getCurrentRateForBarcode(brCodeForRate,BigDecimal.valueOf(invDetForBarcode.getPurity()), invDetForBarcode.getRateInstCode(),invDetForBarcode.getItemMasterModel().getItemSubTypeCode(), listOfErrorMessage);
		if (rateDetails == null) {
			return null;
		}
		// Both rates are rebuilt from their text form, whatever numeric type the query returned.
		BigDecimal saleRate = new BigDecimal(rateDetails.get("saleRate").toString());
		BigDecimal stdSaleRate =new BigDecimal(rateDetails.get("standardSaleRate").toString());
		
		if (invDetForBarcode != null && !invDetForBarcode.equals(null)) {
			Map<String, Object> barcodeAllDetails = new HashMap<>();
			barcodeAllDetails.put("labelNo", invDetForBarcode.getLabelNo());
			barcodeAllDetails.put("barCode", invDetForBarcode.getBarCode());
			barcodeAllDetails.put("item", invDetForBarcode.getItemMasterModel().getItem());
			barcodeAllDetails.put("classificationGroup", invDetForBarcode.getItemMasterModel().getGroupName());
			barcodeAllDetails.put("metalType", invDetForBarcode.getItemMasterModel().getItemSubTypeName());
			barcodeAllDetails.put("grossWt", invDetForBarcode.getUnitQtyGross());
			barcodeAllDetails.put("netWt", invDetForBarcode.getUnitQtyNet());
			barcodeAllDetails.put("fineWt", invDetForBarcode.getUnitQtyFine());
			barcodeAllDetails.put("pcs", invDetForBarcode.getPackingQty());
			barcodeAllDetails.put("purity", invDetForBarcode.getPurity());
			barcodeAllDetails.put("labelNo", invDetForBarcode.getLabelNo());
			barcodeAllDetails.put("isStudded", invDetForBarcode.getItemMasterModel().getHasStudding() == 1);
			Map<String, Object> attributeList = new HashMap<>();

			// Only attributes defined on the item appear, keyed by attribute name with the
			// barcode's value; two attributes sharing a name keep the later one.
			for (ItemWiseAttributeDetails itemWiseAttributeDetails : invDetForBarcode.getItemMasterModel()
					.getAttributeDetailsList()) {
				for (InventoryAttributeDetails invAttributeDetails : invDetForBarcode
						.getInventoryAttributeDetails()) {
					if (itemWiseAttributeDetails.getAttributeCode() == invAttributeDetails.getAttributeCode()) {
						attributeList.put(itemWiseAttributeDetails.getAttributeName(),
								invAttributeDetails.getAttributeValue());
					}
				}
			}
			barcodeAllDetails.put("attributes", attributeList);
			
			barcodeAllDetails.put("standardRate", stdSaleRate);
			barcodeAllDetails.put("actualRate",saleRate);
			
			BigDecimal lbrRate = BigDecimal.ZERO;
			BigDecimal labourAmt = BigDecimal.ZERO;
			BigDecimal hunderedPer = new BigDecimal(100);
			// Weights are cut, not rounded, to three places: 12.3459 becomes 12.345.
			BigDecimal grossWt = BigDecimal.valueOf(invDetForBarcode.getUnitQtyGross());
			grossWt = grossWt.setScale(3, RoundingMode.FLOOR);
			BigDecimal netWt = BigDecimal.valueOf(invDetForBarcode.getUnitQtyNet());
			netWt = netWt.setScale(3, RoundingMode.FLOOR);
			
			lbrRate = invDetForBarcode.getItemMasterModel().getCategoryMasterModel().getLabourRate();
			// Labour calc-on 1 and 2 multiply the labour rate by net or gross weight and the sale
			// rate, 3 by pieces and the sale rate, 5 and 6 take it as a percent of net or gross
			// weight, and 4 gives 0; any other value falls back to the first charge row's amount.
			// Example for 5: 12 percent of net 10.000 is 1.20000, times 6000 gives 7200.000.
			// Division by 100 always ends, so no rounding mode is needed.
			switch (invDetForBarcode.getItemMasterModel().getCategoryMasterModel().getLabourCalcOn()) {
			case 1:
				labourAmt = (lbrRate.multiply(netWt)).multiply(saleRate);
				labourAmt = labourAmt.setScale(3, RoundingMode.HALF_UP);
				break;
			case 2:
				labourAmt = (lbrRate.multiply(grossWt)).multiply(saleRate);
				labourAmt = labourAmt.setScale(3, RoundingMode.HALF_UP);
				break;
			case 3:
				labourAmt = (lbrRate.multiply(BigDecimal.valueOf(invDetForBarcode.getPackingQty()))).multiply(saleRate);
				labourAmt = labourAmt.setScale(3, RoundingMode.HALF_UP);
				break;
			case 4:
				break;
			case 5:
				labourAmt = ((lbrRate.multiply(netWt)).divide(hunderedPer)).multiply(saleRate);
				labourAmt = labourAmt.setScale(3, RoundingMode.HALF_UP);
				break;
			case 6:
				labourAmt = ((lbrRate.multiply(grossWt)).divide(hunderedPer)).multiply(saleRate);
				labourAmt = labourAmt.setScale(3, RoundingMode.HALF_UP);
				break;
			default:
				labourAmt = BigDecimal.valueOf(invDetForBarcode.getInventoryClubbedServiceCharges().get(0).getAmount());
				labourAmt = labourAmt.setScale(3, RoundingMode.HALF_UP);

			}
			BigDecimal wastageRate = BigDecimal.ZERO;
			BigDecimal wastageAmt = BigDecimal.ZERO;
			wastageRate = invDetForBarcode.getItemMasterModel().getCategoryMasterModel().getWastageRate();
			barcodeAllDetails.put("wastageRate", wastageRate);
			// Wastage is priced at the standard sale rate, while labour uses the actual rate:
			// calc-on 1 and 2 take a percent of net or gross, 3 multiplies by pieces, 4 gives 0,
			// and others fall back to the second charge row. Example: 8 percent of net 10.000 at
			// 5500 gives 4400.00.
			switch (invDetForBarcode.getItemMasterModel().getCategoryMasterModel().getWastageCalcOn()) {
			case 1:
				wastageAmt = ((wastageRate.multiply(netWt)).divide(hunderedPer)).multiply(stdSaleRate);
				wastageAmt = wastageAmt.setScale(2, RoundingMode.HALF_UP);
				break;
			case 2:
				wastageAmt = ((wastageRate.multiply(grossWt)).divide(hunderedPer)).multiply(stdSaleRate);
				wastageAmt = wastageAmt.setScale(2, RoundingMode.HALF_UP);
				break;
			case 3:
				wastageAmt = (wastageRate.multiply(BigDecimal.valueOf(invDetForBarcode.getPackingQty())))
						.multiply(stdSaleRate);
				wastageAmt = wastageAmt.setScale(2, RoundingMode.HALF_UP);
				break;
			case 4:
				break;
			default:
				wastageAmt = BigDecimal.valueOf(invDetForBarcode.getInventoryClubbedServiceCharges().get(1).getAmount());
				wastageAmt = wastageAmt.setScale(2, RoundingMode.HALF_UP);

			}
			
			// The third charge row is read as other charges in every case.
			BigDecimal otherCharges=BigDecimal.valueOf(invDetForBarcode.getInventoryClubbedServiceCharges().get(2).getAmount());
			barcodeAllDetails.put("labourAmount", labourAmt);
			barcodeAllDetails.put("wastageAmount", wastageAmt);
			// Example: 10.000 at 6000 is 60000, plus labour 7200, wastage 4400, other 500 and
			// clubbed 0 gives 72100.00; at 3.00 percent the tax is 2163.00.
			BigDecimal itemAmount=(netWt.multiply(saleRate).add(labourAmt).add(wastageAmt).add(otherCharges).add(BigDecimal.valueOf(invDetForBarcode.getClubbedItemAmount()))).setScale(2, RoundingMode.HALF_UP);
			barcodeAllDetails.put("itemAmount",itemAmount );
			barcodeAllDetails.put("taxAmount",(itemAmount.multiply(taxPer).divide(hunderedPer)).setScale(2, RoundingMode.HALF_UP));
			return barcodeAllDetails;
		}

		return null;

	}

}
