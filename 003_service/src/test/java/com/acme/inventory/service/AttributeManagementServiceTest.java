/*
 * Exercises the attribute service in a fresh tenant whose Diamond group holds items 101 Round, 102
 * Pear and 103 Oval. Helpers build view models and turn them into entities through the service's
 * getEntity methods. They then pass those entities back with an OperationType, so every change
 * goes through the same perform or crud call a caller would use. Each test reads results back
 * through the service's own lookups and checks names, flags, codes or error texts.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.DataEntry;
import com.acme.common.core.customenum.DataType;
import com.acme.common.core.customenum.EntryMode;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.OriginType;
import com.acme.common.core.customenum.SelectionListValueScope;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributePicklistValues;
import com.acme.inventory.core.persistence.document.PurposeOfAttributes;
import com.acme.inventory.core.persistence.document.PurposeOfAttributesId;
import com.acme.inventory.core.persistence.document.WeightRateChart;
import com.acme.inventory.service.model.AttributeAgainstItemViewModel;
import com.acme.inventory.service.model.AttributeMasterBrowseViewModel;
import com.acme.inventory.service.model.AttributePickListValueViewModel;
import com.acme.inventory.service.model.VariationWeightRateChartVM;
import com.acme.inventory.service.model.WeightRateChartViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.PersistenceException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Attributes, their pick-list values and assignments, weight-rate and variation charts. */
class AttributeManagementServiceTest {

	private final AttributeManagementService service = ServiceContext.bean(AttributeManagementService.class);

	@BeforeEach
	void masters() {
		ServiceContext.newTenant(2026);
		Masters.group(1, 0, "Diamond", 3);
		Masters.item(101, "Round", 1, 3, 3);
		Masters.item(102, "Pear", 1, 3, 3);
		Masters.item(103, "Oval", 1, 3, 3);
	}

	/**
	 * Creates a user-defined pick-list attribute of string type whose values are common to all
	 * items, with no purposes; the returned entity carries the code the service assigned.
	 */
	private AttributeMaster attribute(String name) {
		AttributeMasterBrowseViewModel vm = new AttributeMasterBrowseViewModel();
		vm.setName(name);
		vm.setShortName(name);
		vm.setDataType((byte) DataType.STRING.ordinal());
		vm.setEntryMode((byte) EntryMode.MASTERLOOKUP.ordinal());
		vm.setDataEntry((byte) DataEntry.USERENTRY.ordinal());
		vm.setOrigin((byte) OriginType.USERDEFINED.ordinal());
		vm.setSelectionListValueScope((byte) SelectionListValueScope.COMMONACROSSALLITEMS.ordinal());
		AttributeMaster entity = service.getEntityOfAttributeMaster(vm, OperationType.CREATE, OriginType.USERDEFINED.ordinal());
		return service.performActionOnAttributeMaster(entity, OperationType.CREATE, new ArrayList<>());
	}

	/**
	 * Every value is saved against item 101; the operation decides what happens to the entity
	 * built from the view model.
	 */
	private AttributePicklistValues value(int attributeCode, String name, OperationType operation) {
		AttributePickListValueViewModel vm = new AttributePickListValueViewModel();
		vm.setAttributeCode(attributeCode);
		vm.setItemCode(101);
		vm.setName(name);
		return service.crudOperationsOnAttributePickListValue(service.getEntityOfAttributePickListValue(vm), operation);
	}

	private AttributeAgainstItemViewModel assignment(int itemCode, int attributeCode) {
		AttributeAgainstItemViewModel vm = new AttributeAgainstItemViewModel();
		vm.setItemCode(itemCode);
		vm.setAttributeCode(attributeCode);
		return vm;
	}

	/**
	 * Asks for item 102 with the last argument true, which the tests show returns only values that
	 * are not cancelled; values saved against item 101 come back here too.
	 */
	private List<Object> values(int attributeCode) {
		return service.getAttributeValues(attributeCode, 102, 0, "", true).stream().map(m -> m.get("name")).collect(Collectors.toList());
	}

