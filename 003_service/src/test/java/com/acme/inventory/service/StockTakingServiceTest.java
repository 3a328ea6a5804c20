/*
 * Checks stock-taking at counter 2, which setup stocks with three labelled pieces from one
 * purchase voucher. Schedules are built through the model and mapper as the screen does, then
 * scanned barcodes or item-wise counts are added as detail rows. Completing a schedule, per
 * instance through markProcessCompleted or as a whole through markScheduleCompleted, writes
 * exception rows. displayStockDetailsData then reads those rows back as "barcode:flag:gross". In
 * these tests flag 1 is an item-wise count, 2 is stock not scanned or a short count, 3 is a count
 * or scan with no stock behind it, and 4 is a barcode matched without label details.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.StockTakingDetails;
import com.acme.inventory.core.persistence.document.StockTakingSchedule;
import com.acme.inventory.data.config.MasterInventoryDataSourceService;
import com.acme.inventory.data.model.StockTakingDetailsModel;
import com.acme.inventory.data.model.StockTakingScheduleInstanceModel;
import com.acme.inventory.data.model.StockTakingScheduleModel;
import com.acme.inventory.service.inventoryservice.InventoryBarCodeModel;
import com.acme.inventory.service.mapper.StockTakingDetailsMapper;
import com.acme.inventory.service.mapper.StockTakingScheduleMapper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** Stock-taking schedules, barcodes scanned against them, completion and the exception rows. */
class StockTakingServiceTest {

	/**
	 * Schedules are dated today, and the schedule queries use today as both bounds.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	private final StockTakingService service = ServiceContext.bean(StockTakingService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;

	/** Counter 2 holds labelled rings BC1 (3 g) and BC2 (4 g) and a labelled chain BC3 (5 g). */
	@BeforeEach
	void stock() {
		// Each test gets a new company, so schedules and rows from other tests never show.
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		Set<InventoryMovementEntity> purchase = new LinkedHashSet<>();
		for (int label = 1; label <= 3; label++) {
			InventoryMovementEntity line = InventoryMovementServiceTest.line(500, label, TransactionType.IN, label == 3 ? 102 : 101, 1, 2 + label);
			line.setBarCode("BC" + label);
			line.setLabelNo(label);
			purchase.add(line);
		}
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(purchase);
	}

	/** A schedule of the counter for the given type (1 item-wise, 2 barcode-wise) and item, one instance per employee, as the screen maps it. */
	private StockTakingSchedule schedule(int type, int item, int... employees) {
		// Stock-for code 1 ties the schedule to one item.
		return scheduleFor(type, 1, item, employees);
	}

	/** As above for stockFor 1 (an item), 2 (the item in its category) or 3 (group 1). */
	private StockTakingSchedule scheduleFor(int type, int stockFor, int item, int... employees) {
		StockTakingScheduleModel model = new StockTakingScheduleModel();
		model.setScheduleDate(TODAY);
		model.setTypeCode(type);
		// Location 2 is the counter that holds the stock.
		model.setLocationCode(2);
		model.setStockForCode(stockFor);
		model.setItemCode(item);
		// The category is item times 10, the same key the items were created under; a group
		// schedule passes item 0.
		model.setCategoryCode(item * 10);
		model.setGroupCode(1);
		// The instance list must exist before employees are added to it.
		model.setScheduleAssignedToList(new ArrayList<>());
		for (int employee : employees) {
			StockTakingScheduleInstanceModel instance = new StockTakingScheduleInstanceModel();
			instance.setEmployeeCode(employee);
			model.getScheduleAssignedToList().add(instance);
		}
		// The saved schedule comes back with its own code and instances, whose codes the scan and
		// completion calls use.
		return service.addStockTakingSchedule(StockTakingScheduleMapper.mapToEntity(model));
	}

