/*
 * Maps each row of the stone_details table to an entity that holds only its embedded
 * StoneDetailsId, so every mapped column is part of the composite primary key. The column set
 * matches OrnamentDetails except that there is no orderMainOwncode override. The provider creates
 * instances through the no-argument constructor and assigns the key with setId, or callers pass a
 * key to the other constructor. Since the key is the whole row, a row differing in any value is a
 * separate identity, not a changed version of the same entity.
 */
package com.acme.inventory.core.persistence.dailyConversion;

import com.acme.inventory.core.persistence.document.BaseEntityForInventory;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The explicit table name keeps the mapping tied to stone_details whatever the class is called.
 * Entities built from one key object share that object, because no copy is made.
 */
@Entity
@Table(name="stone_details")
public class StoneDetails implements Serializable, BaseEntityForInventory {

	// Fields    

	private StoneDetailsId id;

	// Constructors

	/** default constructor */
	public StoneDetails() {
	}

	/** full constructor */
	public StoneDetails(StoneDetailsId id) {
		// Calls Object's constructor just as the implicit call would, with no further effect.
		super();
		// Stores the caller's key reference directly, so this entity and the caller share one key
		// object.
		this.id = id;
	}

	@EmbeddedId
	@AttributeOverrides({
		// Every override restates the JPA defaults unique=false, nullable=true, insertable=true
		// and updatable=true, so only the sizes carry information. precision=22 with scale=0 is
		// set on numeric columns such as Purity, Qty1, Rate, Amount and FineQty. length=65535 is
		// set on columns such as BatchNo, DocumentNo, AffectsStock and SelfBarCode. These sizes
		// shape generated schema and do not round or cut values held in the Java objects.
		@AttributeOverride(name="compCode", column=@Column(name="CompCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="ownCode", column=@Column(name="OwnCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="documentOwnCode", column=@Column(name="DocumentOwnCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="docDate", column=@Column(name="DocDate", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="inventorySubType", column=@Column(name="InventorySubType", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="itemCode", column=@Column(name="ItemCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="catagoryCode", column=@Column(name="CatagoryCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="labelNo", column=@Column(name="LabelNo", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="packingPcs", column=@Column(name="PackingPcs", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="purity", column=@Column(name="Purity", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="qty1", column=@Column(name="Qty1", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="qty2", column=@Column(name="Qty2", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="studedQty", column=@Column(name="StudedQty", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="studedPcs", column=@Column(name="StudedPcs", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="unitCode", column=@Column(name="UnitCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="rate", column=@Column(name="Rate", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="unitOfRate", column=@Column(name="UnitOfRate", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="addLessAmount", column=@Column(name="AddLessAmount", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="labourCharges", column=@Column(name="LabourCharges", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		 @AttributeOverride(name="amount", column=@Column(name="Amount", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="studedAmount", column=@Column(name="StudedAmount", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="locationCode1", column=@Column(name="LocationCode1", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="locationCode2", column=@Column(name="LocationCode2", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="referenceTransactionCode", column=@Column(name="ReferenceTransactionCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="rateUnitFactor", column=@Column(name="RateUnitFactor", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="batchNo", column=@Column(name="BatchNo", unique=false, nullable=true, insertable=true, updatable=true, length=65535) ), 
		@AttributeOverride(name="expiryDate", column=@Column(name="ExpiryDate", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="entryClubCode", column=@Column(name="EntryClubCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="entryClubPosition", column=@Column(name="EntryClubPosition", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="cancelFlag", column=@Column(name="CancelFlag", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="isComplete", column=@Column(name="IsComplete", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="affectsStock", column=@Column(name="AffectsStock", unique=false, nullable=true, insertable=true, updatable=true, length=65535) ), 
		@AttributeOverride(name="howItAffects", column=@Column(name="HowItAffects", unique=false, nullable=true, insertable=true, updatable=true, length=65535) ), 
		@AttributeOverride(name="orderDetailsDeliveryDate", column=@Column(name="OrderDetailsDeliveryDate", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="documentNo", column=@Column(name="DocumentNo", unique=false, nullable=true, insertable=true, updatable=true, length=65535) ), 
		@AttributeOverride(name="tut", column=@Column(name="Tut", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="chura", column=@Column(name="Chura", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="wastage", column=@Column(name="Wastage", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="weightError", column=@Column(name="WeightError", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="delabel", column=@Column(name="Delabel", unique=false, nullable=true, insertable=true, updatable=true, length=65535) ), 
		@AttributeOverride(name="otherCharges", column=@Column(name="OtherCharges", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="labourType", column=@Column(name="LabourType", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="wastageAmount", column=@Column(name="WastageAmount", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="selfBarCode", column=@Column(name="SelfBarCode", unique=false, nullable=true, insertable=true, updatable=true, length=65535) ), 
		@AttributeOverride(name="referenceType", column=@Column(name="ReferenceType", unique=false, nullable=true, insertable=true, updatable=true, length=65535) ), 
		@AttributeOverride(name="purityCode", column=@Column(name="PurityCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="wastageper", column=@Column(name="Wastageper", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="fineQty", column=@Column(name="FineQty", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="packingQty", column=@Column(name="PackingQty", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="pureQty", column=@Column(name="PureQty", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="pureTut", column=@Column(name="PureTut", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="pureChura", column=@Column(name="PureChura", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="pureWastage", column=@Column(name="PureWastage", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="subCategoryCode", column=@Column(name="SubCategoryCode", unique=false, nullable=true, insertable=true, updatable=true) ), 
		@AttributeOverride(name="SalesRate", column=@Column(name="SalesRate", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ), 
		@AttributeOverride(name="Mrp", column=@Column(name="Mrp", unique=false, nullable=true, insertable=true, updatable=true, precision=22, scale=0) ) } 
			)
	public StoneDetailsId getId() {
		// Returns the stored key object itself, so changes made through the returned reference
		// affect this entity directly.
		return this.id;
	}

	
	/**
	 * The provider calls this when loading a row. Under JPA rules the key of an entity already
	 * tied to a row must not be replaced, since that does not move the row to the new values.
	 */
	public void setId(StoneDetailsId id) {
		// Null is accepted too. An entity left with a null key has no identity the provider can
		// persist or find.
		this.id = id;
	}


}
