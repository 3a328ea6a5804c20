/*
 * Drives the label, set, voucher and report printing services over labelling voucher 900, posted
 * before each test. On it a ring and a chain are labelled in set 3 of set item 200, with a ruby, a
 * silver part, enamel and a making row clubbed to them. getBarcodePrintingDetails lists the labels
 * and supplies the batch codes that the other calls take. getBarcodeInformation fills a
 * BarcodePrintingDataBean whose movement code list then feeds the stone, metal, weight and
 * attribute lookups, and getSetItemDetails fills a SetPrintingDataBean in the same way for the set
 * calls. Print counts are raised by separate update calls and read back through the listing
 * methods.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.SetPrintingModel;
import com.acme.common.service.model.BarcodePrintingDataBean;
import com.acme.common.service.model.SetPrintingDataBean;
import com.acme.inventory.core.persistence.document.AttributePurposeDetails;
import com.acme.inventory.core.persistence.document.AttributePurposeDetailsId;
import com.acme.inventory.core.persistence.document.DiamondBatchName;
import com.acme.inventory.core.persistence.document.DiamondBatchNameId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.LabourChargesType;
import com.acme.inventory.core.persistence.document.LabourChargesTypeId;
import com.acme.inventory.service.printing.BarcodePrintingDetailsService;
import com.acme.inventory.service.printing.ItemDetailsVoucherModel;
import com.acme.inventory.service.printing.ItemVoucherDetailsService;
import com.acme.inventory.service.printing.SetPrintingDataService;
import com.acme.inventory.service.report.BarCodePrintingReportService;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Label, set and voucher printing data (BarcodePrintingDetailsService, SetPrintingDataService,
 * ItemVoucherDetailsService, BarCodePrintingReportService) of one labelling voucher whose two labels
 * form set 3 of the set item "Bridal".
 */
class BarcodePrintingDetailsServiceTest {