	@Test
	void assignsAttributesWithPickListValuesToTheItemsOfAGroup() {
		int colour = attribute("Colour").getId().getMasterCode();
		int clarity = attribute("Clarity").getId().getMasterCode();
		value(colour, "D", OperationType.CREATE);
		value(colour, "E", OperationType.CREATE);
		value(clarity, "VVS1", OperationType.CREATE);
		// Colour is assigned before Clarity, which fixes the sequence numbers 1 and 2 read below.
		assertTrue(service.performAction(assignment(101, colour), OperationType.CREATE));
		assertTrue(service.performAction(assignment(101, clarity), OperationType.CREATE));

		// For item 101 the list has two entries, and copying to them gives 102 and 103 the same
		// two attributes, as the loop checks.
		List<Map<String, Object>> sameGroup = service.getAllItemsOfSameGroup(101);
		assertEquals(2, sameGroup.size());
		List<Map<String, Object>> codes = List.of(Map.of("attributeCode", colour), Map.of("attributeCode", clarity));
		assertTrue(service.copyAttributesToItem(codes, sameGroup));

		for (int item : new int[] { 101, 102, 103 }) {
			List<AttributeAgainstItemViewModel> read = service.getAttributeDetails(item);
			assertEquals(List.of("Colour", "Clarity"), read.stream().map(AttributeAgainstItemViewModel::getName).collect(Collectors.toList()));
			assertEquals(List.of(1, 2), read.stream().map(AttributeAgainstItemViewModel::getSequenceNo).collect(Collectors.toList()));
			// The pick-list entry mode set in attribute() reads back as the text Pick List.
			assertEquals("Pick List", read.get(0).getEntryModeStr());
		}
		assertEquals(List.of("D", "E"), values(colour));
		assertEquals(List.of("VVS1"), values(clarity));
		// Two items with two assignments each give two entries, not four.
		assertEquals(2, service.getAttributeDetailsList(List.of(101, 102)).size());
	}

	@Test
	void itemTypeAttributesGoOnlyToAnItemThatHasNone() {
		int colour = attribute("Colour").getId().getMasterCode();
		int clarity = attribute("Clarity").getId().getMasterCode();
		// Both attributes are tied to item type 3, and that type's list marks each of them as
		// selected.
		service.saveAttributesAgainstItemType(List.of(colour, clarity), 3);
		assertEquals(List.of(true, true), service.getAttributesOfItemType(3).stream().map(m -> m.get("selected")).collect(Collectors.toList()));
		// Giving 102 Clarity first makes it an item that already has an attribute, so the type
		// copy adds nothing to it: 101 ends with 2 assignments and 102 keeps 1.
		service.performAction(assignment(102, clarity), OperationType.CREATE);

		assertTrue(service.copyAttributesToItemAccordingToItemType(101, 3));
		assertTrue(service.copyAttributesToItemAccordingToItemType(102, 3));
		assertEquals(2, service.getAttributeDetails(101).size());
		assertEquals(1, service.getAttributeDetails(102).size());
		// With its only item assignment removed, Colour is still blocked, because the item-type
		// link alone triggers the message.
		service.performAction(assignment(101, colour), OperationType.DELETE);
		List<String> errors = new ArrayList<>();
		service.attributeMasterValidation(errors, colour);
		assertEquals(List.of("This attribute is assigned to an item type, so it cannot be changed."), errors);
	}

	/**
	 * Open mode 0 omits cancelled records, while the user-defined origin mode lists them with
	 * their flag, as the cancel step shows.
	 */
	private AttributeMasterBrowseViewModel record(int code, int openMode) {
		return service.getAttributeMasterRecords(openMode).stream().filter(r -> r.getMasterCode() == code).findFirst().orElse(null);
	}

