/*
 * Before each test, sets up a new tenant with purchase voucher 10, whose lines carry lot
 * attributes, and labelling voucher 11, which takes one ring out of lot L7 and labels it with two
 * diamonds. It then checks the lot-wise and label-wise reports of LabellingReportService. Lot No
 * is assigned to the ring and chain items and Clarity to the diamond, and the labelled diamond
 * carries clarity VVS, which shows up in the label-wise diamond type. request fills every
 * parameter the reports read so each test overrides or removes only what it checks, and values
 * turns rows into comparable text.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.AttributeAssignment;
import com.acme.inventory.core.persistence.document.AttributeAssignmentId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.SupplierMaster;
import com.acme.inventory.core.persistence.document.SupplierMasterId;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Labelling reports (LabellingReportService) of two purchased lots, L7 of four rings with five
 * diamonds and L8 of two chains, of which one ring is labelled with two of the diamonds.
 */
class LabellingReportServiceTest {

	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final LabellingReportService service = ServiceContext.bean(LabellingReportService.class);
	private TenantIdentity tenant;

	@BeforeEach
	void lotsAndLabels() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		ItemMaster diamond = Masters.item(301, "Diamond", 1, 1, 3);
		// The diamond item gets sub-type 5 before any stone line is posted.
		diamond.setItemSubTypeCode(5);
		generic.update(diamond);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(8, "Lot No");
		Masters.attribute(7, "Clarity");
		Masters.attribute(9, "Size");
		// Lot No goes on both metal items and Clarity on the diamond, each with sequence 1.
		assign(101, 8);
		assign(102, 8);
		assign(301, 7);
		SupplierMaster supplier = new SupplierMaster();
		// Supplier 5's name shows as supplierName in the lot report, and its entry code KG as
		// supplierShrtName in the label report.
		supplier.setId(new SupplierMasterId(tenant.getCompCode(), tenant.getTenantCode(), 5));
		supplier.setName("Karigar");
		supplier.setEntryCode("KG");
		generic.save(supplier);

