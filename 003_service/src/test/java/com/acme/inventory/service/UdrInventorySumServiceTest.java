/*
 * Posts purchase voucher 500 on StockReports.DAY: a labelled ring, a diamond entry clubbed to that
 * ring as stones, and a chain. It then checks UdrInventorySumService's per-column sums for
 * user-defined reports, and the query it builds and runs for voucher-line fields. column() builds
 * a sum column from a name, a sum code, a block and two filter code/value pairs. plain() prints a
 * result map as sorted name=value text.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.UdrReportColumnsFiltersForInvAccSums;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The inventory sums and voucher-line fields of user-defined reports, from UdrInventorySumService. */
class UdrInventorySumServiceTest {

	private final UdrInventorySumService service = ServiceContext.bean(UdrInventorySumService.class);

	/** Purchase 500 on DAY: ring 7 (2 pcs, 10 g) with 0.5 of diamond (2000) and a chain (1 pc, 4 g). */
	@BeforeEach
	void stock() {
		StockReports.masters();
		// The diamond item is moved to sub type 5 before it is posted as a stone.
		ItemMaster diamond = Masters.item(104, "Diamond", 1, 1, 3);
		diamond.setItemSubTypeCode(5);
		ServiceContext.bean(InventoryGenericService.class).update(diamond);
		InventoryMovementEntity ring = StockReports.line(500, 1, TransactionType.IN, 2, 101, 2, 10, 0);
		ring.setLabelNo(7);
		InventoryMovementEntity stone = StockReports.line(500, 1, TransactionType.IN, 2, 104, 1, 0.5, 0);
		stone.setEntryClubPosition(EntryClubPosition.STONES);
		stone.setItemAmount(BigDecimal.valueOf(2000));
		StockReports.post(ring, stone, StockReports.line(500, 2, TransactionType.IN, 2, 102, 1, 4, 0));
	}

	/**
	 * The sum code and the block are stored as strings, and every column gets the filter value
	 * list [1].
	 */
	private static UdrReportColumnsFiltersForInvAccSums column(String name, int sum, int block, int filter1, String value1, int filter2, String value2) {
		UdrReportColumnsFiltersForInvAccSums column = new UdrReportColumnsFiltersForInvAccSums();
		column.setColumnName(name);
		column.setSubCriteriaCode3(String.valueOf(sum));
		column.setSubCriteriaCode5(String.valueOf(block));
		column.setFilterCode1(filter1);
		column.setFilterValue1(value1);
		column.setFilterValue1List(List.of(1));
		column.setFilterCode2(filter2);
		column.setFilterValue2(value2);
		return column;
	}

	private static String plain(Map<String, Object> values) {
		// TreeMap sorts the keys so the output order is fixed. Any value that is not numeric makes
		// the BigDecimal constructor throw.
		return new TreeMap<>(values).entrySet().stream().map(e -> e.getKey() + "=" + new BigDecimal(e.getValue().toString()).stripTrailingZeros().toPlainString())
				.collect(Collectors.joining(" "));
	}

	@Test
	void sumsTheColumnsOverTheLinesTheirFiltersKeep() {
		// gross is 10 g of ring plus 4 g of chain, which gives 14, with the stone's 0.5 left out.
		// diamond is 0.5. ringGross, with filter 22 set to "101", keeps only the ring's 10.
		// goldChainPcs keeps the chain's 1 piece. The block 2 column and the rate column both give
		// 0.
		Map<String, Object> sums = service.getInventorySumsResult(List.of(column("gross", 9041, 1, 0, "", 0, ""), column("diamond", 9153, 1, 0, "", 0, ""),
				column("ringGross", 9041, 1, 22, "101", 0, ""), column("goldChainPcs", 9044, 1, 17, "", 22, "102"), column("amount", 9052, 1, 0, "", 0, ""),
				column("otherBlock", 9041, 2, 0, "", 0, ""), column("rate", 9061, 1, 0, "1", 0, "")), 500, StockReports.DAY, 1, 1, List.of());

		// a line's stones fold into its row: their weights and amounts count in the stone columns only
		assertEquals("amount=70000 diamond=0.5 goldChainPcs=1 gross=14 otherBlock=0 rate=0 ringGross=10", plain(sums));
	}

	@Test
	void theGroupListAndTheSecondFilterLeaveOutLines() {
		// A group list of [2] leaves out every line of voucher 500.
		assertEquals("gross=0", plain(service.getInventorySumsResult(List.of(column("gross", 9041, 1, 0, "", 0, "")), 500, StockReports.DAY, 1, 1, List.of(2))));
		// A second filter of code 5 with value "1" also keeps no line.
		assertEquals("pcs=0", plain(service.getInventorySumsResult(List.of(column("pcs", 9044, 1, 0, "", 5, "1")), 500, StockReports.DAY, 1, 1, null)));
		// Voucher 501 was never posted, so it sums to 0.
		assertEquals("pcs=0", plain(service.getInventorySumsResult(List.of(column("pcs", 9044, 1, 0, "", 0, "")), 501, StockReports.DAY, 1, 1, null)));
	}

	private static Map<String, Object> field(int code, String name) {
		// Column type 13 marks a voucher-line field, and the field code is passed as a string.
		return new HashMap<>(Map.of("columnTypeCode", 13, "subCriteriaCode3", String.valueOf(code), "columnName", name));
	}

	@Test
	void readsTheChosenFieldsOfTheVoucherLines() {
		// The list is copied into an ArrayList because a field is added to it later.
		List<Map<String, Object>> fields = new ArrayList<>(List.of(field(9088, "gross"), field(9094, "item"), field(9096, "pcs"), field(9118, "inLocation")));
		// The extra clause limits the lines by :locationCodeList, which the run below binds.
		StringBuilder query = service.getQueryForInventoryVoucherFields(fields, List.of(), " AND i.locationCode IN (:locationCodeList) ", StockReports.DAY);

		List<Map<String, Object>> rows = service.getInventoryVoucherFieldsResultForDay(StockReports.DAY, List.of(500L), query, List.of(2), 2);
		assertEquals("1 Ring 10 2 Counter, 2 Chain 4 1 Counter", rows.stream().sorted((a, b) -> a.get("lineItemNo").toString().compareTo(b.get("lineItemNo").toString()))
				.map(r -> r.get("lineItemNo") + " " + r.get("item") + " " + plain(Map.of("", r.get("gross"))).substring(1) + " "
						+ plain(Map.of("", r.get("pcs"))).substring(1) + " " + r.get("inLocation")).collect(Collectors.joining(", ")));
		// Location 4 has no line of voucher 500, so the result is empty.
		assertEquals(List.of(), service.getInventoryVoucherFieldsResultForDay(StockReports.DAY, List.of(500L), query, List.of(4), 4));
		fields.add(field(9088, "gross wt"));
		// A column named "gross wt" makes the query builder throw AcmeException with this message.
		assertEquals("Invalid report column name : gross wt", assertThrows(AcmeException.class,
				() -> service.getQueryForInventoryVoucherFields(fields, List.of(), "", StockReports.DAY)).getMessage());
	}
}