	@Test
	void attributeMasterTakesCodesFromTheUserBandAndIsModifiedCancelledRestoredAndDeleted() {
		int compCode = ServiceContext.bean(TenantIdentity.class).getCompCode();
		// The purpose list for master code 0 shows the new purpose unselected; marking it selected
		// in the map passes the choice to the create calls, as the check on 2002 confirms.
		ServiceContext.bean(InventoryGenericService.class).save(new PurposeOfAttributes(new PurposeOfAttributesId(1, 1, compCode, 2), "Rate chart", ""));
		List<Map<String, Object>> purposes = service.getPurposeListWithSelectedFlag(0);
		assertEquals(false, purposes.get(0).get("selected"));
		purposes.get(0).put("selected", true);
		AttributeMasterBrowseViewModel vm = new AttributeMasterBrowseViewModel();
		vm.setName("Shape");
		vm.setOrigin((byte) OriginType.USERDEFINED.ordinal());
		vm.setEntryMode((byte) EntryMode.PLAIN.ordinal());
		// Shape is created first with plain entry and is later assigned as 2001; Cut, created from
		// the same view model, gets 2002, so user codes in this fresh tenant start at 2001.
		service.performActionOnAttributeMaster(service.getEntityOfAttributeMaster(vm, OperationType.CREATE, vm.getOrigin()), OperationType.CREATE, purposes);
		vm.setName("Cut");
		vm.setEntryMode((byte) EntryMode.MASTERLOOKUP.ordinal());
		vm.setRegenerationRequired((byte) 1);
		AttributeMaster cut = service.performActionOnAttributeMaster(service.getEntityOfAttributeMaster(vm, OperationType.CREATE, vm.getOrigin()),
				OperationType.CREATE, purposes);
		assertEquals(2002, cut.getId().getMasterCode());
		assertEquals(true, service.getPurposeListWithSelectedFlag(2002).get(0).get("selected"));
		service.performAction(assignment(101, 2001), OperationType.CREATE);
		service.performAction(assignment(101, 2002), OperationType.CREATE);
		// Both attributes are assigned to 101 and carry the purpose, yet only Cut, the pick-list
		// one, is offered for the rate chart.
		assertEquals(List.of("Cut"), service.getAttributesForRateChart(101).stream().map(a -> a.getAttributeName()).collect(Collectors.toList()));

		// The reused view model keeps Cut's pick-list mode and regeneration flag 1, which reads
		// back as Yes; setting the master code points the change at 2002.
		vm.setMasterCode(2002);
		vm.setName("Cut grade");
		service.performActionOnAttributeMaster(service.getEntityOfAttributeMaster(vm, OperationType.MODIFY, vm.getOrigin()), OperationType.MODIFY, purposes);
		assertEquals(List.of("Cut grade", "Yes", "No"), List.of(record(2002, 0).getName(), record(2002, 0).getRegenerationRequiredStr(), record(2002, 0).getIsRangeAttrStr()));

		// The entity returned by create is passed to cancel and restore; while it is cancelled,
		// lookup by name answers 0 and open mode 0 leaves it out.
		service.performActionOnAttributeMaster(cut, OperationType.CANCEL, purposes);
		assertNull(record(2002, 0));
		assertEquals(0, service.getAttributeCode("Cut grade"));
		assertTrue(record(2002, OriginType.USERDEFINED.ordinal()).isCancelFlag());
		service.performActionOnAttributeMaster(cut, OperationType.RESTORE, purposes);
		assertEquals(2002, service.getAttributeCode("Cut grade"));

		// The item assignment blocks the attribute until that assignment is deleted; after that,
		// validation adds nothing and the attribute itself can be deleted.
		List<String> errors = new ArrayList<>();
		service.attributeMasterValidation(errors, 2002);
		assertEquals(List.of("This attribute is assigned to an item, so it cannot be changed."), errors);
		service.performAction(assignment(101, 2002), OperationType.DELETE);
		errors.clear();
		service.attributeMasterValidation(errors, 2002);
		assertEquals(List.of(), errors);
		service.performActionOnAttributeMaster(cut, OperationType.DELETE, purposes);
		assertNull(record(2002, OriginType.USERDEFINED.ordinal()));
	}

	@Test
	void pickListValuesAreModifiedCancelledRestoredAndDeletedAndARepeatedNameIsRefused() {
		int colour = attribute("Colour").getId().getMasterCode();
		AttributePicklistValues d = value(colour, "D", OperationType.CREATE);
		// The entity returned by create is renamed and passed straight back for modify, with no
		// view model in between.
		d.setName("D+");
		service.crudOperationsOnAttributePickListValue(d, OperationType.MODIFY);
		assertEquals(List.of("D+"), values(colour));

		service.crudOperationsOnAttributePickListValue(d, OperationType.CANCEL);
		assertEquals(List.of(), values(colour));
		// With the last argument false, the cancelled value is still listed and flagged true.
		assertEquals(true, service.getAttributeValues(colour, 102, 0, "", false).get(0).get("cancelFlag"));
		service.crudOperationsOnAttributePickListValue(d, OperationType.RESTORE);
		assertEquals(List.of("D+"), values(colour));

		// A second value named D+ for the same attribute is refused with an AcmeException.
		AcmeException e = assertThrows(AcmeException.class, () -> value(colour, "D+", OperationType.CREATE));
		assertEquals("This Value Is Already Assigned To Attribute.", e.getMessage());
		service.crudOperationsOnAttributePickListValue(d, OperationType.DELETE);
		assertEquals(List.of(), values(colour));
	}

