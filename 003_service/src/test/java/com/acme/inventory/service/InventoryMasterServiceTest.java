/*
 * Tests InventoryMasterService look-ups against masters of a fresh company built before each test.
 * The setup creates a four-level location chain (HO, Branch, Counter, Tray), two item groups, and
 * items Ring and Chain with purities 22K and 18K. It adds labour type 5 with a branch override at
 * location 2, ties the ring's category 1010 to type 5 with short name RG-PLAIN, and assigns two
 * attributes to item 101, of which clarity takes part in diamond rating. It also saves two rate
 * instances per purity for branch 2 on one day. Answers are compared with these seeded values;
 * unknown codes must answer null or zero and add a message.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.core.persistence.document.AttributeAssignment;
import com.acme.inventory.core.persistence.document.AttributeAssignmentId;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.core.persistence.document.AttributePurposeDetails;
import com.acme.inventory.core.persistence.document.AttributePurposeDetailsId;
import com.acme.inventory.core.persistence.document.BranchwiseLabourCharges;
import com.acme.inventory.core.persistence.document.BranchwiseLabourChargesId;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.LabourChargesType;
import com.acme.inventory.core.persistence.document.LabourChargesTypeId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.LocationMasterId;
import com.acme.inventory.core.persistence.document.MetalRateSlabMaster;
import com.acme.inventory.core.persistence.document.MetalRateSlabMasterId;
import com.acme.inventory.core.persistence.document.SalesCommissionTypeMaster;
import com.acme.inventory.core.persistence.document.SalesCommissionTypeMasterId;
import com.acme.inventory.core.persistence.document.VariationWeightRateChart;
import com.acme.inventory.core.persistence.document.WeightRateChart;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.DailyRateViewModel;
import com.acme.inventory.service.model.DiamondAttributeListModel;
import com.acme.inventory.service.model.InventoryDiamondRateDetails;
import com.acme.inventory.service.model.ItemMasterModel;
import com.acme.inventory.service.model.ItemWiseAttributeDetails;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Item, category, purity, rate, labour and tree look-ups answered from masters of a fresh company. */
class InventoryMasterServiceTest {

	/**
	 * The entity class name that getChildList takes to walk the location tree.
	 */
	private static final String LOCATION = "com.acme.inventory.core.persistence.document.LocationMaster";
	/**
	 * The single day for which the setup saves rates; rateRequest sends the same day as dd/MM/yyyy
	 * text.
	 */
	private static final LocalDate DAY = LocalDate.of(2026, 4, 25);