		InventoryMovementEntity rings = purchased(10, 1, 101, 4, 20, "L7");
		InventoryMovementEntity chains = purchased(10, 2, 102, 2, 6, "L8");
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(rings, stone(10, 1, TransactionType.IN, 5, 1.0))));
		// Posted apart: the lots are listed in posting order, and a voucher's lines are posted in no fixed order.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(chains)));

		// The OUT line takes one 8 g ring out of the rings lot, pointing at it by own code with
		// reference key "labeling"; every labelling line uses voucher type 10.
		InventoryMovementEntity used = InventoryMovementServiceTest.line(11, 1, TransactionType.OUT, 101, 1, 8);
		used.setVoucherTypeCode(10);
		used.setInventoryReferenceCode(rings.getOwnCode());
		used.setInventoryReferenceKey("labeling");
		// The labelled ring, label 1 with barcode RG1 from supplier 5, also points at the rings
		// line, so the lot report leaves 4 - 1 = 3 pieces and 20 - 8 = 12 g to label.
		InventoryMovementEntity label = InventoryMovementServiceTest.line(11, 2, TransactionType.IN, 101, 1, 8);
		label.setVoucherTypeCode(10);
		label.setLabelNo(1);
		label.setBarCode("RG1");
		label.setSupplierCode(5);
		label.setInventoryReferenceCode(rings.getOwnCode());
		// Two diamonds weighing 0.4 go on the label line, leaving 1.0 - 0.4 = 0.6 of the lot's
		// diamond weight.
		InventoryMovementEntity labelStone = stone(11, 2, TransactionType.IN, 2, 0.4);
		labelStone.setVoucherTypeCode(10);
		labelStone.getSetOfInventorMovementSub().add(sub(7, "VVS"));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(used, label, labelStone)));
	}

	private void assign(int item, int attribute) {
		AttributeAssignment assignment = new AttributeAssignment();
		assignment.setId(new AttributeAssignmentId(tenant.getTenantCode(), tenant.getCompCode(), item, attribute));
		assignment.setSequenceNo(1);
		generic.save(assignment);
	}

	private static InventoryMovementSubEntity sub(int attribute, String value) {
		InventoryMovementSubEntity sub = new InventoryMovementSubEntity();
		sub.setAttributeCode(attribute);
		sub.setAttributeValue(value);
		return sub;
	}

	private static InventoryMovementEntity purchased(long voucher, int lineNo, int item, double pcs, double gross, String lot) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, pcs, gross);
		line.setDocumentTemplateCode(1);
		line.setDocumentMasterCode(3);
		line.setSupplierCode(5);
		line.setVoucherSeries("PU");
		// Series PU and voucher number 10 make the document number "PU-10", shown with the lot
		// value in brackets.
		line.setVoucherNo((int) voucher);
		// The attribute rows the shared helper put on the line are cleared so it holds only its
		// lot value under attribute 8.
		line.getSetOfInventorMovementSub().clear();
		line.getSetOfInventorMovementSub().add(sub(8, lot));
		return line;
	}

	private static InventoryMovementEntity stone(long voucher, int lineNo, TransactionType type, double pcs, double wt) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, 301, pcs, wt);
		line.setEntryClubPosition(EntryClubPosition.STONES);
		line.setDocumentTemplateCode(1);
		// Stone lines start with no attribute rows; the labelled stone gets its clarity
		// afterwards.
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	/**
	 * The defaults cover April 2026; the arguments override them in key and value pairs, so they
	 * must come in an even number.
	 */
	private static RequestData request(Object... keyValues) {
		Map<String, Object> params = new HashMap<>();
		params.put("fromDate", "01/04/2026");
		params.put("toDate", "30/04/2026");
		params.put("itemGroupCode", 1);
		params.put("locationCode", 1);
		params.put("supplierCode", 0);
		params.put("itemCode", 0);
		params.put("docTypeCode", "1");
		params.put("lotNo", "");
		params.put("reportDisplay", "1");
		params.put("printPendingLot", "0");
		for (int i = 0; i < keyValues.length; i += 2)
			params.put((String) keyValues[i], keyValues[i + 1]);
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}

	/** The named values of each row, with trailing zeros stripped from numbers. */
	private static List<String> values(List<Map<String, Object>> rows, String... keys) {
		List<String> values = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			StringBuilder text = new StringBuilder();
			// BigDecimals are stripped so 12.000 prints as 12; other values are appended as they
			// are, null as "null".
			for (String key : keys)
				text.append(text.length() == 0 ? "" : " ").append(key).append("=")
						.append(row.get(key) instanceof BigDecimal ? ((BigDecimal) row.get(key)).stripTrailingZeros().toPlainString() : row.get(key));
			values.add(text.toString());
		}
		return values;
	}

	@Test
	void lotwiseReportShowsWhatEachLotHasLeftToLabel() {
		// Lot L8 has no labels and no stones, so all its labelled and diamond figures are 0.
		assertEquals(List.of("docno=PU-10 (L7) Pcs=4 labeledPcs=1 balPcs=3 balGrWt=12 DiaWt=1 labeledDiaWt=0.4 balDiaWt=0.6 supplierName=Karigar",
				"docno=PU-10 (L8) Pcs=2 labeledPcs=0 balPcs=2 balGrWt=6 DiaWt=0 labeledDiaWt=0 balDiaWt=0 supplierName=Karigar"),
				values(service.getLotwiseLabelwiseTransactionReportData(request()), "docno", "Pcs", "labeledPcs", "balPcs", "balGrWt", "DiaWt", "labeledDiaWt", "balDiaWt",
						"supplierName"));
	}

	@Test
	void labelwiseReportListsEachLabelWithItsDiamonds() {
		// diaType joins a prefix with the stone's clarity, VVS.
		List<String> ring = List.of("labelNo=1 itemName=Ring diaPcs=2 diaWt=0.4 diaType=DIA-VVS supplierShrtName=KG");
		String[] keys = { "labelNo", "itemName", "diaPcs", "diaWt", "diaType", "supplierShrtName" };
		assertEquals(ring, values(service.getLabelwiseReportWithStnDetails(request("fromDate", "10/04/2026")), keys));
		// Filtering by lot L7 and supplier 5 still finds the ring, as it was labelled out of that
		// lot.
		assertEquals(ring, values(service.getLabelwiseReportWithStnDetails(request("fromDate", "10/04/2026", "lotNo", "L7", "supplierCode", 5)), keys), "labelled from lot L7");
		assertEquals(List.of(), service.getLabelwiseReportWithStnDetails(request("fromDate", "10/04/2026", "lotNo", "L8")), "nothing is labelled from lot L8");
		// Starting the range at 11/04 leaves out the labelling voucher, so it is dated before that
		// day.
		assertEquals(List.of(), service.getLabelwiseReportWithStnDetails(request("fromDate", "11/04/2026")), "no labels that day");
	}

	@Test
	void displayLotAndPendingFiltersAndAMissingParameter() {
		// With display 2 and document type 2 both lots are still listed, but DiaWt comes back null
		// rather than a weight.
		assertEquals(List.of("docno=PU-10 (L7) balPcs=3 DiaWt=null", "docno=PU-10 (L8) balPcs=2 DiaWt=null"),
				values(service.getLotwiseLabelwiseTransactionReportData(request("reportDisplay", "2", "docTypeCode", "2")), "docno", "balPcs", "DiaWt"), "purchases without stones");
		// Lot "l7" matches L7 ignoring case, and pending flag 1 keeps it because 3 pieces are
		// still unlabelled.
		assertEquals(List.of("docno=PU-10 (L7) balPcs=3"), values(service.getLotwiseLabelwiseTransactionReportData(request("lotNo", "l7", "printPendingLot", "1")), "docno",
				"balPcs"), "the lot is matched ignoring case");
		assertEquals(List.of(), service.getLotwiseLabelwiseTransactionReportData(request("docTypeCode", "4")), "no stock transfer was labelled");

		// without the optional pending flag every lot is listed
		RequestData noPendingFlag = request();
		// Only printPendingLot is removed; the report treats it as optional.
		noPendingFlag.getParams().remove("printPendingLot");
		assertEquals(List.of("docno=PU-10 (L7) balPcs=3", "docno=PU-10 (L8) balPcs=2"),
				values(service.getLotwiseLabelwiseTransactionReportData(noPendingFlag), "docno", "balPcs"));

		RequestData noLot = request();
		// lotNo is required, so a request without it is refused with the missing name in the
		// message.
		noLot.getParams().remove("lotNo");
		assertEquals("Missing request parameters: lotNo", assertThrows(AcmeException.class, () -> service.getLotwiseLabelwiseTransactionReportData(noLot)).getMessage());
	}
}