	/** Scans a barcode as the entry screen does when the label lookup found no label details. */
	private void scan(StockTakingSchedule schedule, int instance, String barCode) {
		Map<String, Object> request = new HashMap<>();
		request.put("scheduleCode", schedule.getOwnCode().intValue());
		// instance is an index into the saved schedule's instances; its code is sent as an int.
		request.put("instanceCode", (int) schedule.getStockTakingScheduleInstances().get(instance).getInstanceCode());
		request.put("productGroup", 0);
		request.put("locationCode", 2);
		// An empty barcode model and an empty list stand for a label lookup that found nothing.
		// entityMapper builds the detail row from the request and barcode, and addStockDetails
		// stores it.
		service.addStockDetails(service.entityMapper(new InventoryBarCodeModel(), new ArrayList<>(), request, barCode));
	}

	private static String rows(List<StockTakingDetailsModel> details) {
		// Gross has trailing zeros stripped, so 3.000 prints as 3 and 4.800 as 4.8. Rows are
		// joined in list order.
		return details.stream().map(d -> d.getBarCode() + ":" + d.getStatusFlag() + ":" + d.getGrossWt().stripTrailingZeros().toPlainString())
				.collect(Collectors.joining(" "));
	}

	private boolean complete(StockTakingSchedule schedule) {
		// Reads the stored schedule, since the completion calls change the row in storage, not the
		// object held here.
		return generic.getById(StockTakingSchedule.class, schedule.getOwnCode()).isIsCompleteFlag();
	}

	@Test
	void twoCountersScanTheRingsAndTheUnscannedOneBecomesAnException() {
		// Barcode-wise schedule for the ring, with one instance for employee 7 and one for
		// employee 8.
		StockTakingSchedule schedule = schedule(2, 101, 7, 8);
		assertEquals(List.of(schedule.getOwnCode()), service.displayScheduleData(8, TODAY, TODAY, false, 0).stream()
				.map(StockTakingSchedule::getOwnCode).collect(Collectors.toList()));
		// With the flag true and 1, the schedule comes back with both instances, for employees 7
		// and 8.
		List<StockTakingScheduleModel> ofTheBranch = StockTakingScheduleMapper.mapToModelList(service.displayScheduleData(8, TODAY, TODAY, true, 1));
		assertEquals(List.of(7, 8), ofTheBranch.get(0).getScheduleAssignedToList().stream().map(StockTakingScheduleInstanceModel::getEmployeeCode)
				.sorted().collect(Collectors.toList()));
		scan(schedule, 0, "BC1");
		// ZZ9 is scanned by the second instance and matches no stock.
		scan(schedule, 1, "ZZ9");

		long first = schedule.getStockTakingScheduleInstances().get(0).getInstanceCode();
		service.markProcessCompleted(schedule.getOwnCode(), first, new ArrayList<>());
		// Completing one instance leaves the schedule open while the other is still counting.
		assertFalse(complete(schedule), "one counter is still open");
		service.markProcessCompleted(schedule.getOwnCode(), schedule.getStockTakingScheduleInstances().get(1).getInstanceCode(), new ArrayList<>());
		assertTrue(complete(schedule));

		// BC2 was not scanned (flag 2), ZZ9 is no barcode of the stock (3), BC1 matched without label details (4); the chain is outside the schedule
		assertEquals("BC2:2:4 ZZ9:3:0 BC1:4:3", rows(service.displayStockDetailsData(schedule.getOwnCode(), 0, true, 0, null, false)));
		// With the second flag false, the unscanned BC2 row is left out and the rows come in a
		// different order.
		assertEquals("BC1:4:3 ZZ9:3:0", rows(service.displayStockDetailsData(schedule.getOwnCode(), 0, false, 0, null, false)));
		// Filtered to the first instance, only its own scan is listed; BC2 is not listed under it.
		assertEquals("BC1:4:3", rows(service.displayStockDetailsData(schedule.getOwnCode(), first, true, 0, null, false)));
		// Filtered to item 101 and today, ZZ9 drops out and the two ring rows remain.
		assertEquals("BC2:2:4 BC1:4:3", rows(service.displayStockDetailsData(schedule.getOwnCode(), 0, true, 101, TODAY, true)));
	}

