/*
 * Declares the lookup returning one printable model per voucher line item.
 */
package com.acme.inventory.service.printing;

import java.util.List;

public interface ItemVoucherDetailsService {
	
	public List<ItemDetailsVoucherModel> getItemDetails(long documentOwnCode,int voucherMasterCode,int lineItemPrintSequence);
}
