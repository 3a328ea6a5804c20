-- The tables, views and stored procedures that the inventory SQL uses and no entity maps, and the
-- tables of entities that Hibernate cannot create, and the triggers that keep the balance tables; run by InventoryServiceStarter after Hibernate has created the entities' tables. Each statement ends
-- with "$$" and must be safe to run again (CREATE ... IF NOT EXISTS, CREATE OR REPLACE).

-- Daily conversion rows (entities OrnamentDetails and StoneDetails, keyed on every column, which
-- Hibernate cannot create as a primary key of text columns).
CREATE TABLE IF NOT EXISTS ornament_details (
	AddLessAmount double precision not null,
	AffectsStock varchar(255) not null,
	Amount double precision not null,
	BatchNo varchar(255) not null,
	CancelFlag integer not null,
	CatagoryCode integer not null,
	Chura double precision not null,
	CompCode integer not null,
	Delabel varchar(255) not null,
	DocDate integer not null,
	DocumentNo varchar(255) not null,
	DocumentOwnCode integer not null,
	EntryClubCode integer not null,
	EntryClubPosition integer not null,
	ExpiryDate integer not null,
	FineQty double precision not null,
	HowItAffects varchar(255) not null,
	InventorySubType integer not null,
	IsComplete integer not null,
	ItemCode integer not null,
	LabelNo integer not null,
	LabourCharges double precision not null,
	LabourType integer not null,
	LocationCode1 integer not null,
	LocationCode2 integer not null,
	Mrp double precision not null,
	OrderDetailsDeliveryDate integer not null,
	orderMainOwncode integer not null,
	OtherCharges double precision not null,
	OwnCode integer not null,
	PackingPcs integer not null,
	PackingQty double precision not null,
	PureChura double precision not null,
	PureQty double precision not null,
	PureTut double precision not null,
	PureWastage double precision not null,
	Purity double precision not null,
	PurityCode integer not null,
	Qty1 double precision not null,
	Qty2 double precision not null,
	Rate double precision not null,
	RateUnitFactor double precision not null,
	ReferenceTransactionCode integer not null,
	ReferenceType varchar(255) not null,
	SalesRate double precision not null,
	SelfBarCode varchar(255) not null,
	StudedAmount double precision not null,
	StudedPcs integer not null,
	StudedQty double precision not null,
	SubCategoryCode integer not null,
	Tut double precision not null,
	UnitCode integer not null,
	UnitOfRate integer not null,
	Wastage double precision not null,
	WastageAmount double precision not null,
	Wastageper double precision not null,
	WeightError double precision not null
)$$

CREATE TABLE IF NOT EXISTS stone_details (
	AddLessAmount double precision not null,
	AffectsStock varchar(255) not null,
	Amount double precision not null,
	BatchNo varchar(255) not null,
	CancelFlag integer not null,
	CatagoryCode integer not null,
	Chura double precision not null,
	CompCode integer not null,
	Delabel varchar(255) not null,
	DocDate integer not null,
	DocumentNo varchar(255) not null,
	DocumentOwnCode integer not null,
	EntryClubCode integer not null,
	EntryClubPosition integer not null,
	ExpiryDate integer not null,
	FineQty double precision not null,
	HowItAffects varchar(255) not null,
	InventorySubType integer not null,
	IsComplete integer not null,
	ItemCode integer not null,
	LabelNo integer not null,
	LabourCharges double precision not null,
	LabourType integer not null,
	LocationCode1 integer not null,
	LocationCode2 integer not null,
	Mrp double precision not null,
	OrderDetailsDeliveryDate integer not null,
	OtherCharges double precision not null,
	OwnCode integer not null,
	PackingPcs integer not null,
	PackingQty double precision not null,
	PureChura double precision not null,
	PureQty double precision not null,
	PureTut double precision not null,
	PureWastage double precision not null,
	Purity double precision not null,
	PurityCode integer not null,
	Qty1 double precision not null,
	Qty2 double precision not null,
	Rate double precision not null,
	RateUnitFactor double precision not null,
	ReferenceTransactionCode integer not null,
	ReferenceType varchar(255) not null,
	SalesRate double precision not null,
	SelfBarCode varchar(255) not null,
	StudedAmount double precision not null,
	StudedPcs integer not null,
	StudedQty double precision not null,
	SubCategoryCode integer not null,
	Tut double precision not null,
	UnitCode integer not null,
	UnitOfRate integer not null,
	Wastage double precision not null,
	WastageAmount double precision not null,
	Wastageper double precision not null,
	WeightError double precision not null
)$$

-- Item-wise, category-wise stock and sales with re-order level per branch, for
-- InventoryService.getItemwiseReorderStockSalesReportData: writes one row per item, category,
-- weight range, size and branch under reportId into itemwiseCategorywiseReportData and returns
-- them. Stock is the open labelled batch stock, sales the labelled pieces sold (voucher type 5) in
-- the period; size is the value of the attribute named "size". No re-order levels are kept in this
-- schema, so reorderLevel is 0 and dbName is not read. groupList is 'null' or a comma list of item
-- groups.
DROP PROCEDURE IF EXISTS itemwiseCategorywiseReorderlvStockSalesRecord$$

CREATE PROCEDURE itemwiseCategorywiseReorderlvStockSalesRecord(IN compCodeIn INT, IN tenantCodeIn INT,
	IN reportIdIn BIGINT, IN fromDateIn VARCHAR(10), IN toDateIn VARCHAR(10), IN dbNameIn VARCHAR(64),
	IN groupListIn TEXT)
