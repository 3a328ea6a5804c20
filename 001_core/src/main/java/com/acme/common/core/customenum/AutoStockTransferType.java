package com.acme.common.core.customenum;

/** Auto stock transfer types. The stored code is the ordinal. */
public enum AutoStockTransferType {

	DEFAULT, ALL_ORDER_ITEMS, SELECTED_LABELS, STOCK_OF_ITEMS, IN_TRANSIT, OLD_METAL, GOLD_DEPOSITE, BALANCE_WT_FROM_LOT, ORDER_REPAIR, ORDER_SHOP_SAMPLES, BOOKED_ITEMS, ORDER_COMPLETE_DELIVERY_STOCK
}