	@Test
	void assignmentIsCancelledRestoredAndDeletedAndAnAttributeUsedInStockIsReported() {
		int colour = attribute("Colour").getId().getMasterCode();
		service.performAction(assignment(101, colour), OperationType.CREATE);
		service.performAction(assignment(102, colour), OperationType.CREATE);
		// Cancelling the assignment for 101 flags only that item's link; 102's stays active and
		// survives the delete of 101's.
		service.cancelOrRestoreAttributeAssignment(assignment(101, colour), OperationType.CANCEL);
		assertTrue(service.getAttributeDetails(101).get(0).isCancelFlag());
		assertEquals(false, service.getAttributeDetails(102).get(0).isCancelFlag());
		service.cancelOrRestoreAttributeAssignment(assignment(101, colour), OperationType.RESTORE);
		assertEquals(false, service.getAttributeDetails(101).get(0).isCancelFlag());
		service.performAction(assignment(101, colour), OperationType.DELETE);
		assertEquals(0, service.getAttributeDetails(101).size());
		assertEquals(1, service.getAttributeDetails(102).size());

		List<String> errors = new ArrayList<>();
		service.checkValidationForAttributeAssignment(errors, assignment(102, colour));
		assertEquals(List.of(), errors);
		// These masters exist only from here on. After one line of item 102 is posted, both checks
		// on attribute 9 append the stock message to the same list, which was still empty.
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(
				Set.of(InventoryMovementServiceTest.line(900, 1, TransactionType.IN, 102, 1, 2.5)));
		service.checkValidationForAttributeAssignment(errors, assignment(102, 9));
		service.attributeMasterValidation(errors, 9);
		assertEquals(List.of("This attribute is used in inventory entries, so it cannot be changed.",
				"This attribute is used in inventory entries, so it cannot be changed."), errors);
	}

	/**
	 * Category is the item code times ten, so 101 gives 1010; the URD rate is 5000 below the rate
	 * and the wholesale rate 2000 below, so 50000 gives 45000. A null own code creates a band, and
	 * the modify below passes the band's own code.
	 */
	private WeightRateChart rate(int item, double startingWt, double rate, OperationType operation, Integer ownCode) {
		WeightRateChartViewModel vm = new WeightRateChartViewModel();
		vm.setOwnCode(ownCode);
		vm.setItemCode(item);
		vm.setCategoryCode(item * 10);
		vm.setStartingWt(startingWt);
		vm.setRate(rate);
		vm.setUrdRate(rate - 5000);
		vm.setWholeSaleRate(rate - 2000);
		return service.performAction(service.getEntityOfWtRateChart(vm), operation);
	}

	private List<WeightRateChartViewModel> chart(int item) {
		WeightRateChartViewModel filter = new WeightRateChartViewModel();
		filter.setItemCode(item);
		filter.setCategoryCode(item * 10);
		filter.setFromWt(BigDecimal.ZERO);
		filter.setToWt(BigDecimal.ZERO);
		return service.getWeightRateChart(filter, false, false);
	}