BEGIN
	DECLARE lastOwnCode BIGINT;
	SELECT COALESCE(MAX(ownCode), 0) INTO lastOwnCode FROM itemwiseCategorywiseReportData;
	INSERT INTO itemwiseCategorywiseReportData (ownCode, compCode, tenantCode, reportID, item, category, weightRange,
		exactWt, size, keyName, stock, reorderLevel, sales, branchCode, scmItemCode, branchName, itemCode,
		categoryCode, weightRangeCode)
	SELECT lastOwnCode + ROW_NUMBER() OVER (), compCodeIn, tenantCodeIn, reportIdIn, LEFT(i.Name, 11),
		LEFT(c.Name, 11), LEFT(CONCAT(CAST(w.WtFrom AS DOUBLE), '-', CAST(w.WtTo AS DOUBLE)), 11), w.ExactWt,
		COALESCE(sz.AttributeValue, 0), LEFT(br.Name, 11), SUM(s.stock), 0, SUM(s.sales), br.MasterCode,
		MAX(s.scmItemCode), LEFT(br.Name, 11), s.itemCode, s.categoryCode, w.MasterCode
	FROM (SELECT b.ItemCode AS itemCode, b.CategoryCode AS categoryCode, b.LocationCode AS locationCode,
			b.ScmItemCode AS scmItemCode, b.BalQtyInUnitNet AS wt, b.InventoryMovementOwnCode AS movementOwnCode,
			b.BalQtyInPacking AS stock, 0 AS sales
		FROM inventory_batchstock b
		WHERE b.CompCode = compCodeIn AND b.TenantCode = tenantCodeIn AND b.IsCompleteFlag = 0 AND b.LabelNo > 0
			AND b.EntryClubPosition = 1
		UNION ALL
		SELECT m.ItemCode, m.CategoryCode, m.LocationCode, m.ScmItemCode, m.QtyInUnitNet, b.InventoryMovementOwnCode,
			0, m.QtyInPacking
		FROM inventory_movement m
		JOIN inventory_batchstock b ON b.OwnCode = m.BatchCode
		WHERE m.CompCode = compCodeIn AND m.TenantCode = tenantCodeIn AND m.VoucherTypeCode = 5 AND m.TransactionType = 2
			AND m.cancelFlag = 0 AND m.EntryClubPosition = 1 AND m.LabelNo > 0
			AND m.DocumentDate BETWEEN fromDateIn AND toDateIn) s
	JOIN item_master i ON i.CompCode = compCodeIn AND i.TenantCode = tenantCodeIn AND i.MasterCode = s.itemCode
	JOIN category_master c ON c.CompCode = compCodeIn AND c.TenantCode = tenantCodeIn AND c.MasterCode = s.categoryCode
	JOIN location_master l ON l.CompCode = compCodeIn AND l.TenantCode = tenantCodeIn AND l.MasterCode = s.locationCode
	JOIN location_master br ON br.CompCode = compCodeIn AND br.TenantCode = tenantCodeIn AND br.MasterCode = l.BranchCode
	JOIN weightrange w ON w.CompCode = compCodeIn AND w.TenantCode = tenantCodeIn AND w.ItemCode = s.itemCode
		AND s.wt BETWEEN w.WtFrom AND w.WtTo
	LEFT JOIN (SELECT ms.InventoryMovementOwnCode, ms.AttributeValue
		FROM inventory_movement_sub ms
		JOIN attribute_master am ON am.CompCode = ms.CompCode AND am.TenantCode = ms.TenantCode
			AND am.MasterCode = ms.AttributeCode AND am.Name = 'size' AND am.CancelFlag = 0
		WHERE ms.CompCode = compCodeIn AND ms.TenantCode = tenantCodeIn) sz ON sz.InventoryMovementOwnCode = s.movementOwnCode
	WHERE groupListIn = 'null' OR FIND_IN_SET(i.GroupCode, groupListIn)
	GROUP BY s.itemCode, s.categoryCode, w.MasterCode, COALESCE(sz.AttributeValue, 0), br.MasterCode;
	SELECT ownCode FROM itemwiseCategorywiseReportData WHERE reportID = reportIdIn;
END$$

-- Scratch tables of AccountMergingInInvService: the keys of the movement and batch-stock rows whose
-- supplier account is merged, in the column order of its INSERT ... SELECT.
CREATE TABLE IF NOT EXISTS merg_inventory_movement (
	OwnCode BIGINT NOT NULL,
	SupplierCode INT NOT NULL,
	TenantCode INT NOT NULL,
	CompCode INT NOT NULL
)$$

CREATE TABLE IF NOT EXISTS merg_inventory_batchstock (
	OwnCode BIGINT NOT NULL,
	SupplierCode INT NOT NULL,
	TenantCode INT NOT NULL,
	CompCode INT NOT NULL
)$$

-- Year-end of InventoryYearEndProcess.runInventoryYearEndProcess: carries the closing stock of year
-- previousCode, as on closingDate (the day before the new year starts), into opening rows of year finCode
-- in item_daily_balance dated closingDate, one per location, item, category, opposite location and set item,
-- which the stock reports count as the new year's opening. The closing is the old year's daily rows up to
-- closingDate (its own opening rows and the rows its movements wrote through the triggers at the end of this
-- script), in minus out. The old year then takes the same quantities out on the new year's first day, so that the
-- readers that sum the daily rows of every year (the validation balance, stock taking) count them once, while
-- the reports of the old year, which end on closingDate, keep its closing. Running it again replaces the rows it
-- wrote. The new year's from and to dates are not needed.
DROP PROCEDURE IF EXISTS YearEnd_Inventory_Process$$

CREATE PROCEDURE YearEnd_Inventory_Process(IN compCodeIn INT, IN tenantCodeIn INT, IN previousCodeIn INT,
	IN finCodeIn INT, IN fromDateIn DATE, IN toDateIn DATE, IN closingDateIn DATE)
BEGIN
	DELETE FROM item_daily_balance WHERE CompCode = compCodeIn AND TenantCode = tenantCodeIn AND ((FinYearCode = finCodeIn
		AND BalDate = closingDateIn) OR (FinYearCode = previousCodeIn AND BalDate = closingDateIn + INTERVAL 1 DAY));
	INSERT INTO item_daily_balance (TenantCode, CompCode, FinYearCode, LocationCode, ItemCode, CategoryCode, BalDate,
		oppositeLocationCode, SetItemCode, InQtyInPacking, InQtyInLabels, InQtyInUnitGross, InQtyInUnitNet, InQtyInUnitFine,
		OutQtyInPacking, OutQtyInLabels, OutQtyInUnitGross, OutQtyInUnitNet, OutQtyInUnitFine, NonLblInQtyInPacking,
		NonLblInQtyInUnitGross, NonLblInQtyInUnitNet, NonLblInQtyInUnitFine, NonLblOutQtyInPacking, NonLblOutQtyInUnitGross,
		NonLblOutQtyInUnitNet, NonLblOutQtyInUnitFine, OrderInQtyInLabels, OrderOutQtyInLabels, OrderInQtyInUnitGross,
		OrderInQtyInUnitNet, OrderInQtyInPcs, OrderInQtyInUnitFine, OrderOutQtyInUnitGross, OrderOutQtyInUnitNet,
		OrderOutQtyInPcs, OrderOutQtyInUnitFine)
	SELECT tenantCodeIn, compCodeIn, finCodeIn, s.locationCode, s.itemCode, s.categoryCode, closingDateIn, s.oppositeLocationCode,
		s.setItemCode, SUM(s.pcs), SUM(s.labels), SUM(s.gross), SUM(s.net), SUM(s.fine), 0, 0, 0, 0, 0, SUM(s.nonLblPcs),
		SUM(s.nonLblGross), SUM(s.nonLblNet), SUM(s.nonLblFine), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	FROM (SELECT b.LocationCode AS locationCode, b.ItemCode AS itemCode, b.CategoryCode AS categoryCode,
			b.oppositeLocationCode AS oppositeLocationCode, b.SetItemCode AS setItemCode,
			COALESCE(b.InQtyInPacking, 0) - COALESCE(b.OutQtyInPacking, 0) AS pcs,
			COALESCE(b.InQtyInLabels, 0) - COALESCE(b.OutQtyInLabels, 0) AS labels,
			COALESCE(b.InQtyInUnitGross, 0) - COALESCE(b.OutQtyInUnitGross, 0) AS gross,
			COALESCE(b.InQtyInUnitNet, 0) - COALESCE(b.OutQtyInUnitNet, 0) AS net,
			COALESCE(b.InQtyInUnitFine, 0) - COALESCE(b.OutQtyInUnitFine, 0) AS fine,
			COALESCE(b.NonLblInQtyInPacking, 0) - COALESCE(b.NonLblOutQtyInPacking, 0) AS nonLblPcs,
			COALESCE(b.NonLblInQtyInUnitGross, 0) - COALESCE(b.NonLblOutQtyInUnitGross, 0) AS nonLblGross,
			COALESCE(b.NonLblInQtyInUnitNet, 0) - COALESCE(b.NonLblOutQtyInUnitNet, 0) AS nonLblNet,
			COALESCE(b.NonLblInQtyInUnitFine, 0) - COALESCE(b.NonLblOutQtyInUnitFine, 0) AS nonLblFine
		FROM item_daily_balance b
		WHERE b.CompCode = compCodeIn AND b.TenantCode = tenantCodeIn AND b.FinYearCode = previousCodeIn
			AND b.BalDate <= closingDateIn) s
	GROUP BY s.locationCode, s.itemCode, s.categoryCode, s.oppositeLocationCode, s.setItemCode
	HAVING SUM(s.pcs) <> 0 OR SUM(s.gross) <> 0 OR SUM(s.net) <> 0;
	INSERT INTO item_daily_balance (TenantCode, CompCode, FinYearCode, LocationCode, ItemCode, CategoryCode, BalDate,
		oppositeLocationCode, SetItemCode, InQtyInPacking, InQtyInLabels, InQtyInUnitGross, InQtyInUnitNet, InQtyInUnitFine,
		OutQtyInPacking, OutQtyInLabels, OutQtyInUnitGross, OutQtyInUnitNet, OutQtyInUnitFine, NonLblInQtyInPacking,
		NonLblInQtyInUnitGross, NonLblInQtyInUnitNet, NonLblInQtyInUnitFine, NonLblOutQtyInPacking, NonLblOutQtyInUnitGross,
		NonLblOutQtyInUnitNet, NonLblOutQtyInUnitFine, OrderInQtyInLabels, OrderOutQtyInLabels, OrderInQtyInUnitGross,
		OrderInQtyInUnitNet, OrderInQtyInPcs, OrderInQtyInUnitFine, OrderOutQtyInUnitGross, OrderOutQtyInUnitNet,
		OrderOutQtyInPcs, OrderOutQtyInUnitFine)
	SELECT TenantCode, CompCode, previousCodeIn, LocationCode, ItemCode, CategoryCode, closingDateIn + INTERVAL 1 DAY,
		oppositeLocationCode, SetItemCode, 0, 0, 0, 0, 0, InQtyInPacking, InQtyInLabels, InQtyInUnitGross, InQtyInUnitNet,
		InQtyInUnitFine, 0, 0, 0, 0, NonLblInQtyInPacking, NonLblInQtyInUnitGross, NonLblInQtyInUnitNet, NonLblInQtyInUnitFine,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	FROM item_daily_balance WHERE CompCode = compCodeIn AND TenantCode = tenantCodeIn AND FinYearCode = finCodeIn
		AND BalDate = closingDateIn;
	SELECT COUNT(*) FROM item_daily_balance WHERE CompCode = compCodeIn AND TenantCode = tenantCodeIn
		AND FinYearCode = finCodeIn AND BalDate = closingDateIn;
