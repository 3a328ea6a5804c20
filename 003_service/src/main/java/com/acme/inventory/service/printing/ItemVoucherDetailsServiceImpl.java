/*
 * Loads the line items of one voucher for printing with a single HQL query over inventory
 * movements joined to the item and category masters, scoped to the current tenant and company
 * taken from the repository. Each result row becomes an ItemDetailsVoucherModel through
 * alias-to-bean mapping, and the print sequence only decides whether rows are sorted by item name.
 */
package com.acme.inventory.service.printing;

import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ItemVoucherDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemVoucherDetailsService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ItemDetailsVoucherModel> getItemDetails(long documentOwnCode,int voucherMasterCode,int lineItemPrintSequence) {
		// print sequence 2 lists the line items sorted by item name
		String orderFilter = "";
		// Any other value appends nothing, leaving the row order unspecified.
		if(lineItemPrintSequence == 2){
			orderFilter =" order by itemName";
		}
		List<ItemDetailsVoucherModel> itemDetailsModelList= new ArrayList<ItemDetailsVoucherModel>();
		// Only movement rows with entryClubPosition 1 are selected; the inner join drops rows
		// whose item has no master in the same company and tenant, while the left join keeps rows
		// without a category.
		StringBuilder queryString= new StringBuilder(900+orderFilter.length()).append(" SELECT a.itemCode AS itemCode,b.name AS itemName,a.categoryCode AS categoryCode, COALESCE(c.name,'') AS categoryName,")
.append("a.qtyInPacking AS itemPcs,a.qtyInUnitGross AS itemGrossWt, a.qtyInUnitNet AS itemNetWt,a.qtyInUnitFine AS itemFineWt,a.rate AS itemRate,")
.append("a.purity AS itemPurity,  a.clubbedItemQtyInUnit AS totalStoneWt,a.clubbedItemAmount AS totalStoneAmount,")
.append("a.labelNo  AS labelNo, a.barCode AS selfBarcode,a.itemAmount AS itemAmount,a.clubbedServiceChargesAmount AS itemMakingCharges,  ")
.append("b.itemType as itemType , b.valueCalculationMethod as itemValuationMethod ,COALESCE(a.chargeableUnitQty,0) as chargableWeight, ")
.append("b.hsnCode as hsnCode,a.lineItemNo as lineItemNo ")
.append("FROM InventoryMovement a  JOIN ItemMaster b ON a.itemCode=b.id.masterCode AND b.id.compCode=a.compCode ")
.append("AND  b.id.tenantCode=a.tenantCode LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode  ")
.append("AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode  ")
.append("WHERE a.documentOwnCode=:documentOwnCode AND a.compCode=:compCode AND a.tenantCode=:tenantCode  ")
.append("AND a.voucherMasterCode=:voucherMasterCode AND a.entryClubPosition=1").append(orderFilter);
		
		Query hqlQuery =inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("voucherMasterCode", voucherMasterCode);
		// Tenant and company come from the repository's identity rather than the caller, so the
		// query only returns rows of the current tenant and company.
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode() );
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		// Each alias in the select must match a settable property of the model, or the transformer
		// fails when the list is read.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ItemDetailsVoucherModel.class));
		
		// With no matching rows Hibernate returns an empty list rather than null.
		itemDetailsModelList=  hqlQuery.list();
		
		return itemDetailsModelList;
	}
}