	private final InventoryMasterService service = ServiceContext.bean(InventoryMasterService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;

	@BeforeEach
	void masters() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "HO");
		Masters.location(2, 1, "Branch");
		Masters.location(3, 2, "Counter");
		Masters.location(4, 3, "Tray");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 1, "Rings", 1);
		Masters.item(101, "Ring", 2, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.purity(2, "18K", 75);
		LabourChargesType labour = new LabourChargesType();
		labour.setId(new LabourChargesTypeId(tenant.getTenantCode(), tenant.getCompCode(), 5));
		labour.setName("Per gram");
		labour.setLabourRate(BigDecimal.valueOf(300));
		labour.setWastageRate(BigDecimal.valueOf(8));
		generic.save(labour);
		BranchwiseLabourCharges branchLabour = new BranchwiseLabourCharges();
		branchLabour.setId(new BranchwiseLabourChargesId(tenant.getTenantCode(), tenant.getCompCode(), 1));
		branchLabour.setLabourTypeCode(5);
		branchLabour.setBranchLocationCode(2);
		branchLabour.setLabourRate(BigDecimal.valueOf(350));
		branchLabour.setWastageRate(BigDecimal.valueOf(9));
		generic.save(branchLabour);
		// Reads back the category 1010 held for item 101 once the item exists, then gives it
		// labour type 5 and its short name.
		CategoryMaster ring = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), 101, 1010));
		ring.setLabourTypeCode(5);
		ring.setEntryCode("RG-PLAIN");
		generic.update(ring);
		attribute(8, "Clarity", 1, true);
		attribute(9, "Size", 2, false);
		// Instance 1 gets sales 5401 and 4401 and purchases 5001 and 4001; instance 2 gets each of
		// these plus one.
		for (int instance = 1; instance <= 2; instance++) {
			rate(instance, "91.6", 5400 + instance, 5000 + instance);
			rate(instance, "75", 4400 + instance, 4000 + instance);
		}
	}

	/** An attribute assigned to item 101 at the given place; rateCalc gives it purpose 2 (diamond rate). */
	private void attribute(int code, String name, int sequenceNo, boolean rateCalc) {
		AttributeMaster attribute = new AttributeMaster();
		attribute.setId(new AttributeMasterId(tenant.getTenantCode(), tenant.getCompCode(), code));
		attribute.setName(name);
		attribute.setEntryMode((byte) 1);
		generic.save(attribute);
		AttributeAssignment assignment = new AttributeAssignment();
		assignment.setId(new AttributeAssignmentId(tenant.getTenantCode(), tenant.getCompCode(), 101, code));
		assignment.setSequenceNo(sequenceNo);
		generic.save(assignment);
		if (rateCalc) {
			generic.save(new AttributePurposeDetails(new AttributePurposeDetailsId(tenant.getTenantCode(), tenant.getCompCode(), 2, code), 1));
		}
	}

	private void rate(int instance, String purity, int sale, int purchase) {
		DailyMetalRateId id = new DailyMetalRateId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(tenant.getCompCode());
		id.setDate(DAY);
		id.setInstanceCode(instance);
		id.setItemType(1);
		id.setPurity(new BigDecimal(purity));
		id.setBranchCode(2);
		id.setSaleRate(BigDecimal.valueOf(sale));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.valueOf(purchase));
		rate.setPreviousSaleRate(BigDecimal.ZERO);
		rate.setPreviousPurchaseRate(BigDecimal.ZERO);
		rate.setTime(LocalDateTime.now());
		rate.setUserName("test");
		generic.save(rate);
	}

	/**
	 * Rate type 1 asks for the sale rate and 2 for the purchase rate, as the tests below show with
	 * 4401 and 4001.
	 */
	private static DailyRateViewModel rateRequest(int instance, String purity, int rateType) {
		DailyRateViewModel request = new DailyRateViewModel();
		request.setDate("25/04/2026");
		request.setInstCode(instance);
		request.setBranchCode(2);
		request.setItemType(1);
		request.setPurity(new BigDecimal(purity));
		request.setRateType(rateType);
		return request;
	}

	@Test
	void answersItemCategoryRatesLabourAndTrees() {
		// The ring's labour rate is 300 from labour type 5, because no location is given here to
		// pick the branch's 350. Attributes come in sequence order: 8 (sequence 1) before 9
		// (sequence 2).
		ItemMasterModel ring = service.getItemContext(101, true);
		assertEquals("Ring", ring.getItem());
		assertEquals(1, ring.getCategoryCount());
		assertEquals(1010, ring.getCategoryMasterModel().getCategoryCode());
		assertEquals("Per gram", ring.getCategoryMasterModel().getLabourTypeName());
		assertEquals(0, BigDecimal.valueOf(300).compareTo(ring.getCategoryMasterModel().getLabourRate()));
		assertEquals(1, ring.getPurityCode());
		assertEquals("22K", ring.getPurityDescription());
		assertEquals(List.of(8, 9), ring.getAttributeDetailsList().stream().map(ItemWiseAttributeDetails::getAttributeCode).collect(Collectors.toList()));
		assertEquals("Chain", service.getItemContext(102, true).getCategoryMasterModel().getCategory());
		// Reads column name of ItemMaster row 102 by entity and field name.
		assertEquals("Chain", service.getFieldValueFromEngine(tenant.getCompCode(), "ItemMaster", "name", 102));

		// Instance 0 answers the day's latest instance, 2, whose 22K sale rate is 5402.
		assertEquals(0, BigDecimal.valueOf(5402).compareTo(service.getRateContext(rateRequest(0, "91.6", 1))));
		// Keys come back at scale 2, so 91.6 is found as 91.60 and maps to 5402.0, and 75 maps to
		// 4402.0.
		assertEquals(Map.of(new BigDecimal("91.60"), 5402.0, new BigDecimal("75.00"), 4402.0), service.getPurityList(2, DAY, 2));
		// Counter 3 lies under location 2, so the branch override of 350 replaces the type's own
		// 300.
		assertEquals(0, BigDecimal.valueOf(350).compareTo(service.getLabourTypeDetails(5, 3, new ArrayList<>()).getLabourRate()));

		// A node's list holds the node itself and every descendant: 2 gives 2, 3 and 4.
		assertEquals(List.of(2, 3, 4), service.getChildList(2, LOCATION, false));
		assertEquals(List.of(1, 2), service.getChildList(1, "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false));
	}

	@Test
	void unknownCodesAnswerNothingAndSayWhy() {
		List<String> messages = new ArrayList<>();
		// The unknown category, the unknown labour type and a day with no rates each add one
		// message, three in all.
		assertNull(service.getCategoryContext(9999, 0, messages));
		assertNull(service.getLabourTypeDetails(77, 0, messages));
		assertEquals(0, service.getRateInstanceCode("24/04/2026", messages));
		assertEquals(3, messages.size());
		// An unknown item answers a model with item code 0, not null.
		assertEquals(0, service.getItemContext(999, true).getItemCode());
		assertNull(service.getItemContextByShortName("NO-SUCH", new ArrayList<>()));
		assertNull(service.getFieldValueFromEngine(tenant.getCompCode(), "ItemMaster", "name", 999));
	}

	@Test
	void aCategoryWithoutLabourTypeIsAnsweredWithoutLabour() {
		CategoryMaster chain = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), 102, 1020));
		// The category's labour type is cleared to test answers without labour.
		chain.setLabourTypeCode(null);
		generic.update(chain);

		List<String> messages = new ArrayList<>();
		assertNull(service.getCategoryContext(1020, 0, messages).getLabourTypeCode());
		assertEquals("Chain", service.getItemContext(102, true).getCategoryMasterModel().getCategory());
		assertTrue(messages.isEmpty());
	}

	@Test
	void rateInstancesRateTypesAndMakingSlabs() {
		// The highest instance saved for the day is 2.
		assertEquals(2, service.getRateInstanceCode("25/04/2026", new ArrayList<>()));
		assertEquals(0, BigDecimal.valueOf(4001).compareTo(service.getRateContext(rateRequest(1, "75", 2))));
		assertEquals(0, BigDecimal.valueOf(4401).compareTo(service.getRateContext(rateRequest(1, "75", 1))));

		// Slab 1 covers rates 1000 to 5000 at 100 a gram and slab 2 covers 5001 to 9000 at 200 a
		// gram.
		for (int code = 1; code <= 2; code++) {
			MetalRateSlabMaster slab = new MetalRateSlabMaster();
			slab.setId(new MetalRateSlabMasterId(code, tenant.getTenantCode(), tenant.getCompCode()));
			slab.setLabourTypeCode(5);
			slab.setFromRate(BigDecimal.valueOf(code == 1 ? 1000 : 5001));
			slab.setToRate(BigDecimal.valueOf(code == 1 ? 5000 : 9000));
			slab.setRatePerGrm(BigDecimal.valueOf(100 * code));
			generic.save(slab);
		}
		// 6000 falls in slab 2 and 5000 still falls in slab 1, so the upper bound counts; 9500
		// lies outside both and gives 0.
		assertEquals(0, BigDecimal.valueOf(200).compareTo(service.getMakingSlabRate(BigDecimal.valueOf(6000), 5)));
		assertEquals(0, BigDecimal.valueOf(100).compareTo(service.getMakingSlabRate(BigDecimal.valueOf(5000), 5)));
		assertEquals(0, BigDecimal.ZERO.compareTo(service.getMakingSlabRate(BigDecimal.valueOf(9500), 5)));
		// A range from 4000 to 6000 overlaps both slabs and is refused when the last argument is
		// 0.
		assertFalse(service.checkForValidMakingRateSlab(BigDecimal.valueOf(4000), BigDecimal.valueOf(6000), 5, 0));
		// 1000 to 4000 overlaps only slab 1 and is accepted when the last argument is 1, slab 1's
		// code.
		assertTrue(service.checkForValidMakingRateSlab(BigDecimal.valueOf(1000), BigDecimal.valueOf(4000), 5, 1));
		assertTrue(service.checkForValidMakingRateSlab(BigDecimal.valueOf(9001), BigDecimal.valueOf(9900), 5, 0));
	}

	@Test
	void diamondRateByPieceWeightRateTypeAndAttributeVariation() {
		// Each row holds a starting weight, a rate and a URD rate for item 101, category 1010.
		double[][] chart = { { 0.01, 1000, 900 }, { 0.10, 2000, 1800 }, { 0.50, 3000, 2700 } };
		for (double[] band : chart) {
			WeightRateChart row = new WeightRateChart();
			row.setTenantCode(tenant.getTenantCode());
			row.setCompCode(tenant.getCompCode());
			row.setItemCode(101);
			row.setCategoryCode(1010);
			row.setStartingWt(BigDecimal.valueOf(band[0]));
			row.setRate(BigDecimal.valueOf(band[1]));
			row.setUrdRate(BigDecimal.valueOf(band[2]));
			generic.save(row);
		}
		VariationWeightRateChart variation = new VariationWeightRateChart();
		variation.setTenantCode(tenant.getTenantCode());
		variation.setCompCode(tenant.getCompCode());
		variation.setItemCode(101);
		variation.setCategoryCode(1010);
		variation.setFromWt(BigDecimal.ZERO);
		variation.setToWt(BigDecimal.ONE);
		variation.setAttributeCode1(8);
		variation.setAttributeValueCode1(3);
		variation.setPercentage(BigDecimal.TEN);
		variation.setEffect((byte) 1);
		generic.save(variation);

		List<String> messages = new ArrayList<>();
		// 0.9 over 3 pieces is 0.3 per piece, which falls in the 0.10 band at 2000; 1 piece at 0.9
		// falls in the 0.50 band at 3000.
		assertEquals(0, BigDecimal.valueOf(2000).compareTo(service.getDiamondRateContext(stones(3, "0.9", 1, 0), messages)));
		assertEquals(0, BigDecimal.valueOf(3000).compareTo(service.getDiamondRateContext(stones(1, "0.9", 1, 0), messages)));
		// Rate type 2 takes the band's URD rate, 1800.
		assertEquals(0, BigDecimal.valueOf(1800).compareTo(service.getDiamondRateContext(stones(3, "0.9", 2, 0), messages)));
		// Clarity value 3 matches the variation for attribute 8 in the 0 to 1 weight range, so 10
		// % is added: 2000 + 200 = 2200.
		assertEquals(0, BigDecimal.valueOf(2200).compareTo(service.getDiamondRateContext(stones(3, "0.9", 1, 3), messages)));
		assertTrue(messages.isEmpty());
		// 0.005 lies below the smallest band, so the rate is 0 and one message is added.
		assertEquals(0, BigDecimal.ZERO.compareTo(service.getDiamondRateContext(stones(1, "0.005", 1, 0), messages)));
		assertEquals(1, messages.size());
	}

	/** Stones of item 101 / category 1010; clarity (attribute 8) is given when clarityValue is above 0. */
	private static InventoryDiamondRateDetails stones(int pcs, String weight, int rateType, int clarityValue) {
		InventoryDiamondRateDetails stones = new InventoryDiamondRateDetails();
		stones.setItemCode(101);
		stones.setCategoryCode(1010);
		stones.setPcs(pcs);
		stones.setStartingWt(new BigDecimal(weight));
		stones.setRateType(rateType);
		if (clarityValue > 0) {
			DiamondAttributeListModel clarity = new DiamondAttributeListModel();
			clarity.setAttributeCode(8);
			clarity.setAttributeValueCode(clarityValue);
			stones.getAttributeList().add(clarity);
		}
		return stones;
	}

	@Test
	void aCategoryWithoutLabourTypeKeepsTheDecimalsOfItsOwnRates() {
		CategoryMaster chain = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), 102, 1020));
		chain.setLabourRate(new BigDecimal("120.25"));
		chain.setWastageRate(new BigDecimal("6.5"));
		generic.update(chain);

		CategoryMasterModel category = service.getCategoryContext(1020, 0, new ArrayList<>());
		// The category's own rates come back at scale 2, so 6.5 reads as 6.50.
		assertEquals("120.25 6.50", category.getLabourRate() + " " + category.getWastageRate());
	}

	@Test
	void shortNameFindsTheItemOrOneOfItsCategories() {
		// Ring resolves by the item's name, and RG-PLAIN by the category's short name saved in
		// setup. Both lead to item 101 and category 1010 with labour rate 300.
		ItemMasterModel byItem = service.getItemContextByShortName("Ring", new ArrayList<>());
		assertEquals(101, byItem.getItemCode());
		assertEquals(1010, byItem.getCategoryMasterModel().getCategoryCode());

		ItemMasterModel byCategory = service.getItemContextByShortName("RG-PLAIN", new ArrayList<>());
		CategoryMasterModel category = byCategory.getCategoryMasterModel();
		assertEquals(101, byCategory.getItemCode());
		assertEquals(1010, category.getCategoryCode());
		assertEquals(0, BigDecimal.valueOf(300).compareTo(category.getLabourRate()));
	}

	@Test
	void branchCodesFollowTheLocationsTaggedBranch() {
		LocationMaster branch = generic.getById(LocationMaster.class, new LocationMasterId(tenant.getTenantCode(), tenant.getCompCode(), 2));
		// Tagging location 2 as Branch makes it the branch of itself and of locations 3 and 4.
		branch.setTag("Branch");
		generic.update(branch);

		assertEquals(Map.of(2, List.of(2, 3, 4)), service.getBranchLocationString());
		service.updateBranchCode();
		// Read after updateBranchCode has run: location 1, above the branch, maps to 0, and 2, 3
		// and 4 map to 2.
		assertEquals(Map.of(1, 0, 2, 2, 3, 2, 4, 2), service.getLocationBranchMap());
	}

	@Test
	void salesCommissionTypesAreListedByTheirDescriptions() {
		generic.save(new SalesCommissionTypeMaster(new SalesCommissionTypeMasterId(tenant.getTenantCode(), tenant.getCompCode(), 1), "cash sale", false));
		// The type saved with true is left out of the list, so only cash sale is answered.
		generic.save(new SalesCommissionTypeMaster(new SalesCommissionTypeMasterId(tenant.getTenantCode(), tenant.getCompCode(), 2), "old scheme", true));

		List<String> types = service.getSalesCommissionType();
		assertEquals("cash sale", types.get(0));
		assertEquals(1, types.size());
	}
}