END$$

-- Year-end of InventoryYearEndProcess.inventoryYearEndProcedure (its copy options 1 and 3, which take the
-- inventory along): for every company whose year nextFinCode has a start date in firm_fin_year, runs
-- YearEnd_Inventory_Process from year finCode into nextFinCode, closing on the day before that start.
-- commaSeparatedDb names the databases to carry; every company lives in this one here, which acts when it is
-- listed. setCopy and copyOption do not change the carrying.
DROP PROCEDURE IF EXISTS year_end_inv_process$$

CREATE PROCEDURE year_end_inv_process(IN finCodeIn INT, IN setCopyIn INT, IN copyOptionIn INT, IN nextFinCodeIn INT,
	IN commaSeparatedDbIn TEXT)
BEGIN
	DECLARE done INT DEFAULT 0;
	DECLARE compCodeV INT;
	DECLARE tenantCodeV INT;
	DECLARE startDateV DATE;
	DECLARE years CURSOR FOR SELECT CompCode, TenantCode, StartDate FROM firm_fin_year
		WHERE FinancialYearCode = nextFinCodeIn AND FIND_IN_SET(DATABASE(), REPLACE(commaSeparatedDbIn, ' ', '')) > 0;
	DECLARE CONTINUE HANDLER FOR NOT FOUND SET done = 1;
	OPEN years;
	carry: LOOP
		FETCH years INTO compCodeV, tenantCodeV, startDateV;
		IF done = 1 THEN
			LEAVE carry;
		END IF;
		CALL YearEnd_Inventory_Process(compCodeV, tenantCodeV, finCodeIn, nextFinCodeIn, startDateV,
			DATE_SUB(DATE_ADD(startDateV, INTERVAL 1 YEAR), INTERVAL 1 DAY), DATE_SUB(startDateV, INTERVAL 1 DAY));
	END LOOP;
	CLOSE years;
	SELECT nextFinCodeIn;
END$$

-- Daily stock import of CsvLoader.loadCSV, parts one to four, run after the files have filled
-- ornament_details, stone_details and attribute_details. Their rows are movement rows in the shape
-- that ExportInventoryMovementService gives: dates as days from 28/12/1800, HowItAffects 'A' (in, at
-- LocationCode2) or 'S' (out, at LocationCode1). An imported movement row keeps the row's own code in
-- InventoryReferenceCode under InventoryReferenceKey 'DailyStock', and a row already imported for its
-- company is not imported again. The tenant is that of the row's item; the financial year is the
-- company's last one that starts on or before the document date (firm_fin_year). The inventory,
-- mediator and SCM databases are this one database here, so their names are not read.

-- Part 1: the labels (ornament rows) and their stones (stone rows) become movement rows.
DROP PROCEDURE IF EXISTS Import_LabelsAndOrders_Part1$$

