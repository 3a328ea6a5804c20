/*
 * Table name strings, one constant per table. Most values are the lower-case snake-case form of
 * the constant name, but several differ in wording or casing. When finding where a table is used,
 * searching by the value is more reliable than searching by the constant. The private constructor
 * prevents instantiation.
 */
package com.acme.inventory.core.constant;

public class InventoryTableName {
	public static final String INVENTORY_BATCHSTOCK = "inventory_batchstock";

    public static final String CATEGORY_MASTER = "category_master";

    public static final String SUB_CATEGORY_MASTER = "sub_category_master";

    public static final String ITEM_MASTER = "item_master";

    public static final String PURITY_MASTER = "purity_master";

    public static final String LOCATION_MASTER = "location_master";

    public static final String MANUFACTURER_MASTER = "manufacturer_master";

    public static final String ITEM_CLASSIFICATIONGROUP = "item_classificationgroup";

    public static final String ATTRIBUTE_MASTER = "attribute_master";

    public static final String ATTRIBUTE_ASSIGNMENT = "attribute_assignment";

    public static final String ATTRIBUTE_PICKLIST_VALUES = "attribute_picklist_values";

    public static final String DAILY_METAL_RATE = "daily_metal_rate";

    public static final String WEIGHTRANGE = "weightrange";

    public static final String WEIGHT_RATE_CHART = "weight_rate_chart";

    public static final String VARIATION_WEIGHT_RATE_CHART = "variation_weight_rate_chart";

    public static final String INVENTORY_LABELNO = "inventory_labelno";

    /**
     * The value is plural, labels_ason_date, while the constant name is singular.
     */
    public static final String LABEL_ASON_DATE = "labels_ason_date";

    public static final String LABOUR_CHARGES_TYPE = "labour_charges_type";

    public static final String BRANCHWISE_LABOUR_CHARGES = "branchwise_labour_charges";

    public static final String INVENTORY_MOVEMENT = "inventory_movement";

    public static final String INVENTORY_MOVEMENT_SUB = "inventory_movement_sub";
    
    public static final String INVENTORY_MOVEMENT_HISTORY = "inventory_movement_history";

    public static final String INVENTORY_MOVEMENT_SUB_HISTORY = "inventory_movement_sub_history";

    public static final String SALES_COMMISSION_TYPE_MASTER = "sales_commission_type_master";

    public static final String ATTRIBUTE_PURPOSE_DETAILS = "attribute_purpose_details";

    public static final String ITEM_TYPE_MASTER = "item_type_master";

    public static final String PO_LOCATION_MASTER = "po_location_master";

    public static final String SET_ITEM_MASTER = "set_item_master";

    public static final String PURCHASE_AVERAGE_RATE = "purchase_average_rate";

    /**
     * The value counter_auto_stk_tran_locs carries more words than the constant name.
     */
    public static final String COUNTER_AUTOSTK = "counter_auto_stk_tran_locs";

    public static final String INVENTORY_BATCHCLUBBING = "inventory_batchclubbing";

    public static final String EMPLOYEE_MASTER = "employee_master";
    
    /**
     * These two report-column constants map to module_columns tables whose names leave out item
     * labeling. The role-wise one differs only by its rolewise_ prefix.
     */
    public static final String ROLEWISE_ITEM_LABELING_REPORT_COLUMNS = "rolewise_module_columns";   
    public static final String ITEM_LABELING_REPORT_COLUMNS = "module_columns";
    
    public static final String ITEM_DAILY_BALANCE = "item_daily_balance";
    
    public static final String STOCK_TAKING_DETAILS = "stock_taking_details";
    
    public static final String STOCK_TAKING_COLUMN_CONFIGURATION = "stock_taking_column_configuration";

    public static final String STOCK_TAKING_SCHEDULE = "stock_taking_schedule";

    public static final String STOCK_TAKING_SCHEDULE_INSTANCE = "stock_taking_schedule_instance";
    
    public static final String ITEM_CURRENT_BALANCE = "item_current_balance";

    public static final String INVENTORY_BATCH_RELABLING = "inventory_batch_relabling";

    public static final String ATTRIBUTE_ITEMTYPE_ASSIGNMENT = "attribute_itemtype_assignment";

    public static final String PURPOSE_OF_ATTRIBUTES = "purpose_of_attributes";

    public static final String INVENTORY_USED_REFERENCE = "inventory_used_reference";

    public static final String VALUE_RANGE_MASTER = "value_range_master";

    public static final String SUPPLIER_MASTER = "supplier_master";

    public static final String AUTONO_GENERATOR = "autono_generator";

    // Diamond Consume
    public static final String DIAMOND_BATCH_NAME = "diamond_batch_name";
    
    /**
     * The constant reads MELTAL, while the value is metal_rate_slab_master.
     */
    public static final String MELTAL_RATE_SLAB_MASTER = "metal_rate_slab_master";
    
    /**
     * This value is camel case rather than snake case. Any query text built from it carries those
     * capitals as they stand.
     */
    public static final String ITEMWISE_CATEGORYWISE_REPORTDATA = "itemwiseCategorywiseReportData";
    
    public static final String SALESMAN_COMMISSION_SLAB = "salesman_commission_slab";
    
    /**
     * The value spells out weight_rangewise and adds labour_rates, where the constant name
     * abbreviates.
     */
    public static final String PURITY_AND_WTRANGEWISE_LABOUR_RATE = "purity_and_weight_rangewise_labour_rates";
    
    public static final String COMMISSION_RATE_TABLE = "commission_rate_table";
    
    
    /**
     * The constant spells SALESMNA, while the value is salesman_target.
     */
    public static final String SALESMNA_TARGET = "salesman_target";
    public static final String SALES_TMP = "sales_tmp";
    public static final String SALESMAN_COMMISSION = "salesman_commission";
    public static final String SALESMAN_COMMISSION_DETAILS = "salesman_commission_details";
    
    /**
     * INVENTORY SALESMAN DETAIL RPT CONSTANTS
     */
    
    public static final String LabelWise_Stk_Rpt_Record = "labelWiseStkRptRecord";
    /**
     * Together with the record constant above, these constants use mixed-case names, and two of
     * the three values contain capitals.
     */
    public static final String LabourType_Applicable_ToCategory= "labourtype_applicable_tocategory";
    public static final String Criteria_Skt_Rpt_Result= "criteria_Skt_rpt_result";
    
    /**
     * For Getting the data of StockGroup Entity i.e stock group name
     */
    public static final String STOCK_GROUP="stock_group";
    
    /**
     * For getting Stock names and volume related to every stock group
     */
    public static final String STOCK_GROUP_BALANCE="stock_checking_group";
    
    public static final String SALESMAN_STOCK_ENTRY="salesman_stock_entry";

    /**
     * Private Constructure
     */
    private InventoryTableName() {

    }
}