	@Test
	void weightRateBandsEndBeforeTheNextStartAndFollowModifyDeleteAndCopy() {
		rate(101, 0.10, 40000, OperationType.CREATE, null);
		WeightRateChart middle = rate(101, 0.25, 50000, OperationType.CREATE, null);
		WeightRateChart last = rate(101, 0.50, 60000, OperationType.CREATE, null);
		List<WeightRateChartViewModel> rows = chart(101);
		assertEquals(List.of(0.10, 0.25, 0.50), rows.stream().map(WeightRateChartViewModel::getStartingWt).collect(Collectors.toList()));
		// A band ends 0.001 before the next one starts, so 0.25 − 0.001 gives 0.249; the last band
		// has no successor and its end is 0.
		assertEquals(0.249, rows.get(0).getEndingCarret(), 1e-9);
		assertEquals(0.499, rows.get(1).getEndingCarret(), 1e-9);
		assertEquals(0, rows.get(2).getEndingCarret());
		assertEquals(45000, rows.get(1).getUrdRate());
		assertEquals("Round", rows.get(0).getCategory());

		rate(101, 0.25, 55000, OperationType.MODIFY, middle.getOwnCode());
		// Once the last band is deleted the middle band is last, so its end drops to 0.
		service.performAction(last, OperationType.DELETE);
		rows = chart(101);
		assertEquals(List.of(40000.0, 55000.0), rows.stream().map(WeightRateChartViewModel::getRate).collect(Collectors.toList()));
		assertEquals(0, rows.get(1).getEndingCarret());

		List<WeightRateChartViewModel> copied = service.copyFromOtherStone(101, 1010, 102, 1020, false);
		assertEquals(List.of(40000.0, 55000.0), copied.stream().map(WeightRateChartViewModel::getRate).collect(Collectors.toList()));
	}

	/**
	 * Each row changes the rate by 5 percent for colour value D within one weight range; effect 1
	 * reads More and effect 0 reads Less.
	 */
	private List<VariationWeightRateChartVM> variation(int colour, String from, String to, int effect, OperationType operation, Integer ownCode) {
		VariationWeightRateChartVM vm = new VariationWeightRateChartVM();
		vm.setOwncode(ownCode);
		vm.setItemCode(101);
		vm.setCategoryCode(1010);
		vm.setFromWt(new BigDecimal(from));
		vm.setToWt(new BigDecimal(to));
		vm.setAttributeCode1(colour);
		vm.setAttributeValue1("D");
		vm.setPercentage(BigDecimal.valueOf(5));
		vm.setEffect((byte) effect);
		return service.performActionOnVariationRateChart(service.getEntityOfVariationWtRateChart(vm), operation);
	}

	@Test
	void variationChartHeadsEachWeightRangeAndBlocksChangingItsAttribute() {
		int colour = attribute("Colour").getId().getMasterCode();
		variation(colour, "0.10", "0.50", 1, OperationType.CREATE, null);
		List<VariationWeightRateChartVM> rows = variation(colour, "0.51", "1.00", 0, OperationType.CREATE, null);
		// Every call returns the whole chart, with a heading row before each weight range, so two
		// ranges give four rows; the heading shows the range to three decimals.
		assertEquals(List.of(true, false, true, false), rows.stream().map(VariationWeightRateChartVM::isHeading).collect(Collectors.toList()));
		assertEquals("Wt Range : 0.100-0.500", rows.get(0).getAttributeValue1());
		assertEquals(List.of("More", "Less"), List.of(rows.get(1).getEffectStr(), rows.get(3).getEffectStr()));

		List<String> errors = new ArrayList<>();
		service.checkValidationForAttributeAssignment(errors, assignment(101, colour));
		// Use in the variation chart blocks the attribute's assignment to the item, although it
		// was never assigned to it.
		assertEquals(List.of("This attribute is used in the rate variation chart of the item, so it cannot be changed."), errors);

		// Deleting the first range's detail row also drops its heading, which leaves the 0.51
		// range; compareTo ignores scale, so 0.51 matches however the stored value is scaled.
		rows = variation(colour, "0.10", "0.50", 1, OperationType.DELETE, rows.get(1).getOwncode());
		assertEquals(2, rows.size());
		assertEquals(0, new BigDecimal("0.51").compareTo(rows.get(1).getFromWt()));
	}

	@Test
	void anUnknownAttributeIsAnsweredWithNothingAndIsNotAssigned() {
		// An unknown name yields code 0 and a null master; copying a code that does not exist
		// throws a PersistenceException and leaves 102 with no assignments.
		assertEquals(0, service.getAttributeCode("Fluorescence"));
		assertNull(service.getAttributeMasterFromAttributeName("Fluorescence"));
		List<Map<String, Object>> unknown = List.of(Map.of("attributeCode", 4711));
		assertThrows(PersistenceException.class, () -> service.copyAttributesToItem(unknown, service.getAllItemsOfSameGroup(101)));
		assertEquals(List.of(), service.getAttributeDetails(102));
	}
}