CREATE PROCEDURE Import_LabelsAndOrders_Part1(IN inventoryDbIn VARCHAR(64), IN mediatorDbIn VARCHAR(64))
BEGIN
	INSERT INTO inventory_movement (AdditionalCharges, AdditionalDiscount, ApplicationCode, BarCode, BatchCode,
		BatchCreationMode, BatchNo, BreakPackingQty, BreakQtyInUnitClubbed, BreakQtyInUnitGross, BreakQtyInUnitNet,
		cancelFlag, CategoryCode, ClubbedItemAmount, ClubbedItemQtyInPacking, ClubbedItemQtyInUnit,
		ClubbedServiceChargesAmount, CompCode, DocNo, DocumentDate, DocumentNoteOwnCode, DocumentOwnCode, EntryClubCode,
		EntryClubPosition, ExpiryDate, FinYearCode, FreeQtyInPacking, InstallationCode, InventoryReferenceCode,
		InventoryReferenceKey, ItemAmount, ItemCode, LabelNo, LabourTypeCode, LineItemBlockNo, LineItemNo, LocationCode,
		MfgDate, Mrp, MrpPackingFactor, oppositeLocationCode, OrderItemReferenceCode, OrderReferenceCode,
		OrderTrackingOwnCode, PackingCodeForMrp, PackingCodeForPurchaseRate, PackingCodeForRate, PackingCodeForSalesRate,
		PackingTypeCode, PackingTypeFactor, PurchaseRate, PurchaseRatePackingFactor, Purity, PurityCode, QtyInPacking,
		QtyInUnitFine, QtyInUnitGross, QtyInUnitNet, Rate, RatePackingFactor, ReferenceEmployeeCode, SalesRate,
		SalesRatePackingFactor, SchemeCode, SchemeDiscount, skipBatchEffect, SkipValidation, StockInDate, StorageCode,
		SubCategoryCode, SupplierCode, TenantCode, TransactionType, UnitCode, UsedPackingQty, UsedQtyInGross, UsedQtyInNet,
		valueCalculationMethod, VoucherMasterCode, VoucherTypeCode)
	SELECT r.OtherCharges, 0, 0, r.SelfBarCode, 0, 0, r.BatchNo, 0, 0, 0, 0, r.CancelFlag <> 0, r.CatagoryCode,
		r.StudedAmount, r.StudedPcs, r.StudedQty, r.LabourCharges + r.WastageAmount, r.CompCode, r.DocumentNo,
		DATE '1800-12-28' + INTERVAL r.DocDate DAY, 0, r.DocumentOwnCode, 0, r.EntryClubPosition,
		DATE '1800-12-28' + INTERVAL r.ExpiryDate DAY,
		(SELECT MAX(f.FinancialYearCode) FROM firm_fin_year f WHERE f.CompCode = r.CompCode AND f.TenantCode = im.TenantCode
			AND f.StartDate <= DATE '1800-12-28' + INTERVAL r.DocDate DAY),
		0, 0, r.OwnCode, 'DailyStock', r.Amount, r.ItemCode, r.LabelNo, r.LabourType, r.InventorySubType, 0,
		IF(r.HowItAffects = 'S', r.LocationCode1, r.LocationCode2), DATE '1800-12-28' + INTERVAL r.DocDate DAY, r.Mrp, 1, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, r.Purity, r.PurityCode, r.PackingPcs, r.PureQty, r.Qty1, r.Qty2, r.Rate,
		r.RateUnitFactor, 0, r.SalesRate, 1, 0, 0, 0, 0, DATE '1800-12-28' + INTERVAL r.DocDate DAY, 0, r.SubCategoryCode, 0,
		im.TenantCode, IF(r.HowItAffects = 'S', 2, 1), r.UnitCode, 0, 0, 0, 0, 0, 0
	FROM (SELECT CompCode, OwnCode, DocumentOwnCode, DocDate, InventorySubType, ItemCode, CatagoryCode, LabelNo, PackingPcs,
			Purity, Qty1, Qty2, StudedQty, StudedPcs, UnitCode, Rate, Amount, StudedAmount, LocationCode1, LocationCode2,
			RateUnitFactor, BatchNo, ExpiryDate, EntryClubPosition, CancelFlag, HowItAffects, DocumentNo, OtherCharges,
			LabourCharges, LabourType, WastageAmount, SelfBarCode, PurityCode, PureQty, SubCategoryCode, SalesRate, Mrp
		FROM ornament_details
		UNION ALL
		SELECT CompCode, OwnCode, DocumentOwnCode, DocDate, InventorySubType, ItemCode, CatagoryCode, LabelNo, PackingPcs,
			Purity, Qty1, Qty2, StudedQty, StudedPcs, UnitCode, Rate, Amount, StudedAmount, LocationCode1, LocationCode2,
			RateUnitFactor, BatchNo, ExpiryDate, EntryClubPosition, CancelFlag, HowItAffects, DocumentNo, OtherCharges,
			LabourCharges, LabourType, WastageAmount, SelfBarCode, PurityCode, PureQty, SubCategoryCode, SalesRate, Mrp
		FROM stone_details) r
	JOIN item_master im ON im.CompCode = r.CompCode AND im.MasterCode = r.ItemCode
	WHERE NOT EXISTS (SELECT 1 FROM inventory_movement m WHERE m.CompCode = r.CompCode
		AND m.InventoryReferenceKey = 'DailyStock' AND m.InventoryReferenceCode = r.OwnCode);
END$$

