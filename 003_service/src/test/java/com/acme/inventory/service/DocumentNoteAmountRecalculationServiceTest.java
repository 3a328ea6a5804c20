/*
 * Checks how a document note line is revalued at the rates of one daily rate instance. Before each
 * test a fresh tenant gets a branch, a metals group, three priced items and today's rates for
 * branch 1. The rates are item type 1 at purity 91.6 (sale 5500), item type 1 at standard purity
 * 99.5 (sale 6000), and item type 2 at purity 1 (sale 80). Each test builds a line and a request,
 * and reCalculateDocumentNoteAmount writes the new rate, labour, wastage and item amount back onto
 * that line.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.customenum.LabourCalculationMethod;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.model.DocumentNoteRequestModel;
import com.acme.common.service.model.DocumentNoteServiceModel;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A document note line revalued at the rate instance of the request, with labour, wastage, stones and charges. */
class DocumentNoteAmountRecalculationServiceTest {

	private final DocumentNoteAmountRecalculationService service = ServiceContext.bean(DocumentNoteAmountRecalculationService.class);
	/**
	 * The instance code the requests select rates by; the silver paise test replaces it with the
	 * instance of its own rate.
	 */
	private int instance;

	@BeforeEach
	void itemsAndTodaysRates() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.group(1, 0, "Metals", 1);
		priced(Masters.item(101, "Ring", 1, 1, 3), 1);
		priced(Masters.item(102, "Chain", 1, 1, 3), 1);
		priced(Masters.item(103, "Anklet", 1, 1, 3), 2);
		List<DailyMetalRate> rates = ServiceContext.bean(MetalRateSettingService.class).addDailyMetalRates(new ArrayList<>(List.of(
				rate(1, "91.6", 5500, false), rate(1, "99.5", 6000, true), rate(2, "1", 80, false))));
		instance = rates.get(0).getId().getInstanceCode();
	}

	/**
	 * Reads the stored item again by its id, then sets its sub type, value and rate calculation
	 * methods and rate type before updating it. The ring and chain get sub type 1, the anklet 2.
	 */
	private static void priced(ItemMaster item, int subType) {
		InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
		item = generic.getById(ItemMaster.class, new ItemMasterId(item.getId().getTenantCode(), item.getId().getCompCode(), item.getId().getMasterCode()));
		item.setItemSubTypeCode(subType);
		item.setValueCalculationMethod((byte) 2);
		item.setRateCalcMethod((byte) 2);
		item.setRateTypeCode(1);
		generic.update(item);
	}

	/**
	 * The purchase rate is always the sale rate less 100, so a 5500 sale rate buys at 5400.
	 */
	private static DailyMetalRate rate(int itemType, String purity, int sale, boolean standard) {
		DailyMetalRateId id = new DailyMetalRateId();
		id.setDate(LocalDate.now());
		id.setBranchCode(1);
		id.setItemType(itemType);
		id.setPurity(new BigDecimal(purity));
		id.setSaleRate(BigDecimal.valueOf(sale));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.valueOf(sale - 100));
		rate.setIsStandardPurityRate(standard);
		rate.setUserName("test");
		rate.setTime(LocalDateTime.now());
		return rate;
	}

	/**
	 * Purity is 91.6 on every line, the labour method travels as its enum ordinal, and a wastage
	 * weight above zero also sets a 3.5 % wastage.
	 */
	private static DocumentNoteServiceModel line(int item, double gross, double net, LabourCalculationMethod labour, double labourRate, double wastageWt) {
		DocumentNoteServiceModel line = new DocumentNoteServiceModel();
		line.setItemCode(item);
		line.setPurity(91.6);
		line.setGrosswt(gross);
		line.setNetWt(net);
		line.setRateCalcMethod(labour.ordinal());
		line.setLabourRate(labourRate);
		line.setWastageWt(wastageWt);
		line.setWastagePer(wastageWt > 0 ? 3.5 : 0);
		return line;
	}

	/**
	 * The defaults are recalculation asked, rate type 1, note type 1 and wastage rate type 1,
	 * which the tests change one at a time.
	 */
	private DocumentNoteRequestModel request() {
		DocumentNoteRequestModel request = new DocumentNoteRequestModel();
		request.setRecalcRate(true);
		request.setRateInstanceCode(instance);
		request.setModifiedRateType(1);
		request.setBranchCode(1);
		request.setRateDate("");
		request.setDate(LocalDate.now());
		request.setNoteType(1);
		request.setWastageRateType(1);
		return request;
	}

	@Test
	void revaluesEachLineAtTheRateOfTheInstance() {
		DocumentNoteServiceModel ring = line(101, 10.5, 10, LabourCalculationMethod.PERCENTAGE_OF_NET_WT, 12, 0.35);
		ring.setClubbedStoneAmount(1000);
		ring.setOtherCharges(200);
		DocumentNoteServiceModel chain = line(102, 8, 8, LabourCalculationMethod.PERCENTAGE_OF_GROSS_WT, 10, 0);
		// Ring: 10 g net (not the 10.5 g gross) at 5500 is 55000, labour 1.2 g is 6600, wastage
		// 0.35 g is 1925, and stones 1000 plus charges 200 make 64725. Chain: 8 g is 44000 plus
		// 0.8 g of labour, 4400, giving 48400.
		service.reCalculateDocumentNoteAmount(ring, request());
		service.reCalculateDocumentNoteAmount(chain, request());

		// 10 g at 5500, labour 12 % of net (1.2 g), wastage 0.35 g at the same rate, stones and charges
		assertEquals(List.of(5500.0, 6600.0, 1925.0, 64725.0), List.of(ring.getNewRate(), ring.getCalcLabourCharges(), ring.getWastageAmount(),
				ring.getCalcItemAmount()));
		// 8 g at 5500 and labour 10 % of gross
		assertEquals(List.of(4400.0, 48400.0), List.of(chain.getCalcLabourCharges(), chain.getCalcItemAmount()));
	}

	@Test
	void onlyARequestedRecalculationOfAWeightValuedMetalIsDone() {
		// The watch is created without priced, so it lacks the pricing settings the other items
		// get.
		Masters.item(104, "Watch", 1, 1, 3);
		DocumentNoteServiceModel watch = line(104, 10, 10, LabourCalculationMethod.LUMPSUM, 0, 0);
		service.reCalculateDocumentNoteAmount(watch, request());
		DocumentNoteServiceModel ring = line(101, 10, 10, LabourCalculationMethod.LUMPSUM, 0, 0);
		DocumentNoteRequestModel notAsked = request();
		notAsked.setRecalcRate(false);
		// The ring is priced, but a request with recalculation turned off leaves its amount at 0.
		service.reCalculateDocumentNoteAmount(ring, notAsked);
		assertEquals(List.of(0.0, 0.0), List.of(watch.getCalcItemAmount(), ring.getCalcItemAmount()));

		// without a rate instance there is no rate to revalue at, and the line is left as it is
		DocumentNoteRequestModel noInstance = request();
		noInstance.setRateInstanceCode(0);
		service.reCalculateDocumentNoteAmount(ring, noInstance);
		assertEquals(List.of(0.0, 0.0), List.of(ring.getNewRate(), ring.getCalcItemAmount()));
	}

	@Test
	void silverIsScaledByPurityStandardNotesGoByChargeableWeightAndRateType2IsThePurchaseRate() {
		DocumentNoteServiceModel anklet = line(103, 100, 100, LabourCalculationMethod.LUMPSUM, 0, 0);
		anklet.setPurity(92.5);
		anklet.setLabourCharges(500);
		DocumentNoteRequestModel purityWise = request();
		purityWise.setPurityWiseRate(true);
		service.reCalculateDocumentNoteAmount(anklet, purityWise);
		// The rate 80 scaled by purity gives 80 × 92.5 / 100 = 74; 100 g at 74 is 7400, and the
		// lumpsum labour of 500 makes 7900.
		assertEquals(List.of(74.0, 7900.0), List.of(anklet.getNewRate(), anklet.getCalcItemAmount()));

		DocumentNoteServiceModel ring = line(101, 10, 10, LabourCalculationMethod.LUMPSUM, 0, 0);
		ring.setPurchaseType(2);
		ring.setChargeableWeight(9);
		DocumentNoteRequestModel standard = request();
		standard.setNoteType(2);
		service.reCalculateDocumentNoteAmount(ring, standard);
		// With note type 2 and purchase type 2 the line takes the standard-purity rate, 6000, and
		// values its chargeable 9 g instead of its 10 g net: 9 × 6000 = 54000.
		assertEquals(List.of(6000.0, 54000.0), List.of(ring.getNewRate(), ring.getCalcItemAmount()));

		DocumentNoteServiceModel chain = line(102, 2, 2, LabourCalculationMethod.LUMPSUM, 0, 0);
		DocumentNoteRequestModel purchase = request();
		purchase.setModifiedRateType(2);
		service.reCalculateDocumentNoteAmount(chain, purchase);
		// Rate type 2 reads the purchase rate, 5400, so 2 g come to 10800.
		assertEquals(10800.0, chain.getCalcItemAmount());
	}

	@Test
	void aSilverRateIsTakenWithItsPaise() {
		DailyMetalRate silver = rate(2, "1", 0, false);
		silver.getId().setSaleRate(new BigDecimal("75.40"));
		instance = ServiceContext.bean(MetalRateSettingService.class).addDailyMetalRates(new ArrayList<>(List.of(silver))).get(0).getId().getInstanceCode();
		DocumentNoteServiceModel anklet = line(103, 10, 10, LabourCalculationMethod.LUMPSUM, 0, 0);
		anklet.setPurity(100);
		DocumentNoteRequestModel purityWise = request();
		purityWise.setPurityWiseRate(true);
		service.reCalculateDocumentNoteAmount(anklet, purityWise);
		// The rate keeps its paise: 75.40 at purity 100 stays 75.4, and 10 g make 754.
		assertEquals(List.of(75.4, 754.0), List.of(anklet.getNewRate(), anklet.getCalcItemAmount()));
	}

	@Test
	void goldWastageOfRateType2IsValuedAtTheStandardPurityRateWhichMustExist() {
		DocumentNoteServiceModel ring = line(101, 10, 10, LabourCalculationMethod.LUMPSUM, 0, 0.5);
		DocumentNoteRequestModel standardWastage = request();
		standardWastage.setWastageRateType(2);
		service.reCalculateDocumentNoteAmount(ring, standardWastage);
		// Wastage rate type 2 values the 0.5 g of wastage at the standard-purity rate: 0.5 × 6000
		// = 3000.
		assertEquals(List.of(6000.0, 3000.0), List.of(ring.getWastageRate(), ring.getWastageAmount()));

		// a silver wastage rate asked for a gold line falls back to the line's own rate
		DocumentNoteRequestModel silverWastage = request();
		silverWastage.setWastageRateType(2);
		silverWastage.setWastageRateItemType(2);
		service.reCalculateDocumentNoteAmount(ring, silverWastage);
		assertEquals(List.of(5500.0, 2750.0), List.of(ring.getWastageRate(), ring.getWastageAmount()));

		DocumentNoteRequestModel otherBranch = request();
		otherBranch.setWastageRateType(2);
		otherBranch.setBranchCode(2);
		// Branch 2 has no rates, so no standard-purity rate is found and the call throws.
		AcmeException e = assertThrows(AcmeException.class, () -> service.reCalculateDocumentNoteAmount(ring, otherBranch));
		assertEquals("Standard Purity Rate Required For Wastage Amount Calculation Not Set. Pls Check ", e.getMessage());
	}
}
