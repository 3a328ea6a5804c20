package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.List;



/**
 * The stock of the daily and register reports: branches 1 and 3 with counters 2 and 4, Ring 101 and Chain
 * 102 of group Gold and accounting group 50, the voucher masters and types, and vouchers posted through
 * InventoryMovementService.
 */
final class StockReports {

	static final LocalDate DAY = LocalDate.of(2026, 4, 10);

	private StockReports() {
	}

	static void masters() {
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.location(3, 0, "Branch B");
		Masters.location(4, 3, "Counter B");
		Masters.group(1, 0, "Gold", 1);
		for (ItemMaster item : List.of(Masters.item(101, "Ring", 1, 1, 3), Masters.item(102, "Chain", 1, 1, 3))) {
			item.setAccGroupCode(50);
			item.setItemSubTypeCode(1);
			item.setItemSubTypeName("Gold");
			item.setEntryMode((byte) 3);
			ServiceContext.bean(InventoryGenericService.class).update(item);
		}
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		ServiceContext.sql("INSERT INTO voucher_master (TenantCode, CompCode, VoucherMasterCode, Description) VALUES (1, ?, 2, 'Purchase'), (1, ?, 5, 'Sales'),"
				+ " (1, ?, 7, 'Conversion'), (1, ?, 9, 'Transfer')", tenant.getCompCode(), tenant.getCompCode(), tenant.getCompCode(), tenant.getCompCode());
		ServiceContext.sql("INSERT IGNORE INTO voucher_type (VoucherTypeCode, Description) VALUES (2, 'Purchase'), (5, 'Sales'), (9, 'Transfer')");
	}

	/** A line of voucher type and master voucherType at the counter on DAY plus days. */
	static InventoryMovementEntity line(long voucher, int lineNo, TransactionType type, int voucherType, int item, double pcs, double gross, int days) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, item, pcs, gross);
		line.setVoucherTypeCode(voucherType);
		line.setVoucherMasterCode(voucherType);
		line.setVoucherSeries("V");
		line.setVoucherNo((int) voucher);
		line.setDocumentDate(DAY.plusDays(days));
		return line;
	}

	static void post(InventoryMovementEntity... lines) {
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	/** Ring 7 (2 pcs, 10 g, labelled) and Chain (1 pc, 4 g) bought on DAY, one ring (5 g) sold two days later; gives the purchase lines. */
	static List<InventoryMovementEntity> purchaseAndSale() {
		InventoryMovementEntity ring = line(500, 1, TransactionType.IN, 2, 101, 2, 10, 0);
		ring.setLabelNo(7);
		InventoryMovementEntity chain = line(500, 2, TransactionType.IN, 2, 102, 1, 4, 0);
		post(ring, chain);
		InventoryMovementEntity sale = line(600, 1, TransactionType.OUT, 5, 101, 1, 5, 2);
		sale.setLabelNo(7);
		sale.setInventoryReferenceCode(ring.getOwnCode());
		post(sale);
		return List.of(ring, chain);
	}

	/** Ring 101 (3 pcs, labels 1 to 3, 5 g each) and Chain 102 (1 pc, 6 g) bought at the counter on DAY plus days. */
	static void stockBought(int days) {
		InventoryMovementEntity[] lines = new InventoryMovementEntity[4];
		for (int label = 1; label <= 3; label++) {
			lines[label - 1] = line(400, label, TransactionType.IN, 2, 101, 1, 5, days);
			lines[label - 1].setLabelNo(label);
		}
		lines[3] = line(400, 4, TransactionType.IN, 2, 102, 1, 6, days);
		post(lines);
	}

	/** Cancels the voucher posted as document and voucher own code voucher. */
	static void cancel(long voucher) {
		ServiceContext.bean(InventoryMovementService.class).cancelOrRestoreInventoryMovementEntriesForDocument(voucher, voucher, OperationType.CANCEL);
	}

}
