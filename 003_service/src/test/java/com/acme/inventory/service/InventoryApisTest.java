/*
 * Tests the barcode and label lookups of InventoryApis, along with its stone repricing, festival
 * discount, labour, order, voucher-batch and TCS queries, against stock posted through
 * InventoryMovementService. Before each test, labelledStock sets up a tenant, its masters and one
 * purchase voucher. Every test therefore starts from a ring with a clubbed stone and making
 * charge, and a plain chain, both on label 1. The scan helper turns a code and optional flag pairs
 * into the request map that getInventoryBarCodeDetails reads. Each call adds its messages to a
 * list the test passes in. Some tests post further vouchers or rate rows first, and the order of
 * those postings fixes the order of the rows asserted.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.WeightRateChart;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import com.acme.inventory.service.inventoryservice.InventoryBarCodeModel;
import com.acme.inventory.service.inventoryservice.RequestBatchModel;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.OrderItemRequestViewModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What a sales screen asks of a barcode or label, on labelled stock posted through the movement service. */
class InventoryApisTest {

	private final InventoryApis apis = ServiceContext.bean(InventoryApis.class);
	/**
	 * Static because the static item helper also saves through it.
	 */
	private static final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);

	/** An item sold by weight or pieces (entry mode 3) whose category charges 450 a gram of net weight and 8 % wastage. */
	static ItemMaster item(int code, String name, int group, int subType) {
		TenantIdentity tenant = ServiceContext.bean(TenantIdentity.class);
		ItemMaster item = Masters.item(code, name, group, 1, 3);
		item.setEntryMode((byte) 3);
		item.setItemSubTypeCode(subType);
		// The item returned by update replaces the local one, and that is what the helper hands
		// back.
		item = generic.update(item);
		// The category is looked up by the item code and ten times it, so item 101 gets category
		// 1010, the chain 1020 and the stone 201 gets 2010; the discount and weight-chart tests
		// use these codes.
		CategoryMaster category = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), code, code * 10));
		category.setLabourRate(BigDecimal.valueOf(450));
		category.setLabourCalcOn((byte) 1);
		category.setLabourCalcMethod((byte) 1);
		category.setWastageRate(BigDecimal.valueOf(8));
		category.setWastageCalcOn((byte) 1);
		generic.update(category);
		return item;
	}

	static InventoryMovementEntity clubbed(InventoryMovementEntity main, EntryClubPosition position, int item, double pcs, double gross, double rate, double amount) {
		// The clubbed row takes the main line's voucher own code, line item number and transaction
		// type, and below that its location, so it posts on the same voucher line and place as the
		// line it is clubbed to.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(main.getVoucherOwnCode(), main.getLineItemNo(), main.getTransactionType(), item, pcs, gross);
		line.setEntryClubPosition(position);
		line.setLocationCode(main.getLocationCode());
		// Stones are kept in unit 2 and every other clubbed row in unit 1; the making charge
		// posted here comes back as the unit 1 service charge in the scan.
		line.setUnitCode(position == EntryClubPosition.STONES ? 2 : 1);
		line.setRate(BigDecimal.valueOf(rate));
		line.setItemAmount(BigDecimal.valueOf(amount));
		// The row is left with an empty set of sub rows.
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	/**
	 * Purchase 500 (voucher no 1) labels a ring RG0001 (10.5 g, clubbed 0.5 ct diamond worth 20000 and 4725 making) and a
	 * chain CH0001 (4.25 g) at the counter.
	 */
	static void labelledStock() {
		// Runs before every test, so each test works on a tenant set up afresh here.
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Diamond", 5);
		item(101, "RG", 1, 1);
		item(102, "CH", 1, 1);
		item(201, "DIA", 2, 5);
		item(401, "Making", 1, 9);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		InventoryMovementEntity ring = InventoryMovementServiceTest.line(500, 1, TransactionType.IN, 101, 1, 10.5);
		InventoryMovementEntity chain = InventoryMovementServiceTest.line(500, 2, TransactionType.IN, 102, 1, 4.25);
		for (InventoryMovementEntity line : List.of(ring, chain)) {
			line.setGenerateLabelNo(true);
			line.setVoucherNo(1);
		}
		// The set keeps this order: ring, its stone, its making, then the chain. The stone's 20000
		// is 0.5 ct at 40000, and the making's 4725 is 450 times the ring's 10.5 g.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring,
				clubbed(ring, EntryClubPosition.STONES, 201, 3, 0.5, 40000, 20000), clubbed(ring, EntryClubPosition.SERVICECHARGES, 401, 0, 0, 450, 4725), chain)));
	}

	@BeforeEach
	void stock() {
		labelledStock();
	}

	private InventoryBarCodeModel scan(String code, List<String> errors, String... flags) {
		// Map.of gives an immutable map, so it is copied into a HashMap before flag pairs are put
		// into it; the lookup runs from location 1.
		Map<String, String> request = new HashMap<>(Map.of("identificationCode", code, "shortNameLength", "2", "scanBarcode", "true", "locationCode", "1"));
		// Flags come as key and value pairs; an odd count makes flags[i + 1] run past the end of
		// the array.
		for (int i = 0; i < flags.length; i += 2)
			request.put(flags[i], flags[i + 1]);
		return apis.getInventoryBarCodeDetails(request, errors);
	}

	private static String stones(InventoryDetailsForBarCode details) {
		// Each stone is printed as name, gross balance, rate and amount joined by blanks, so an
		// item with no clubbed stones gives "[]".
		return details.getInventoryClubbedItemDetails().stream().map(s -> s.getItemName() + " " + s.getBalQtyInUnitGross() + " " + s.getRate() + " " + s.getAmount()).toList().toString();
	}

	/**
	 * Return type 1 means a single item was found. The ring's clubbed amount is the stone's 20000
	 * alone; the 4725 making comes back as the unit 1 service charge, beside rows for units 2 and
	 * 3 that have no amount, unit 2 carrying rate 8.
	 */
	@Test
	void scannedBarcodesGiveEachItemWithItsStonesAndCharges() {
		List<String> errors = new ArrayList<>();
		InventoryDetailsForBarCode ring = scan("RG0001", errors).getInventoryDetailsForBarCode();
		InventoryBarCodeModel chain = scan("CH0001", errors);
		assertEquals(List.of(), errors);
		assertEquals(1, chain.getReturnType());
		assertEquals(List.of(101, 102), List.of(ring.getItemCode(), chain.getInventoryDetailsForBarCode().getItemCode()));
		assertEquals(List.of(10.5, 4.25), List.of(ring.getUnitQtyGross(), chain.getInventoryDetailsForBarCode().getUnitQtyGross()));
		assertEquals("[DIA 0.5 40000.0 20000.0]", stones(ring));
		assertEquals(20000.0, ring.getClubbedItemAmount());
		assertEquals(List.of("1 450.0 4725.0", "2 8.0 0.0", "3 0.0 0.0"), ring.getInventoryClubbedServiceCharges().stream()
				.map(c -> c.getPrimaryUnitCode() + " " + c.getRate() + " " + c.getAmount()).toList());
		assertEquals("[]", stones(chain.getInventoryDetailsForBarCode()));
	}

	@Test
	void stoneRatesAreRepricedFromTheWeightRateChart() {
		// The chart row prices the stone item 201 in category 2010 from 0.1 upward. With
		// recalcStoneRates set to 1, the 0.5 ct stone is repriced to 0.5 × 45000 = 22500, and the
		// clubbed total follows it.
		WeightRateChart chart = new WeightRateChart();
		chart.setTenantCode(1);
		chart.setCompCode(ServiceContext.bean(TenantIdentity.class).getCompCode());
		chart.setItemCode(201);
		chart.setCategoryCode(2010);
		chart.setStartingWt(BigDecimal.valueOf(0.1));
		chart.setRate(BigDecimal.valueOf(45000));
		generic.save(chart);

		InventoryDetailsForBarCode ring = scan("RG0001", new ArrayList<>(), "recalcStoneRates", "1").getInventoryDetailsForBarCode();
		assertEquals("[DIA 0.5 45000.0 22500.0]", stones(ring));
		assertEquals(22500.0, ring.getClubbedItemAmount());

		// repriced at a rate that gives paise, the clubbed total keeps them
		chart.setRate(BigDecimal.valueOf(45001));
		generic.update(chart);
		// Scanned without the flag, so the stone keeps its posted price until getStoneRate
		// reprices the returned details in place: 0.5 × 45001 = 22500.5.
		ring = scan("RG0001", new ArrayList<>()).getInventoryDetailsForBarCode();
		apis.getStoneRate(ring, 1, false);
		assertEquals("[DIA 0.5 45001.0 22500.5]", stones(ring));
		assertEquals(22500.5, ring.getClubbedItemAmount());
	}

	@Test
	void festivalDiscountTakesEachEntrysOwnCategoryPercent() {
		// getFestivalDiscount takes one map per entry, holding its category code and labour
		// charges, and answers at two decimals; category 1020 is given no discount percent here.
		TenantIdentity tenant = ServiceContext.bean(TenantIdentity.class);
		CategoryMaster ring = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), 101, 1010));
		ring.setDiscountPer(BigDecimal.valueOf(5));
		generic.update(ring);
		// 5 % of the ring's 1000 labour; the chain's category gives no discount
		assertEquals(new BigDecimal("50.00"), apis.getFestivalDiscount(List.of(Map.of("categoryCode", 1010, "labourCharges", 1000),
				Map.of("categoryCode", 1020, "labourCharges", 2000))));
	}

	@Test
	void perPieceLabourIsValuedAtTheSaleRateOnce() {
		// The rate row's key holds its date, item type 1, the 22K purity 91.60, branch 1 and the
		// sale rate 5000, which is the rate the labour is valued at.
		DailyMetalRateId id = new DailyMetalRateId();
		id.setTenantCode(1);
		id.setCompCode(ServiceContext.bean(TenantIdentity.class).getCompCode());
		id.setDate(LocalDate.of(2026, 4, 10));
		id.setItemType(1);
		id.setPurity(new BigDecimal("91.60"));
		id.setBranchCode(1);
		id.setSaleRate(BigDecimal.valueOf(5000));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.valueOf(4900));
		rate.setPreviousSaleRate(BigDecimal.ZERO);
		rate.setPreviousPurchaseRate(BigDecimal.ZERO);
		rate.setIsStandardPurityRate(true);
		rate.setTime(LocalDateTime.now());
		rate.setUserName("test");
		generic.save(rate);

		InventoryDetailsForBarCode chain = scan("CH0001", new ArrayList<>()).getInventoryDetailsForBarCode();
		// Calc-on 3 is set only on the scanned model and never saved, so only the call below sees
		// it; 450 × 5000 × 1 piece = 2250000 at three decimals.
		chain.getItemMasterModel().getCategoryMasterModel().setLabourCalcOn((byte) 3);
		// 450 for the one piece at the sale rate of 5000
		assertEquals(new BigDecimal("2250000.000"), apis.getAllBarcodeDetails(chain, 1, "", new ArrayList<>()).get("labourAmount"));
	}

	@Test
	void aBarcodeWithoutACurrentRateIsAnsweredWithAMessage() {
		// no daily rate row is kept for the chain's branch and purity
		InventoryDetailsForBarCode chain = scan("CH0001", new ArrayList<>()).getInventoryDetailsForBarCode();
		List<String> messages = new ArrayList<>();
		// Without a rate row the call answers null and adds the message rather than throwing.
		assertNull(apis.getAllBarcodeDetails(chain, 1, "", messages));
		assertEquals(List.of("Current Rate Not Found"), messages);
	}

	@Test
	void shortNamesLabelsAndSharedBarcodesResolveToItemsOrBatchLists() {
		// Looked up by short name with takeBatchDetails, the answer is a batch list (return type
		// 2): the chain's single label 1 batch at 4.250 g.
		InventoryBarCodeModel byName = scan("CH", new ArrayList<>(), "takeBatchDetails", "true");
		assertEquals(2, byName.getReturnType());
		assertEquals(List.of("CH 1 4.250"), byName.getBatchDetailsModels().stream().map(b -> b.getItemName() + " " + b.getLabelNo() + " " + b.getGrossUnitQty()).toList());
		// The short name followed by the unpadded label number finds the padded barcode.
		assertEquals("RG0001", scan("RG1", new ArrayList<>()).getInventoryDetailsForBarCode().getBarCode());

		// A second batch, on voucher 501, is given the ring's barcode with label 7 and booked to
		// order 900, so two batches share RG0001.
		InventoryMovementEntity booked = InventoryMovementServiceTest.line(501, 1, TransactionType.IN, 102, 1, 3);
		booked.setBarCode("RG0001");
		booked.setLabelNo(7);
		booked.setOrderMainReferenceCode(900);
		booked.setOrderNo("ORD-900");
		booked.setVoucherNo(2);
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(booked)));
		List<String> errors = new ArrayList<>();
		// A barcode held by two batches gives no single item; both batches are listed in posting
		// order.
		InventoryBarCodeModel shared = scan("RG0001", errors);
		assertNull(shared.getInventoryDetailsForBarCode());
		assertEquals(List.of("RG 1 10.500", "CH 7 3.000"), shared.getBatchDetailsModels().stream()
				.map(b -> b.getItemName() + " " + b.getLabelNo() + " " + b.getGrossUnitQty()).toList());
		// Asks for the chain at location 1, creation mode 1, limited to order reference 900; only
		// the booked batch matches, with order number ORD-900.
		RequestBatchModel forOrder = new RequestBatchModel();
		forOrder.setItemCode(102);
		forOrder.setLocationCode(1);
		forOrder.setBatchCreationMode(1);
		forOrder.setOrderReferenceCode(900);
		assertEquals(List.of("ORD-900"), apis.getBatchDetails(forOrder, errors, null).stream().map(b -> b.getOrderNo()).toList());
		assertEquals(List.of(), errors);
	}

	@Test
	void anOrdersBookedItemCarriesItsOwnServiceChargesForSale() {
		// The booked chain on voucher 501, label 7, order 900, with a unit 3 service charge of 500
		// clubbed to it.
		InventoryMovementEntity booked = InventoryMovementServiceTest.line(501, 1, TransactionType.IN, 102, 1, 3);
		booked.setLabelNo(7);
		booked.setOrderMainReferenceCode(900);
		booked.setVoucherNo(2);
		InventoryMovementEntity other = clubbed(booked, EntryClubPosition.SERVICECHARGES, 401, 0, 0, 0, 500);
		other.setUnitCode(3);
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(booked, other)));
		// Looked up by order own code 900 from location 1; only the ornament row is kept, and its
		// clubbed service-charge total is the 500.
		OrderItemRequestViewModel order = new OrderItemRequestViewModel();
		order.setOrderOwnCode(900);
		order.setLocationCode(1);
		order.setDate("10/04/2026");
		// the 500 of other charges is the chain's only service charge
		assertEquals(List.of(500.0), apis.getOrderInventoryDetails(order, new ArrayList<>()).stream()
				.filter(v -> v.getEntryClubPosition() == EntryClubPosition.ORNAMENT).map(v -> v.getClubbedServiceChargesAmount()).toList());
	}

	@Test
	void voucherLinesWithoutAnAvailableBatchAddNoRows() {
		// Five rows are expected: the ring's ornament row carrying the barcode, its stone, and the
		// three service-charge rows the scan shows for units 1 to 3. Clubbed rows carry no
		// barcode.
		VoucherInventoryViewModel ring = new VoucherInventoryViewModel();
		ring.setBarCode("RG0001");
		// The ring's batch code is looked up from its barcode; the unknown line is given none.
		ring.setBatchCode(apis.getBatchCodeForEnteredBarcode("RG0001"));
		VoucherInventoryViewModel unknown = new VoucherInventoryViewModel();
		unknown.setBarCode("ZZ0099");
		// the line without a batch, after the ring's, adds no copy of the ring's rows
		assertEquals(List.of("RG0001 ORNAMENT", "null STONES", "null SERVICECHARGES", "null SERVICECHARGES", "null SERVICECHARGES"),
				apis.getInventoryBatchDetails(List.of(ring, unknown)).stream().map(v -> v.getBarCode() + " " + v.getEntryClubPosition()).toList());
	}

	@Test
	void soldBarcodesLeaveStockAndCountForTcs() {
		// Before the sale, the status check for the chain's barcode in locations 1 and 2 answers
		// true.
		assertTrue(apis.checkBarCodeStatus("CH0001", ServiceContext.bean(TenantIdentity.class).getCompCode(), List.of(1, 2)));
		// Sale voucher 600 posts both labels OUT, with the ring carrying its clubbed stone and
		// making amounts.
		InventoryMovementEntity ring = InventoryMovementServiceTest.line(600, 1, TransactionType.OUT, 101, 1, 10.5);
		ring.setLabelNo(1);
		ring.setBarCode("RG0001");
		ring.setClubbedItemAmount(BigDecimal.valueOf(20000));
		ring.setClubbedServiceChargesAmount(BigDecimal.valueOf(4725));
		InventoryMovementEntity chain = InventoryMovementServiceTest.line(600, 2, TransactionType.OUT, 102, 1, 4.25);
		chain.setLabelNo(1);
		chain.setBarCode("CH0001");
		ring.setVoucherTypeCode(5);
		chain.setVoucherTypeCode(5);
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, chain)));

		// The TCS amount per item is 10.5 g × 5000 + 20000 + 4725 = 77225 for the ring and 4.25 ×
		// 5000 = 21250 for the chain. 5000 is the rate the line helper gives; the rows are sorted
		// so their order does not matter.
		assertEquals(List.of("101 77225.0", "102 21250.0"), apis.getItemsListForTCSCalculation(List.of(600L)).stream()
				.map(t -> t.getItemCode() + " " + t.getItemAmount()).sorted().toList());
		List<String> errors = new ArrayList<>();
		// Once sold, the chain's barcode is no longer found: return type 0 and a message.
		assertEquals(0, scan("CH0001", errors).getReturnType());
		assertEquals(List.of("Barcode CH0001 not found."), errors);
	}

	@Test
	void unknownCodesAndWrongGroupsAreReported() {
		List<String> errors = new ArrayList<>();
		// Return type 0 means the code is unknown, and 3 means the item found lies outside the
		// requested group 2; messages build up in call order.
		assertEquals(0, scan("ZZ0099", errors).getReturnType());
		assertEquals(3, scan("RG0001", errors, "productGroup", "2").getReturnType());
		assertEquals(List.of("Barcode ZZ0099 not found.", "Item RG does not belong to group Diamond."), errors);
	}
}