	@Test
	void completingACategoryOrGroupScheduleListsItsUnscannedBarcodes() {
		// Stock-for 2 covers the ring's category 1010. Completing it lists only BC2 as unscanned,
		// even with items 101 and 102 passed in, and the chain BC3 stays out.
		StockTakingSchedule ofTheCategory = scheduleFor(2, 2, 101, 7);
		scan(ofTheCategory, 0, "BC1");
		service.markScheduleCompleted(ofTheCategory.getOwnCode(), true, List.of(101, 102));
		assertEquals("BC2:2:4 BC1:4:3", rows(service.displayStockDetailsData(ofTheCategory.getOwnCode(), 0, true, 0, null, false)));

		// Stock-for 3 covers group 1, so both unscanned pieces, BC2 and BC3, become exceptions.
		StockTakingSchedule ofTheGroup = scheduleFor(2, 3, 0, 7);
		scan(ofTheGroup, 0, "BC1");
		service.markScheduleCompleted(ofTheGroup.getOwnCode(), true, new ArrayList<>());
		List<StockTakingDetailsModel> ofTheGroupRows = service.displayStockDetailsData(ofTheGroup.getOwnCode(), 0, true, 0, null, false);
		// Sorted by barcode because the service's order is not fixed for this case.
		ofTheGroupRows.sort(Comparator.comparing(StockTakingDetailsModel::getBarCode));
		assertEquals("BC1:4:3 BC2:2:4 BC3:2:5", rows(ofTheGroupRows), "both items of the group, in any order");
	}

	@Test
	void barcodeLookUpsAnswerForKnownAndUnknownCodes() {
		StockTakingSchedule schedule = schedule(2, 101, 7);
		// The status row carries a count of 1 and BC2's 4 g gross.
		Map<String, Object> status = service.checkBarCodeStatus("BC2").get(0);
		assertEquals(1L, status.get("colCount"));
		assertEquals(0, new BigDecimal("4").compareTo((BigDecimal) status.get("grossWt")));
		// An unknown barcode still gives one row, with a count of 0.
		assertEquals(0L, service.checkBarCodeStatus("NOPE").get(0).get("colCount"), "an unknown barcode answers a count of 0");
		assertEquals(List.of(), service.displayScheduleData(0, TODAY, TODAY, true, 0), "no employee, no schedules");

		// False before any scan, true after one.
		assertFalse(service.stockDetilasPresent(schedule.getOwnCode(), 0));
		scan(schedule, 0, "BC2");
		assertTrue(service.stockDetilasPresent(schedule.getOwnCode(), 0));
		// The spaces around the barcode do not stop it from matching the scanned BC2.
		assertTrue(service.checkBarCodeEnterInSchedule(schedule.getOwnCode(), " BC2 "));
		assertFalse(service.checkBarCodeEnterInSchedule(schedule.getOwnCode(), "BC1"));
		// BC2 is a ring, the schedule's item, so it matches; the chain BC3 does not.
		assertTrue(service.checkLabelAndItemCodeMatch(schedule.getOwnCode(), "BC2"));
		assertFalse(service.checkLabelAndItemCodeMatch(schedule.getOwnCode(), "BC3"));
	}