	/**
	 * The digit code passed to set and report printing, which print amounts using the letters of
	 * this string, one letter per digit.
	 */
	private static final String DIGITS = "ABCDEFGHIJ";
	private final BarcodePrintingDetailsService barcodes = ServiceContext.bean(BarcodePrintingDetailsService.class);
	private final SetPrintingDataService sets = ServiceContext.bean(SetPrintingDataService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private InventoryMovementEntity ring;
	private InventoryMovementEntity chain;

	/**
	 * Ring RG0007 (10 g, a ruby of 0.4 g for 2000, making charges of 500) and chain CH0008 (5 g, a
	 * silver part of 1.5 g for 300 and enamel of 2.5 CT that counts as chargeable weight).
	 */
	@BeforeEach
	void labelledStock() {
		// The tenant's codes build the composite ids of the attribute purpose, batch name and
		// labour type rows saved below.
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		// Only the ring gets a GST percentage. Its label later shows GstAmount 1575.00, which is 3
		// percent of its 52500.00, while the chain shows zero.
		ItemMaster rg = Masters.item(101, "RG", 1, 1, 3);
		rg.setGstPercentage(3);
		rg.setEntryMode((byte) 3);
		generic.update(rg);
		Masters.item(102, "CH", 1, 1, 3);
		Masters.item(200, "Bridal", 1, 1, 3);
		// The three components differ in subtype, subtract-from-gross flag and unit. The tests
		// show the ruby reported as a stone, the silver as a metal and the enamel in CT added to
		// chargeable weight.
		component(301, "Ruby", 4, 1, "Gms");
		component(302, "Silver", 2, 1, "Gms");
		component(303, "Enamel", 6, 3, "CT");
		Masters.item(401, "Making", 1, 3, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Gives attribute 9, Size, the purpose that getAttributeValues reads.
		generic.save(new AttributePurposeDetails(new AttributePurposeDetailsId(tenant.getTenantCode(), tenant.getCompCode(), 2, 9), 1));
		// Batch VVS covers weights from 0.1 to 0.3 per piece and is the batch name
		// getAttributeValues reports for the ruby in mode D.
		DiamondBatchName vvs = new DiamondBatchName();
		vvs.setId(new DiamondBatchNameId(tenant.getTenantCode(), tenant.getCompCode(), 1));
		vvs.setName("VVS");
		vvs.setBatchDescription("Size 1");
		vvs.setFromWt(BigDecimal.valueOf(0.1));
		vvs.setToWt(BigDecimal.valueOf(0.3));
		generic.save(vvs);
		// labour lines name their labour type by category code, here the making item's category 4010
		LabourChargesType making = new LabourChargesType();
		making.setId(new LabourChargesTypeId(tenant.getTenantCode(), tenant.getCompCode(), 4010));
		making.setName("Making");
		// This rate, 60, prints as the ring's cMakingRate, rather than the 50 set on the labour
		// row below.
		making.setLabourRate(BigDecimal.valueOf(60));
		making.setLabourCalcOn((byte) 1);
		making.setWastageRate(BigDecimal.ZERO);
		making.setWastageCalcOn((byte) 1);
		generic.save(making);
		// The firm's short name is written straight into tenant_firms and comes back as
		// companyShortName on the labels.
		ServiceContext.sql("INSERT INTO tenant_firms (CompCode, ShortName) VALUES (?, 'ACME')", tenant.getCompCode());

		// Label amounts add the clubbed values to the line's own: the ring's 50000 plus 2000 of
		// ruby plus 500 of charges gives itemAmount 52500.00. The chain's 25000 plus 300 of silver
		// gives 25300.00.
		ring = labelled(1, 101, 7, "RG0007", 10, 2000, 0.4, 500);
		chain = labelled(2, 102, 8, "CH0008", 5, 300, 0.5, 0);
		// The making row's 500 is what the ring's label shows as LabourAmount, printed with
		// LabourOn /Gm.
		InventoryMovementEntity labour = clubbed(1, EntryClubPosition.SERVICECHARGES, 401, 0, 10, 500);
		labour.setUnitCode(1);
		labour.setRate(BigDecimal.valueOf(50));
		labour.setValueCalculationMethod((byte) 1);
		// All six lines go in one call, so the movement order of the two labels is not fixed.
		// Tests that cannot rely on a sorted result pick rows with row().
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring,
				clubbed(1, EntryClubPosition.STONES, 301, 2, 0.4, 2000), labour, chain, clubbed(2, EntryClubPosition.STONES, 302, 1, 1.5, 300),
				clubbed(2, EntryClubPosition.STONES, 303, 0, 2.5, 0))));
	}

	private void component(int code, String name, int subType, int subtractFromGrossWt, String unit) {
		ItemMaster item = Masters.item(code, name, 1, 1, 3);
		item.setItemSubTypeCode(subType);
		item.setSubtractFromGrossWt((byte) subtractFromGrossWt);
		item.setUnitOfMeasurement(unit);
		generic.update(item);
	}

	/** A line of labelling voucher 900 (voucher type 10, voucher master 7) in set 3 of item 200. */
	private static InventoryMovementEntity labelled(int lineNo, int item, int labelNo, String barCode, double gross, double stoneAmount,
			double stoneWt, double charges) {
		// One piece in set 3 of item 200, with the clubbed stone amount, stone weight and service
		// charges stored on the label line itself. Voucher master 7 is what getItemDetails is
		// asked for.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, item, 1, gross);
		line.setVoucherTypeCode(10);
		line.setVoucherMasterCode(7);
		line.setLabelNo(labelNo);
		line.setBarCode(barCode);
		line.setSetNo(3);
		line.setSetItemCode(200);
		line.setClubbedItemAmount(BigDecimal.valueOf(stoneAmount));
		line.setClubbedItemQtyInUnit(BigDecimal.valueOf(stoneWt));
		line.setClubbedServiceChargesAmount(BigDecimal.valueOf(charges));
		return line;
	}

	/**
	 * The line number ties the row to the label line with the same number in voucher 900.
	 */
	private static InventoryMovementEntity clubbed(int lineNo, EntryClubPosition position, int item, double pcs, double gross, double amount) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, item, pcs, gross);
		line.setEntryClubPosition(position);
		line.setVoucherTypeCode(10);
		line.setItemAmount(BigDecimal.valueOf(amount));
		return line;
	}

	/**
	 * Batch codes come in the listing's order, chain then ring, so index 1 is the ring's.
	 */
	private List<Long> batchCodes() {
		return barcodes.getBarcodePrintingDetails(900, 20, 0).stream().map(m -> (Long) m.get("inventoryBatchCode")).collect(Collectors.toList());
	}

	private static List<Object> column(List<Map<String, Object>> rows, String key) {
		return rows.stream().map(m -> m.get(key)).collect(Collectors.toList());
	}

	/** The row of the barcode: rows of labels posted together come in movement order, which the posting does not fix. */
	private static Map<String, Object> row(List<Map<String, Object>> rows, String key, String barCode) {
		// Fails with NoSuchElementException when no row carries the barcode.
		return rows.stream().filter(m -> barCode.equals(m.get(key))).findFirst().orElseThrow();
	}

	/**
	 * Built from strings so the scale matches: BigDecimal equals treats 5.000 and 5.00 as
	 * different.
	 */
	private static BigDecimal dec(String value) {
		return new BigDecimal(value);
	}

	@Test
	void printsTheLabelsOfALabellingVoucherAndCountsThePrints() {
		List<Map<String, Object>> details = barcodes.getBarcodePrintingDetails(900, 20, 0);
		// Rows come with the chain first; rateOrLabourcharge is the ring's 500 of charges and zero
		// for the chain.
		assertEquals(List.of("CH0008", "RG0007"), column(details, "barCode"));
		assertEquals(List.of(dec("5.000"), dec("10.000")), column(details, "grossWeight"));
		assertEquals(List.of(dec("25300.00"), dec("52500.00")), column(details, "itemAmount"));
		assertEquals(List.of(dec("0.00"), dec("500.00")), column(details, "rateOrLabourcharge"));

		BarcodePrintingDataBean bean = new BarcodePrintingDataBean();
		List<Map<String, Object>> labels = barcodes.getBarcodeInformation(batchCodes(), bean);
		Map<String, Object> rg = labels.get(1);
		assertEquals(List.of("CH0008", "RG0007"), column(labels, "genBarcode"));
		assertEquals(List.of(BigDecimal.ZERO, dec("1575.00")), column(labels, "GstAmount"));
		assertEquals(List.of("04-26", "04-26"), column(labels, "labelingMonthYear"));
		// The bean collects the movement own codes in label order, and getStoneDetails and the
		// other lookups take this list.
		assertEquals(List.of(chain.getOwnCode(), ring.getOwnCode()), bean.getInvMovOwnCodeList());
		// StnCarat 2.000 is the ruby's 0.4 g at five carats per gram, the same ratio the enamel's
		// 2.5 CT to 0.5 g follows.
		assertEquals(List.of("Making", "/Gm.", dec("500.00"), dec("60.00"), "ACME", dec("2.000")),
				List.of(rg.get("LabourType"), rg.get("LabourOn"), rg.get("LabourAmount"), rg.get("cMakingRate"), rg.get("companyShortName"), rg.get("StnCarat")));

		// Stone details are keyed by movement own code and then by a position starting at 1. Only
		// the ring has an entry, since silver and enamel are not listed as stones.
		Map<Long, Map<Integer, Map<String, Object>>> stones = barcodes.getStoneDetails(bean.getInvMovOwnCodeList(), labels, bean);
		assertEquals(Set.of(ring.getOwnCode()), stones.keySet());
		assertEquals("Ruby", stones.get(ring.getOwnCode()).get(1).get("Stn_Name"));

		// The first call counts both labels once and the second counts only the ring again, giving
		// print counts 1 and 2.
		barcodes.updateBarCodePrintCount(batchCodes());
		barcodes.updateBarCodePrintCount(batchCodes().subList(1, 2));
		assertEquals(List.of(1, 2), column(barcodes.getBarcodePrintingDetails(900, 20, 0), "printCount"));
	}

	@Test
	void componentsGiveChargeableWeightMetalsStoneWeightsAndBatchNames() {
		BarcodePrintingDataBean bean = new BarcodePrintingDataBean();
		List<Map<String, Object>> labels = barcodes.getBarcodeInformation(batchCodes(), bean);
		List<Long> movements = bean.getInvMovOwnCodeList();
		barcodes.getStoneDetails(movements, labels, bean);
		// the enamel (2.5 CT = 0.5 g) is listed as no stone: its weight moves from stone weight to chargeable net weight
		Map<String, Object> ch = row(bean.getBarcodeDataMapList(), "BarCode", "CH0008");
		assertEquals(List.of(dec("5.500"), dec("0.000")), List.of(ch.get("chargeableNetWt"), ch.get("Stn_Wt")));
		// The ring keeps its gross 10.000 as chargeable net weight.
		assertEquals(dec("10.000"), row(bean.getBarcodeDataMapList(), "BarCode", "RG0007").get("chargeableNetWt"));

		// Metal details use the same keys; only the chain has one, its 1.500 of silver.
		Map<Long, Map<Integer, Map<String, Object>>> metals = barcodes.getMultiMetalDetails(movements, labels, bean);
		assertEquals(Set.of(chain.getOwnCode()), metals.keySet());
		assertEquals(List.of("Silver", dec("1.500")), List.of(metals.get(chain.getOwnCode()).get(1).get("met_Name"), metals.get(chain.getOwnCode()).get(1).get("metWt")));

		// The boolean changes the result for the same ruby rows: 0.400 with true, 4.000 with
		// false.
		assertEquals(dec("0.400"), barcodes.getStoneWtByName(movements, "Ruby", true));
		assertEquals(dec("4.000"), barcodes.getStoneWtByName(movements, "Ruby", false));

		// the purpose-2 attribute names the batch by its weight per piece: the ruby's 0.2 g lies in VVS's range, the enamel's 2.5 in none
		assertEquals(Set.of(Map.of("Size", "Size 1", "BatchString", "Size 1", "BatchName", "VVS"), Map.of("Size", "Size 2", "BatchString", "Size 2", "BatchName", "")),
				Set.copyOf(barcodes.getAttributeValues(movements, 'D').values()));
		// Mode A answers for the ring with an empty BatchName, where mode D named VVS.
		assertEquals(Map.of("Size", "Size 1", "BatchString", "Size 1", "BatchName", ""), barcodes.getAttributeValues(movements, 'A').get(ring.getOwnCode()));

		// Returns true and writes both format file names to item 101, which a plain query on
		// item_master reads back.
		assertTrue(barcodes.updateBarcodeFileAgainstItemMaster(101, "clubbed.prn", "label.prn"));
		List<Object[]> files = generic.getResultFromQuery("SELECT ClubbedFormatFileName, BarcodingFormatFileName FROM item_master WHERE CompCode = "
				+ ServiceContext.bean(TenantIdentity.class).getCompCode() + " AND MasterCode = 101");
		assertEquals(List.of("clubbed.prn", "label.prn"), List.of(files.get(0)));
	}

	@Test
	void soldLabelsAreNamedAndLeftOutOfTheSet() {
		List<Long> batches = batchCodes();
		// Both checks hold while every label is still in stock.
		assertTrue(barcodes.checkBarcodeForSaleOrBatch(batches));
		assertTrue(sets.checkSetBarcodeForSaleOrBatch(batches));

		// The sale names the ring's batch code as well as its movement and label. After posting,
		// both checks fail and each service names RG0007.
		InventoryMovementEntity sale = InventoryMovementServiceTest.line(901, 1, TransactionType.OUT, 101, 1, 10);
		sale.setInventoryReferenceCode(ring.getOwnCode());
		sale.setLabelNo(7);
		sale.setBatchCode(batches.get(1));
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(Set.of(sale));

		assertFalse(barcodes.checkBarcodeForSaleOrBatch(batches));
		assertFalse(sets.checkSetBarcodeForSaleOrBatch(batches));
		assertEquals(List.of("RG0007"), barcodes.getSaledOrTransferedBarcodes(batches));
		assertEquals(List.of("RG0007"), sets.getSaledOrTransferedBarcodes(batches));
		// The sold ring's batch drops out of set 3, leaving only the chain's.
		assertEquals(List.of(batches.get(0)), sets.getBatchCodeList(3, 200));
	}

	@Test
	void anUnknownDocumentOrLineHasNothingToPrint() {
		// With 1 as third argument only the ring's label comes back. An unknown document, a third
		// argument of 5 or a second argument of 1 each throw AcmeException with
		// recordNotFound_msg.
		assertEquals(List.of("RG0007"), column(barcodes.getBarcodePrintingDetails(900, 32, 1), "barCode"));
		for (int[] request : new int[][] { { 999, 20, 0 }, { 900, 20, 5 }, { 900, 1, 0 } }) {
			AcmeException e = assertThrows(AcmeException.class, () -> barcodes.getBarcodePrintingDetails(request[0], request[1], request[2]));
			assertEquals("recordNotFound_msg", e.getMessage());
		}
		// These lookups answer an unknown set, document or batch with an empty result instead of
		// an error.
		assertTrue(sets.getBatchCodeList(4, 200).isEmpty());
		assertTrue(ServiceContext.bean(ItemVoucherDetailsService.class).getItemDetails(999, 7, 2).isEmpty());
		assertTrue(ServiceContext.bean(BarCodePrintingReportService.class).getLabelBarCodeReportData(List.of(-1L), DIGITS, 1, List.of()).isEmpty());
	}

	@Test
	void printsTheSetAndCountsItsPrints() {
		List<Long> batches = sets.getBatchCodeList(3, 200);
		assertEquals(2, batches.size());
		Map<String, Object> set = sets.getSetPrintingData(3, 200);
		// Set totals add the two labels: 10 + 5 = 15.000 gross and 52500 + 25300 = 77800.00.
		assertEquals(List.of("Bridal", dec("2.000"), dec("15.000"), dec("77800.00")),
				List.of(set.get("setName"), set.get("Pcs"), set.get("Gross_Wt"), set.get("ItemAmount")));

		SetPrintingDataBean bean = new SetPrintingDataBean();
		bean.setBatchCodeList(batches);
		bean.setDigitCode(DIGITS);
		bean.setkSeriesItemList(List.of(Map.of("itemCode", 999)));
		// Set items are keyed by position from 1, chain first, and the movement codes land in the
		// bean for the calls that follow.
		Map<Integer, Map<String, Object>> items = sets.getSetItemDetails(batches, bean);
		assertEquals(List.of("CH0008", "RG0007"), List.of(items.get(1).get("IBARC"), items.get(2).get("IBARC")));
		assertEquals(Set.copyOf(List.of(chain.getOwnCode(), ring.getOwnCode())), Set.copyOf(bean.getInvOwnCodeList()));
		assertEquals(List.of("Enamel", "Ruby", "Silver"), sets.getSetStoneDetails(bean.getInvOwnCodeList()).stream().map(m -> m.get("Stn_Name")).sorted().toList());
		assertEquals("Ruby  0.400 CT | 2 PCs ", sets.getDiamondAndStoneDetails(bean.getInvOwnCodeList()).get("stnDet2"));
		// amounts are printed in the firm's digit code: 500 -> FAA, 2500 + 300 -> CIAA
		assertEquals(Map.of("labourCharges", "FAA.AA"), sets.getLabourCharges(bean.getInvOwnCodeList(), DIGITS));
		// setItem1 names the ring and setItem2 the chain, the reverse of the positions
		// getSetItemDetails gave.
		assertEquals(Map.of("setItem1", "RG0007", "setItem2", "CH0008", "tagValue", "TV - CIAA.AA"), sets.getItemDetails(bean));

		SetPrintingModel model = new SetPrintingModel();
		model.setSetNo(3);
		model.setSetItemCode(200);
		// One update gives printCount 1; the printed name joins the set item name and the set
		// number with a hyphen.
		sets.updateSetPrintCount(model);
		List<Map<String, Object>> printed = sets.getSetPrintingDetails(model);
		assertEquals(List.of("Bridal-3", 1, dec("15.000")), List.of(printed.get(0).get("itemName"), printed.get(0).get("printCount"), printed.get(0).get("grossWeight")));
	}

	@Test
	void printsTheVoucherLinesInItemNameOrder() {
		ItemVoucherDetailsService vouchers = ServiceContext.bean(ItemVoucherDetailsService.class);
		// Lines come sorted by item name, CH before RG, with the line amounts 50000 and 25000
		// before any clubbed amount; a voucher master of 8 matches nothing.
		List<ItemDetailsVoucherModel> lines = vouchers.getItemDetails(900, 7, 2);
		assertEquals(List.of("CH/CH0008/5.000/25000.00/2", "RG/RG0007/10.000/50000.00/1"), lines.stream()
				.map(l -> l.getItemName() + "/" + l.getSelfBarcode() + "/" + l.getItemGrossWt() + "/" + l.getItemAmount() + "/" + l.getLineItemNo()).toList());
		assertEquals(Set.of("CH", "RG"), vouchers.getItemDetails(900, 7, 1).stream().map(ItemDetailsVoucherModel::getItemName).collect(Collectors.toSet()));
		assertTrue(vouchers.getItemDetails(900, 8, 2).isEmpty());
	}

	@Test
	void reportsTheLabelFieldsOfEachBarcode() {
		BarCodePrintingReportService report = ServiceContext.bean(BarCodePrintingReportService.class);
		List<Long> batches = batchCodes();
		List<Map<String, Object>> labels = report.getLabelBarCodeReportData(batches, DIGITS, 1, List.of());
		Map<String, Object> rg = row(labels, "barCode", "RG0007");
		Map<String, Object> ch = row(labels, "barCode", "CH0008");
		// Field7 pads the barcode to 16 characters, and Field1 prints gross and net weights.
		assertEquals(List.of("RG0007          ", "G  10.000  N  10.000", "G  5.000  N  5.000"), List.of(rg.get("Field7"), rg.get("Field1"), ch.get("Field1")));
		// With DIGITS, Field8 prints the labour row's rate 50 as FA, and Field9 prints the ring's
		// 2000 of ruby plus 500 of charges as CFAA.AA.
		assertEquals(List.of("Lc. FA / PG", "TV - CFAA.AA", "Ruby : 0.400 CT | 2 Pcs | 5000.000"), List.of(rg.get("Field8"), rg.get("Field9"), rg.get("Field23")));
		// The chain has no labour row, so Field8 is absent, and its Field9 is its 300 of silver as
		// DAA.AA.
		assertEquals(List.of(false, "TV - DAA.AA", "Silver   1.500 GM | 1 Pcs | 5000.000"), List.of(ch.containsKey("Field8"), ch.get("Field9"), ch.get("Field25")));

		// The additional report lays out fewer fields, with the barcode and weights in Field1 and
		// Field2.
		List<Map<String, Object>> shortLabels = report.getLabelBarCodeAdditionalReportData(batches, DIGITS, 1, List.of());
		assertEquals(List.of("RG0007          ", "G  10.000  N  10.000", "Rs: FAAA.AAA"),
				List.of(row(shortLabels, "barCode", "RG0007").get("Field1"), row(shortLabels, "barCode", "RG0007").get("Field2"), row(shortLabels, "barCode", "CH0008").get("Field3")));
	}
}
