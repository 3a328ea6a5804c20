/*
 * Maps one row of counter_auto_stk_tran_locs to an entity. Its key is the embedded tenant, company
 * and transfer-location triple, and its other state is five integer location codes. Because the
 * mapping annotations sit on the getters, Hibernate reads and writes through the getter and setter
 * pairs. @SelectBeforeUpdate makes it load the stored row before updating a detached instance, and
 * @DynamicUpdate makes each UPDATE send only the columns that changed.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * 售货台自动设置 仓库流向
 *
 */
@Entity
@Table(name = "counter_auto_stk_tran_locs")
@SelectBeforeUpdate
@DynamicUpdate
public class CounterAutoStkTranLocs implements Serializable,BaseEntityForInventory {

	/**
	 * Fixed serialization version; changing it stops copies serialized under the old value from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Composite key; it stays null on an instance built with the no-argument constructor until
	 * setId is called.
	 */
	private CounterAutoStkTranLocsId id;
	//使用 充值业务 商品 的仓库流向
	private int rngLocationCode;
	//使用 销售业务 商品 的仓库流向
	private int saleRetnLocationCode;
	//使用 预定商品业务 商品 的仓库流向
	private int bookedItemLocationCode;
	//使用 维修业务 商品 的仓库流向
	private int repairItemLocationCode;
	//使用 商品员工样品商品、境外 商品,彩宝 商品 的仓库流向
	private int shopSampleLocationCode;


    /**
     * JPA needs this constructor to instantiate rows on load; all five codes start at 0 until
     * Hibernate fills them.
     */
    public CounterAutoStkTranLocs() {
    }

	/**
	 * Keeps the given key object by reference rather than copying it, so later changes made
	 * through that key object show through this entity.
	 */
	public CounterAutoStkTranLocs(CounterAutoStkTranLocsId id, int rngLocationCode,
			int saleRetnLocationCode, int bookedItemLocationCode,
			int repairItemLocationCode, int shopSampleLocationCode) {
		this.id = id;
		this.rngLocationCode = rngLocationCode;
		this.saleRetnLocationCode = saleRetnLocationCode;
		this.bookedItemLocationCode = bookedItemLocationCode;
		this.repairItemLocationCode = repairItemLocationCode;
		this.shopSampleLocationCode = shopSampleLocationCode;
	}

    @EmbeddedId
    @AttributeOverrides( {
        @AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false) ),
        @AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false) ),
        @AttributeOverride(name="tranLocationCode", column=@Column(name="TranLocationCode", nullable=false) ) } )
	public CounterAutoStkTranLocsId getId() {
		return id;
	}

	public void setId(CounterAutoStkTranLocsId id) {
		this.id = id;
	}
	/**
	 * Every code column is NOT NULL and held as a primitive int, so a code that is never set is
	 * stored as 0 and a database NULL cannot be represented.
	 */
	@Column(name = "RngLocationCode", nullable = false)
	public int getRngLocationCode() {
		return rngLocationCode;
	}

	public void setRngLocationCode(int rngLocationCode) {
		this.rngLocationCode = rngLocationCode;
	}
	@Column(name = "SaleRetnLocationCode", nullable = false)
	public int getSaleRetnLocationCode() {
		return saleRetnLocationCode;
	}

	public void setSaleRetnLocationCode(int saleRetnLocationCode) {
		this.saleRetnLocationCode = saleRetnLocationCode;
	}
	@Column(name = "BookedItemLocationCode", nullable = false)
	public int getBookedItemLocationCode() {
		return bookedItemLocationCode;
	}

	public void setBookedItemLocationCode(int bookedItemLocationCode) {
		this.bookedItemLocationCode = bookedItemLocationCode;
	}
	@Column(name = "RepairItemLocationCode", nullable = false)
	public int getRepairItemLocationCode() {
		return repairItemLocationCode;
	}
	public void setRepairItemLocationCode(int repairItemLocationCode) {
		this.repairItemLocationCode = repairItemLocationCode;
	}
	@Column(name = "ShopSampleLocationCode", nullable = false)
	public int getShopSampleLocationCode() {
		return shopSampleLocationCode;
	}

	public void setShopSampleLocationCode(int shopSampleLocationCode) {
		this.shopSampleLocationCode = shopSampleLocationCode;
	}




}