	@Test
	void reopeningDropsTheExceptionRowsAndCancelOrDeleteChangeOnlyThatSchedule() {
		StockTakingSchedule schedule = schedule(2, 101, 7, 8);
		scan(schedule, 0, "BC1");
		// Completing writes the exception row for the unscanned BC2.
		service.markScheduleCompleted(schedule.getOwnCode(), true, new ArrayList<>());
		assertEquals("BC2:2:4 BC1:4:3", rows(service.displayStockDetailsData(schedule.getOwnCode(), 0, true, 0, null, false)));
		// Reopening removes the exception rows but keeps the scan, and raises the unmark count to
		// 1.
		service.markScheduleCompleted(schedule.getOwnCode(), false, new ArrayList<>());
		service.updateTimeExtandCount(schedule.getOwnCode());
		service.cancelStockTakingSchedule(schedule.getOwnCode(), true);
		StockTakingSchedule stored = generic.getById(StockTakingSchedule.class, schedule.getOwnCode());
		// After reopening, extending and cancelling: unmark count 1, time extend count 1, not
		// complete, cancelled.
		assertEquals("1 1 false true", stored.getScheduleUnMarkCount() + " " + stored.getTimeExtendCount() + " " + stored.isIsCompleteFlag() + " " + stored.isCancelFlag());
		List<StockTakingDetailsModel> left = service.displayStockDetailsData(schedule.getOwnCode(), 0, true, 0, null, false);
		assertEquals("BC1:4:3", rows(left));

		service.deleteStockDetails(left.get(0).getOwnCode());
		// Deleting one instance leaves the other on the stored schedule.
		service.deleteScheduleInstance(List.of(schedule.getStockTakingScheduleInstances().get(0).getInstanceCode()));
		assertEquals(1, generic.getById(StockTakingSchedule.class, schedule.getOwnCode()).getStockTakingScheduleInstances().size());
		service.deleteScheduleInstance(List.of(schedule.getStockTakingScheduleInstances().get(1).getInstanceCode()));
		service.deleteStockTakingSchedule(schedule.getOwnCode());
		// With its instances and the schedule deleted, employee 7 has no schedules.
		assertEquals(List.of(), service.displayScheduleData(7, TODAY, TODAY, true, 0));
		// A second delete of the same schedule throws AcmeException.
		assertThrows(AcmeException.class, () -> service.deleteStockTakingSchedule(schedule.getOwnCode()), "already deleted");
	}

	/** An item-wise count as the screen maps it: no barcode, flag 1. */
	private StockTakingDetails count(StockTakingSchedule schedule, int item, double pieces, double gross) {
		StockTakingDetailsModel model = new StockTakingDetailsModel();
		// An item-wise count has no barcode, so the text "item" plus the code fills its place.
		model.setBarCode("item " + item);
		model.setScheduleOwnCode(schedule.getOwnCode());
		model.setInstanceOwnCode(schedule.getStockTakingScheduleInstances().get(0).getInstanceCode());
		model.setItemCode(item);
		model.setCategoryCode(item * 10);
		model.setLocationCode(2);
		model.setPieces(BigDecimal.valueOf(pieces));
		// The label count is set to the number of pieces.
		model.setLabelCount(BigDecimal.valueOf(pieces));
		model.setGrossWt(BigDecimal.valueOf(gross));
		model.setNetWt(BigDecimal.valueOf(gross));
		model.setFineWt(BigDecimal.ZERO);
		model.setStoneWt(BigDecimal.ZERO);
		model.setRate(BigDecimal.ZERO);
		model.setWeighingWt(BigDecimal.ZERO);
		model.setStatusFlag(1);
		return service.addStockDetails(StockTakingDetailsMapper.mapToEntity(model));
	}

	@Test
	void anItemWiseScheduleFlagsACountedItemWithoutStockMovement() {
		// the ring's opening before today is the daily balance that the purchase of stock() wrote
		StockTakingSchedule schedule = schedule(1, 101, 7);
		// The ring is counted as 2 pcs and 7 g, the same as its stock (3 g + 4 g), so after
		// completion it keeps flag 1.
		count(schedule, 101, 2, 7);
		// The chain is counted although the schedule is for the ring; it gets flag 3.
		count(schedule, 102, 1, 5);
		service.markScheduleCompleted(schedule.getOwnCode(), true, new ArrayList<>());
		assertEquals("item 101:1:7 item 102:3:5", rows(service.displayStockDetailsData(schedule.getOwnCode(), 0, false, 0, null, false)),
				"the chain is outside the schedule's item, so it has no stock row to be counted against");

		// Cancels purchase voucher 500, which is both the document code and the voucher own code.
		ServiceContext.bean(InventoryMovementService.class).cancelOrRestoreInventoryMovementEntriesForDocument(500, 500, OperationType.CANCEL);
		service.markScheduleCompleted(schedule.getOwnCode(), false, new ArrayList<>());
		// Reopening and completing again reruns the comparison, now with no ring stock.
		service.markScheduleCompleted(schedule.getOwnCode(), true, new ArrayList<>());
		assertEquals("item 101:3:7 item 102:3:5", rows(service.displayStockDetailsData(schedule.getOwnCode(), 0, false, 0, null, false)),
				"with the purchase cancelled the ring has no stock either");
	}