-- Part 2: each new label heads its own entry club, and each new stone joins the club of its label
-- (the label whose own code is the stone row's EntryClubCode).
DROP PROCEDURE IF EXISTS Import_LabelsAndOrders_Part2$$

CREATE PROCEDURE Import_LabelsAndOrders_Part2(IN inventoryDbIn VARCHAR(64))
BEGIN
	UPDATE inventory_movement SET EntryClubCode = OwnCode
	WHERE InventoryReferenceKey = 'DailyStock' AND EntryClubCode = 0 AND EntryClubPosition = 1;
	UPDATE inventory_movement s
	JOIN stone_details sd ON sd.CompCode = s.CompCode AND sd.OwnCode = s.InventoryReferenceCode
	JOIN inventory_movement l ON l.CompCode = sd.CompCode AND l.InventoryReferenceKey = 'DailyStock'
		AND l.InventoryReferenceCode = sd.EntryClubCode
	SET s.EntryClubCode = l.OwnCode
	WHERE s.InventoryReferenceKey = 'DailyStock' AND s.EntryClubCode = 0;
END$$

-- Part 3: the attribute rows become the attributes of their imported movement rows.
DROP PROCEDURE IF EXISTS Import_LabelsAndOrders_Part3$$

CREATE PROCEDURE Import_LabelsAndOrders_Part3(IN inventoryDbIn VARCHAR(64), IN scmDbIn VARCHAR(64), IN mediatorDbIn VARCHAR(64))
BEGIN
	INSERT INTO inventory_movement_sub (AttributeCode, FinYearCode, InventoryMovementOwnCode, AddToBatch,
		AttributeLookupValue, AttributeValue, BatchCode, CompCode, DocumentDate, EntryClubPosition, SeqNo, TenantCode)
	SELECT a.ATTRIBUTECODE, m.FinYearCode, m.OwnCode, 0, a.ATTRIBUTELOOKUPCODE, a.ATTRIBUTEVALUE, 0, a.COMPCODE,
		m.DocumentDate, m.EntryClubPosition, 0, m.TenantCode
	FROM attribute_details a
	JOIN inventory_movement m ON m.CompCode = a.COMPCODE AND m.InventoryReferenceKey = 'DailyStock'
		AND m.InventoryReferenceCode = a.INVOWNCODE
	WHERE NOT EXISTS (SELECT 1 FROM inventory_movement_sub s WHERE s.InventoryMovementOwnCode = m.OwnCode
		AND s.AttributeCode = a.ATTRIBUTECODE);
END$$

-- Part 4: labels made against an order carry that order (orderMainOwncode) as their order reference.
DROP PROCEDURE IF EXISTS Import_LabelsAndOrders_Part4$$

CREATE PROCEDURE Import_LabelsAndOrders_Part4(IN inventoryDbIn VARCHAR(64), IN scmDbIn VARCHAR(64))
BEGIN
	UPDATE inventory_movement m
	JOIN ornament_details o ON o.CompCode = m.CompCode AND o.OwnCode = m.InventoryReferenceCode
	SET m.OrderReferenceCode = o.orderMainOwncode
	WHERE m.InventoryReferenceKey = 'DailyStock' AND o.orderMainOwncode <> 0;
END$$

-- The index that the stock reports name in "USE INDEX (By_Date)" on inventory_movement.
CREATE INDEX IF NOT EXISTS By_Date ON inventory_movement (DocumentDate)$$

-- SCM item codes of one item's labelled batch stock, for RegenerateScmItemCodeService.regenerateScmItemCode:
-- each labelled batch of the item takes again the ScmItemCode of an inward ornament movement of the same
-- item and label that carries one. No SCM item master is kept in this schema, so dbName is not read.
DROP PROCEDURE IF EXISTS regenerate_scmitem_code$$

CREATE PROCEDURE regenerate_scmitem_code(IN compCodeIn INT, IN tenantCodeIn INT, IN itemCodeIn INT,
	IN dbNameIn VARCHAR(64))
BEGIN
	UPDATE inventory_batchstock b
	JOIN inventory_movement m ON m.CompCode = b.CompCode AND m.TenantCode = b.TenantCode AND m.ItemCode = b.ItemCode
		AND m.LabelNo = b.LabelNo AND m.TransactionType = 1 AND m.EntryClubPosition = 1 AND m.ScmItemCode > 0
	SET b.ScmItemCode = m.ScmItemCode
	WHERE b.CompCode = compCodeIn AND b.TenantCode = tenantCodeIn AND b.ItemCode = itemCodeIn AND b.LabelNo > 0;
END$$

-- Label-wise stock as on a date, for LabelWiseStockService.getLabelWiseStockDetails: writes under reportId into
-- labels_ason_date the balance of each ornament batch of the item (or, with item 0, of the items of the comma list
-- of groups) and of the comma list of locations (all when empty), counted from its uncancelled movements up to the
-- date, in minus out; batches with nothing left on that date are left out.
DROP PROCEDURE IF EXISTS labelwiseASOnDate_Process$$

CREATE PROCEDURE labelwiseASOnDate_Process(IN compCodeIn INT, IN tenantCodeIn INT, IN asOnDateIn DATE,
	IN reportIdIn BIGINT, IN groupListIn TEXT, IN itemCodeIn INT, IN locationListIn TEXT)
BEGIN
	INSERT INTO labels_ason_date (TenantCode, CompCode, ReportId, OwnCode, ItemCode, BalQtyInPacking, BalQtyInUnitGross,
		BalQtyInUnitNet, BalQtyInUnitFine, IsCompleteFlag, CategoryCode, EntryClubPosition, InventoryMovementOwnCode,
		LocationCode)
	SELECT b.TenantCode, b.CompCode, reportIdIn, b.OwnCode, b.ItemCode, SUM(d.sign * m.QtyInPacking),
		SUM(d.sign * m.QtyInUnitGross), SUM(d.sign * m.QtyInUnitNet), SUM(d.sign * m.QtyInUnitFine), 0, b.CategoryCode,
		b.EntryClubPosition, b.InventoryMovementOwnCode, b.LocationCode
	FROM inventory_batchstock b
	JOIN item_master i ON i.CompCode = b.CompCode AND i.TenantCode = b.TenantCode AND i.MasterCode = b.ItemCode
	JOIN inventory_movement m ON m.CompCode = b.CompCode AND m.TenantCode = b.TenantCode AND m.BatchCode = b.OwnCode
		AND m.EntryClubPosition = 1 AND m.cancelFlag = 0 AND m.DocumentDate <= asOnDateIn
	JOIN (SELECT 1 AS transactionType, 1 AS sign UNION ALL SELECT 2, -1) d ON d.transactionType = m.TransactionType
	WHERE b.CompCode = compCodeIn AND b.TenantCode = tenantCodeIn AND b.EntryClubPosition = 1
		AND (b.ItemCode = itemCodeIn OR (itemCodeIn = 0 AND FIND_IN_SET(i.GroupCode, groupListIn) > 0))
		AND (locationListIn = '' OR FIND_IN_SET(b.LocationCode, locationListIn) > 0)
	GROUP BY b.OwnCode
	HAVING SUM(d.sign * m.QtyInPacking) <> 0 OR SUM(d.sign * m.QtyInUnitGross) <> 0 OR SUM(d.sign * m.QtyInUnitNet) <> 0;
	SELECT COUNT(*) AS labels FROM labels_ason_date WHERE ReportId = reportIdIn;
END$$

-- Trading-account weights of InvTradStkSumRptService.saveStockTranAndConvDataForTrading: replaces the company's
-- trading_account_data rows of year finCode dated fromDate to toDate with one row per date, branch and item accounting
-- group, which getStockTranAndConvDataForTrading and the weight ledgers of InvTradingAccService read. Qty1 to Qty4 are
-- pieces, gross, net and fine. Tran holds the stock transfers between two branches (voucher types 9 and 10, ornament and
-- stone lines), In and Out by transaction type; Conv the conversions (ornament lines of the conversion templates with
-- voucher types 7, 8 and 10, and of template 52 with voucher types 7 and 8), as the ledgers read them. appDb is not read.
DROP PROCEDURE IF EXISTS call_store_stockTran_and_conv_data$$

CREATE PROCEDURE call_store_stockTran_and_conv_data(IN tenantCodeIn INT, IN compCodeIn INT, IN finCodeIn INT,
	IN fromDateIn DATE, IN toDateIn DATE, IN appDbIn VARCHAR(64))
BEGIN
	DECLARE lastOwnCode BIGINT;
	DELETE FROM trading_account_data WHERE TenantCode = tenantCodeIn AND CompCode = compCodeIn AND FinYearCode = finCodeIn
		AND `Date` BETWEEN fromDateIn AND toDateIn;
	SELECT COALESCE(MAX(OwnCode), 0) INTO lastOwnCode FROM trading_account_data;
	INSERT INTO trading_account_data (OwnCode, FinYearCode, TenantCode, CompCode, `Date`, BranchCode, ItemAccGrpCode,
		TranInQty1, TranInQty2, TranInQty3, TranInQty4, TranOutQty1, TranOutQty2, TranOutQty3, TranOutQty4,
		ConvInQty1, ConvInQty2, ConvInQty3, ConvInQty4, ConvOutQty1, ConvOutQty2, ConvOutQty3, ConvOutQty4)
	SELECT lastOwnCode + ROW_NUMBER() OVER (), finCodeIn, tenantCodeIn, compCodeIn, t.docDate, t.branchCode, t.accGroupCode,
		SUM(t.tran * t.inSide * t.pcs), SUM(t.tran * t.inSide * t.gross), SUM(t.tran * t.inSide * t.net),
		SUM(t.tran * t.inSide * t.fine), SUM(t.tran * (1 - t.inSide) * t.pcs), SUM(t.tran * (1 - t.inSide) * t.gross),
		SUM(t.tran * (1 - t.inSide) * t.net), SUM(t.tran * (1 - t.inSide) * t.fine),
		SUM(t.conv * t.inSide * t.pcs), SUM(t.conv * t.inSide * t.gross), SUM(t.conv * t.inSide * t.net),
		SUM(t.conv * t.inSide * t.fine), SUM(t.conv * (1 - t.inSide) * t.pcs),
		SUM(t.conv * (1 - t.inSide) * t.gross), SUM(t.conv * (1 - t.inSide) * t.net),
		SUM(t.conv * (1 - t.inSide) * t.fine)
	FROM (SELECT m.DocumentDate AS docDate, l.BranchCode AS branchCode, i.AccGroupCode AS accGroupCode,
			CASE WHEN m.VoucherTypeCode IN (9, 10) AND m.EntryClubPosition IN (1, 2) AND l.BranchCode <> o.BranchCode
				AND l.BranchCode > 0 AND o.BranchCode > 0 THEN 1 ELSE 0 END AS tran,
			CASE WHEN m.TransactionType = 1 THEN 1 ELSE 0 END AS inSide,
			m.QtyInPacking AS pcs, m.QtyInUnitGross AS gross, m.QtyInUnitNet AS net, m.QtyInUnitFine AS fine,
			CASE WHEN m.EntryClubPosition = 1 AND ((m.DocumentTemplateCode IN (3, 4, 5, 22, 23, 32, 73, 74, 80, 95)
				AND m.VoucherTypeCode IN (7, 8, 10)) OR (m.DocumentTemplateCode = 52 AND m.VoucherTypeCode IN (7, 8)))
				THEN 1 ELSE 0 END AS conv
		FROM inventory_movement m
		JOIN item_master i ON i.TenantCode = m.TenantCode AND i.CompCode = m.CompCode AND i.MasterCode = m.ItemCode
		JOIN location_master l ON l.TenantCode = m.TenantCode AND l.CompCode = m.CompCode AND l.MasterCode = m.LocationCode
		LEFT JOIN location_master o ON o.TenantCode = m.TenantCode AND o.CompCode = m.CompCode
			AND o.MasterCode = m.OppositeLocationCode
		WHERE m.TenantCode = tenantCodeIn AND m.CompCode = compCodeIn AND m.FinYearCode = finCodeIn AND m.cancelFlag = 0
			AND m.DocumentDate BETWEEN fromDateIn AND toDateIn) t
	WHERE t.tran = 1 OR t.conv = 1
	GROUP BY t.docDate, t.branchCode, t.accGroupCode;
END$$

-- Working tables of SalesManCommissionCalulationService, in the column order of its INSERT ... SELECT
-- statements: each sale line of a salesman (entrywise_salesman_sales_details), the sales of items
-- without a target converted into the salesman's target item (non_target_sale), and the target item of
-- each salesman and branch (item_target; its last five columns are the zeros of the insert, read by nothing).
CREATE TABLE IF NOT EXISTS entrywise_salesman_sales_details (
	CompCode INT NOT NULL,
	TenantCode INT NOT NULL,
	SalesmanCode INT NOT NULL,
	DocDate DATE,
	Monthofsale INT NOT NULL,
	Yearofsale INT NOT NULL,
	Itemcode INT,
	CategoryCode INT,
	Pcs DECIMAL(15,3),
	Gram DECIMAL(15,3),
	Amt DECIMAL(15,2),
	Branchcode INT,
	InventoryOwnCode BIGINT,
	DocumentOwnCode BIGINT,
	BillNo VARCHAR(100),
	GrossWt DECIMAL(15,3),
	DocumentMasterCode INT
)$$

CREATE TABLE IF NOT EXISTS non_target_sale (
	CompCode INT NOT NULL,
	TenantCode INT NOT NULL,
	ItemCode INT,
	BranchCode INT,
	SalesmanCode INT,
	MonthofSale INT,
	YearOfSale INT,
	TotalGram DECIMAL(15,3),
	TotalPcs DECIMAL(15,3),
	TotalAmt DECIMAL(15,2),
	CommissionRateWt DECIMAL(15,3),
	CommissionRatePcs DECIMAL(15,3),
	TargetItem INT,
	TargetItemCommissionRateWt DECIMAL(15,3),
	TargetItemCommissionRatePcs DECIMAL(15,3),
	EffectiveSaleWt DECIMAL(15,3),
	EffectiveSalePcs DECIMAL(15,3),
	CommissionOnWt DECIMAL(15,3),
	CommissionOnAmt DECIMAL(15,3),
	CommissionOnPcs DECIMAL(15,3),
	CommissionType INT,
	TargetCommissionType INT,
	EffectiveSaleAmount DECIMAL(15,2)
)$$

CREATE TABLE IF NOT EXISTS item_target (
	CompCode INT NOT NULL,
	TenantCode INT NOT NULL,
	MonthofSale INT,
	YearOfSale INT,
	SalesmanCode INT,
	Branchcode INT,
	Itemcode INT,
	TargetType INT,
	TargetWt DECIMAL(15,3),
	TargetAmount DECIMAL(15,2),
	TargetPcs DECIMAL(15,3),
	AchievedWt DECIMAL(15,3),
	AchievedAmount DECIMAL(15,2),
	AchievedPcs DECIMAL(15,3),
	PercentWt DECIMAL(15,3),
	PercentAmt DECIMAL(15,3)
)$$

-- The key of sales_tmp that the commission calculation's INSERT IGNORE of target-only rows relies on: one
-- row per salesman, item, branch and month, so a target item that was sold keeps only its sales row.
CREATE UNIQUE INDEX IF NOT EXISTS SalesmanItemBranchMonth ON sales_tmp (compCode, tenantCode, SalesmanCode, Itemcode,
	Branchcode, Monthofsale, Yearofsale)$$

-- The result columns past Field50 that the criteria-wise sales and label-wise reports write and read and the
-- entity CriteriaSktRptResult does not map: sale date, bill number and document, item group, lot, wastage weight, batch;
-- and a default of 0 for the stone weight, amount and pieces (Field20 to Field22), which the criteria stock report's
-- INSERT names only when their stone flags are set.
ALTER TABLE criteria_Skt_rpt_result ADD COLUMN IF NOT EXISTS Field51 DATE, ADD COLUMN IF NOT EXISTS Field52 VARCHAR(150),
	ADD COLUMN IF NOT EXISTS Field53 BIGINT, ADD COLUMN IF NOT EXISTS Field54 VARCHAR(150), ADD COLUMN IF NOT EXISTS Field55 VARCHAR(150),
	ADD COLUMN IF NOT EXISTS Field56 DECIMAL(15,3), ADD COLUMN IF NOT EXISTS Field58 BIGINT, ALTER COLUMN Field20 SET DEFAULT 0,
	ALTER COLUMN Field21 SET DEFAULT 0, ALTER COLUMN Field22 SET DEFAULT 0$$

-- The item amounts of the daily balance, which the opening MRP amounts of TypeWiseStockReportService and
-- ItemStockDetailsService sum; entity ItemDailyBalance does not map them, so rows it writes hold 0.
ALTER TABLE item_daily_balance ADD COLUMN IF NOT EXISTS InItemAmount DECIMAL(19, 2) NOT NULL DEFAULT 0,
	ADD COLUMN IF NOT EXISTS OutItemAmount DECIMAL(19, 2) NOT NULL DEFAULT 0$$

-- The balances that follow inventory_movement as vouchers are posted, modified, cancelled, restored and deleted:
-- the triggers below hand each row that is written (signIn 1) or taken back (signIn -1) to this procedure, which
-- counts an uncancelled ornament or stone row (EntryClubPosition 1 or 2), as the reports count movements.
-- item_daily_balance, per year, location, item, category, opposite location, document date and set item: in or out by
-- transaction type; a labelled row counts one label, an order row (OrderItemReferenceCode > 0) counts again in the
-- Order columns, an unlabelled one in the NonLbl columns; the item amounts are the MRP amounts of the reports (pieces
-- by sales rate on a sale with one, else the item amount with its clubbed amounts); a sale (voucher type 5) counts
-- its net weight and amount as sales. item_current_balance: per location, item and category, the gross weight in stock
-- (in less out) in InQtyInUnitGross, which the stock graph of InventoryGraphDataService reads as the stock; nothing reads
-- its other columns, which hold 0.
-- purchase_average_rate: a purchase (voucher type 2, in) per date, branch of the location and item, or item sub-type
-- when the item's rate and value methods are both 2, as InventoryPurchaseAvgRateService reads it.
DROP PROCEDURE IF EXISTS inventory_movement_balance$$

CREATE PROCEDURE inventory_movement_balance(IN signIn INT, IN cancelFlagIn INT, IN entryClubPositionIn INT, IN tenantCodeIn INT,
	IN compCodeIn INT, IN finYearCodeIn INT, IN locationCodeIn INT, IN itemCodeIn INT, IN categoryCodeIn INT,
	IN oppositeLocationCodeIn INT, IN documentDateIn DATE, IN setItemCodeIn INT, IN transactionTypeIn INT, IN voucherTypeCodeIn INT,
	IN labelNoIn INT, IN orderItemReferenceCodeIn BIGINT, IN pcsIn DECIMAL(15,3), IN grossIn DECIMAL(15,3), IN netIn DECIMAL(15,3),
	IN fineIn DECIMAL(15,3), IN itemAmountIn DECIMAL(15,2), IN clubbedAmountIn DECIMAL(16,2), IN salesRateIn DECIMAL(15,3))
BEGIN
	DECLARE inV INT DEFAULT signIn * (transactionTypeIn = 1);
	DECLARE outV INT DEFAULT signIn * (transactionTypeIn = 2);
	DECLARE labelV INT DEFAULT labelNoIn > 0;
	DECLARE orderV INT DEFAULT orderItemReferenceCodeIn > 0;
	DECLARE nonLblV INT DEFAULT labelNoIn = 0;
	DECLARE saleV INT DEFAULT outV * (voucherTypeCodeIn = 5);
	DECLARE mrpV DECIMAL(18,2) DEFAULT IF(voucherTypeCodeIn = 5 AND salesRateIn > 0, pcsIn * salesRateIn, itemAmountIn + clubbedAmountIn);
	IF cancelFlagIn = 0 AND entryClubPositionIn IN (1, 2) THEN
		INSERT INTO item_daily_balance (TenantCode, CompCode, FinYearCode, LocationCode, ItemCode, CategoryCode, BalDate,
			oppositeLocationCode, SetItemCode, InQtyInPacking, InQtyInLabels, InQtyInUnitGross, InQtyInUnitNet, InQtyInUnitFine,
			OutQtyInPacking, OutQtyInLabels, OutQtyInUnitGross, OutQtyInUnitNet, OutQtyInUnitFine, OrderInQtyInLabels, OrderInQtyInPcs,
			OrderInQtyInUnitGross, OrderInQtyInUnitNet, OrderInQtyInUnitFine, OrderOutQtyInLabels, OrderOutQtyInPcs, OrderOutQtyInUnitGross,
			OrderOutQtyInUnitNet, OrderOutQtyInUnitFine, NonLblInQtyInPacking, NonLblInQtyInUnitGross, NonLblInQtyInUnitNet,
			NonLblInQtyInUnitFine, NonLblOutQtyInPacking, NonLblOutQtyInUnitGross, NonLblOutQtyInUnitNet, NonLblOutQtyInUnitFine,
			InItemAmount, OutItemAmount, SalesQtyInNet, SalesAmount)
		VALUES (COALESCE(tenantCodeIn, 0), compCodeIn, COALESCE(finYearCodeIn, 0), locationCodeIn, itemCodeIn, categoryCodeIn,
			documentDateIn, oppositeLocationCodeIn, COALESCE(setItemCodeIn, 0), inV * pcsIn, inV * labelV, inV * grossIn, inV * netIn,
			inV * fineIn, outV * pcsIn, outV * labelV, outV * grossIn, outV * netIn, outV * fineIn, inV * labelV * orderV,
			inV * orderV * pcsIn, inV * orderV * grossIn, inV * orderV * netIn, inV * orderV * fineIn, outV * labelV * orderV,
			outV * orderV * pcsIn, outV * orderV * grossIn, outV * orderV * netIn, outV * orderV * fineIn, inV * nonLblV * pcsIn,
			inV * nonLblV * grossIn, inV * nonLblV * netIn, inV * nonLblV * fineIn, outV * nonLblV * pcsIn, outV * nonLblV * grossIn,
			outV * nonLblV * netIn, outV * nonLblV * fineIn, inV * mrpV, outV * mrpV, saleV * netIn, saleV * (itemAmountIn + clubbedAmountIn))
		ON DUPLICATE KEY UPDATE InQtyInPacking = InQtyInPacking + VALUES(InQtyInPacking),
			InQtyInLabels = InQtyInLabels + VALUES(InQtyInLabels), InQtyInUnitGross = InQtyInUnitGross + VALUES(InQtyInUnitGross),
			InQtyInUnitNet = InQtyInUnitNet + VALUES(InQtyInUnitNet), InQtyInUnitFine = InQtyInUnitFine + VALUES(InQtyInUnitFine),
			OutQtyInPacking = OutQtyInPacking + VALUES(OutQtyInPacking), OutQtyInLabels = OutQtyInLabels + VALUES(OutQtyInLabels),
			OutQtyInUnitGross = OutQtyInUnitGross + VALUES(OutQtyInUnitGross), OutQtyInUnitNet = OutQtyInUnitNet + VALUES(OutQtyInUnitNet),
			OutQtyInUnitFine = OutQtyInUnitFine + VALUES(OutQtyInUnitFine),
			OrderInQtyInLabels = OrderInQtyInLabels + VALUES(OrderInQtyInLabels), OrderInQtyInPcs = OrderInQtyInPcs + VALUES(OrderInQtyInPcs),
			OrderInQtyInUnitGross = OrderInQtyInUnitGross + VALUES(OrderInQtyInUnitGross),
			OrderInQtyInUnitNet = OrderInQtyInUnitNet + VALUES(OrderInQtyInUnitNet),
			OrderInQtyInUnitFine = OrderInQtyInUnitFine + VALUES(OrderInQtyInUnitFine),
			OrderOutQtyInLabels = OrderOutQtyInLabels + VALUES(OrderOutQtyInLabels),
			OrderOutQtyInPcs = OrderOutQtyInPcs + VALUES(OrderOutQtyInPcs),
			OrderOutQtyInUnitGross = OrderOutQtyInUnitGross + VALUES(OrderOutQtyInUnitGross),
			OrderOutQtyInUnitNet = OrderOutQtyInUnitNet + VALUES(OrderOutQtyInUnitNet),
			OrderOutQtyInUnitFine = OrderOutQtyInUnitFine + VALUES(OrderOutQtyInUnitFine),
			NonLblInQtyInPacking = NonLblInQtyInPacking + VALUES(NonLblInQtyInPacking),
			NonLblInQtyInUnitGross = NonLblInQtyInUnitGross + VALUES(NonLblInQtyInUnitGross),
			NonLblInQtyInUnitNet = NonLblInQtyInUnitNet + VALUES(NonLblInQtyInUnitNet),
			NonLblInQtyInUnitFine = NonLblInQtyInUnitFine + VALUES(NonLblInQtyInUnitFine),
			NonLblOutQtyInPacking = NonLblOutQtyInPacking + VALUES(NonLblOutQtyInPacking),
			NonLblOutQtyInUnitGross = NonLblOutQtyInUnitGross + VALUES(NonLblOutQtyInUnitGross),
			NonLblOutQtyInUnitNet = NonLblOutQtyInUnitNet + VALUES(NonLblOutQtyInUnitNet),
			NonLblOutQtyInUnitFine = NonLblOutQtyInUnitFine + VALUES(NonLblOutQtyInUnitFine),
			InItemAmount = InItemAmount + VALUES(InItemAmount), OutItemAmount = OutItemAmount + VALUES(OutItemAmount),
			SalesQtyInNet = SalesQtyInNet + VALUES(SalesQtyInNet), SalesAmount = SalesAmount + VALUES(SalesAmount);
		INSERT INTO item_current_balance (TenantCode, CompCode, LocationCode, ItemCode, CategoryCode, InQtyInPacking, InQtyInLabels,
			InQtyInUnitGross, InQtyInUnitNet, InQtyInUnitFine, OutQtyInPacking, OutQtyInLabels, OutQtyInUnitGross, OutQtyInUnitNet,
			OutQtyInUnitFine, BalQtyInPacking, BalQtyInLabels, BalQtyInUnitGross, BalQtyInUnitNet, BalQtyInUnitFine)
		VALUES (COALESCE(tenantCodeIn, 0), compCodeIn, locationCodeIn, itemCodeIn, categoryCodeIn, 0, 0, (inV - outV) * grossIn, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
		ON DUPLICATE KEY UPDATE InQtyInUnitGross = InQtyInUnitGross + VALUES(InQtyInUnitGross);
		IF voucherTypeCodeIn = 2 AND inV <> 0 THEN
			INSERT INTO purchase_average_rate (TenantCode, CompCode, DocumentDate, BranchCode, EntityType, EntityCode, QtyInPacking,
				QtyInUnitNet, QtyInUnitFine, ItemAmount)
			SELECT i.TenantCode, i.CompCode, documentDateIn, l.BranchCode, IF(i.RateCalcMethod = 2 AND i.ValueCalculationMethod = 2, 1, 2),
				IF(i.RateCalcMethod = 2 AND i.ValueCalculationMethod = 2, i.ItemSubTypeCode, i.MasterCode), inV * pcsIn, inV * netIn,
				inV * fineIn, inV * itemAmountIn
			FROM item_master i JOIN location_master l ON l.TenantCode = i.TenantCode AND l.CompCode = i.CompCode
				AND l.MasterCode = locationCodeIn
			WHERE i.TenantCode = tenantCodeIn AND i.CompCode = compCodeIn AND i.MasterCode = itemCodeIn
			ON DUPLICATE KEY UPDATE QtyInPacking = QtyInPacking + VALUES(QtyInPacking), QtyInUnitNet = QtyInUnitNet + VALUES(QtyInUnitNet),
				QtyInUnitFine = QtyInUnitFine + VALUES(QtyInUnitFine), ItemAmount = ItemAmount + VALUES(ItemAmount);
		END IF;
	END IF;
END$$

CREATE OR REPLACE TRIGGER inventory_movement_balance_insert AFTER INSERT ON inventory_movement FOR EACH ROW
	CALL inventory_movement_balance(1, NEW.CancelFlag, NEW.EntryClubPosition, NEW.TenantCode, NEW.CompCode, NEW.FinYearCode,
		NEW.LocationCode, NEW.ItemCode, NEW.CategoryCode, NEW.oppositeLocationCode, NEW.DocumentDate, NEW.SetItemCode,
		NEW.TransactionType, NEW.VoucherTypeCode, NEW.LabelNo, NEW.OrderItemReferenceCode, NEW.QtyInPacking, NEW.QtyInUnitGross,
		NEW.QtyInUnitNet, NEW.QtyInUnitFine, NEW.ItemAmount, NEW.ClubbedItemAmount + NEW.ClubbedServiceChargesAmount, NEW.SalesRate)$$

CREATE OR REPLACE TRIGGER inventory_movement_balance_update AFTER UPDATE ON inventory_movement FOR EACH ROW
BEGIN
	CALL inventory_movement_balance(-1, OLD.CancelFlag, OLD.EntryClubPosition, OLD.TenantCode, OLD.CompCode, OLD.FinYearCode,
		OLD.LocationCode, OLD.ItemCode, OLD.CategoryCode, OLD.oppositeLocationCode, OLD.DocumentDate, OLD.SetItemCode,
		OLD.TransactionType, OLD.VoucherTypeCode, OLD.LabelNo, OLD.OrderItemReferenceCode, OLD.QtyInPacking, OLD.QtyInUnitGross,
		OLD.QtyInUnitNet, OLD.QtyInUnitFine, OLD.ItemAmount, OLD.ClubbedItemAmount + OLD.ClubbedServiceChargesAmount, OLD.SalesRate);
	CALL inventory_movement_balance(1, NEW.CancelFlag, NEW.EntryClubPosition, NEW.TenantCode, NEW.CompCode, NEW.FinYearCode,
		NEW.LocationCode, NEW.ItemCode, NEW.CategoryCode, NEW.oppositeLocationCode, NEW.DocumentDate, NEW.SetItemCode,
		NEW.TransactionType, NEW.VoucherTypeCode, NEW.LabelNo, NEW.OrderItemReferenceCode, NEW.QtyInPacking, NEW.QtyInUnitGross,
		NEW.QtyInUnitNet, NEW.QtyInUnitFine, NEW.ItemAmount, NEW.ClubbedItemAmount + NEW.ClubbedServiceChargesAmount, NEW.SalesRate);
END$$

CREATE OR REPLACE TRIGGER inventory_movement_balance_delete AFTER DELETE ON inventory_movement FOR EACH ROW
	CALL inventory_movement_balance(-1, OLD.CancelFlag, OLD.EntryClubPosition, OLD.TenantCode, OLD.CompCode, OLD.FinYearCode,
		OLD.LocationCode, OLD.ItemCode, OLD.CategoryCode, OLD.oppositeLocationCode, OLD.DocumentDate, OLD.SetItemCode,
		OLD.TransactionType, OLD.VoucherTypeCode, OLD.LabelNo, OLD.OrderItemReferenceCode, OLD.QtyInPacking, OLD.QtyInUnitGross,
		OLD.QtyInUnitNet, OLD.QtyInUnitFine, OLD.ItemAmount, OLD.ClubbedItemAmount + OLD.ClubbedServiceChargesAmount, OLD.SalesRate)$$
