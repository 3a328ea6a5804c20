-- The tables, views and stored procedures that the inventory SQL uses and no entity maps, and the
-- tables of entities that Hibernate cannot create; run by InventoryServiceStarter after Hibernate has created the entities' tables. Each statement ends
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