	@Test
	void anItemWiseScheduleStoresTheDifferenceOfAShortCountAsAnException() {
		StockTakingSchedule schedule = schedule(1, 101, 7);
		// Counting 1 pc of 3 g against the ring stock of 2 pcs and 7 g leaves 1 piece of 7 - 3 = 4
		// g short. That difference is stored as an exception with no barcode and flag 2.
		count(schedule, 101, 1, 3);
		service.markScheduleCompleted(schedule.getOwnCode(), true, new ArrayList<>());
		assertEquals("null:2:4", rows(service.displayStockDetailsData(schedule.getOwnCode(), 0, true, 0, null, false)),
				"one ring of 4 g was not counted");
	}

	@Test
	void lotSubtotalsOfCountsReadBackThroughTheMapperKeepTheirWeighingWeight() {
		StockTakingSchedule schedule = schedule(1, 101, 7);
		count(schedule, 101, 2, 7);
		StockTakingDetails chain = count(schedule, 102, 1, 5);
		chain.setLotNo(1);
		// The chain's row moves to lot 1; the ring's row keeps the default lot 0.
		service.updateStockDetails(chain);
		// A weighing weight of 4.8 g is recorded for lot 1 of this schedule.
		service.updateWeighingWt(schedule.getOwnCode(), 1, new BigDecimal("4.8"));

		List<StockTakingDetailsModel> counted = StockTakingDetailsMapper.mapToModelList(generic.getAll(StockTakingDetails.class,
				List.of(Restrictions.eq("scheduleCode", schedule.getOwnCode())), Map.of("lotNo", "asc"), null, null));
		// Each row's status name is set to its lot number before the totals are built.
		counted.forEach(row -> row.setStatusName(String.valueOf(row.getLotNo())));
		List<StockTakingDetailsModel> lots = new ArrayList<>();
		BigDecimal zero = BigDecimal.ZERO;
		// Subtotals are collected into lots, one row per lot: Lot0 with 7 g and Lot1 with 5 g.
		service.getSubTotalandGrdTotal(counted, zero, zero, zero, zero, zero, zero, zero, zero, 0, new StockTakingDetailsModel(), lots);
		assertEquals("Lot0:0:7 Lot1:0:5", rows(lots));
		// Lot 1's difference is its gross less its weighing weight: 5 - 4.8 = 0.2.
		assertEquals(0, new BigDecimal("0.2").compareTo(lots.get(1).getDiffWt()));
	}

	@Test
	void managerRolesAreThoseOfTheModuleAtTheBranchLocations() {
		DataSource data = MasterInventoryDataSourceService.getDataSourceHashMap().get("default");
		// The roles are seeded in a committed transaction of their own, so the service's query can
		// read them.
		new TransactionTemplate(new DataSourceTransactionManager(data)).executeWithoutResult(status -> {
			JdbcTemplate jdbc = new JdbcTemplate(data);
			String insert = "INSERT INTO module_permitted_roles (TenantCode, CompCode, ModuleCode, RoleCode, LocationCode, OperationMode) VALUES (1, ?, ?, ?, ?, ?)";
			// Role 11 is module 40 at the counter (location 2) with mode 2, and it is the only
			// role returned. Role 12 sits at location 1, role 13 has mode 1 and role 14 is module
			// 41.
			jdbc.update(insert, tenant.getCompCode(), 40, 11, 2, 2);
			jdbc.update(insert, tenant.getCompCode(), 40, 12, 1, 2);
			jdbc.update(insert, tenant.getCompCode(), 40, 13, 2, 1);
			jdbc.update(insert, tenant.getCompCode(), 41, 14, 2, 2);
		});
		assertEquals(List.of(11), service.getManagerRoleCode(40, 1), "the counter is of branch 1, the branch itself of none");
	}
}
