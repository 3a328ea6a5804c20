/*
 * Maps one row of the inventory_movement_sub table, which holds an attribute value for a movement
 * along with tenant, company, batch, sequence and date columns. The key is an embedded
 * InventoryMovementSubId made of movement own code, finYearCode and attribute code. Mapping
 * annotations sit on getters, so Hibernate reads and writes state through the accessors.
 * SelectBeforeUpdate makes Hibernate load the current row before it updates a detached instance
 * and skip the update when nothing changed. DynamicUpdate limits each UPDATE to the changed
 * columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "inventory_movement_sub")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryMovementSub implements Serializable
		, BaseEntityForInventory
{

	/**
	 * The key's attributeCode part fills the AttributeCode column, which the attributeMaster join
	 * also reads.
	 */
	private InventoryMovementSubId id;
    private LocalDate documentDate;
	/**
	 * tenantCode and compCode are the only writable mappings of TenantCode and CompCode. The
	 * attributeMaster join reads the same columns but cannot write them.
	 */
	private int tenantCode;
	private int compCode;
	private long batchCode;
	private String attributeValue;
	/**
	 * The primitive fields below cannot hold null, so an unset value is stored as 0 or false,
	 * which the not-null columns accept.
	 */
	private int attributeLookupValue;
	private boolean addToBatch;
	private AttributeMaster attributeMaster;
	private int entryClubPosition;

    private int seqNo;


    public InventoryMovementSub() {
	}

    @Column(name = "SeqNo", nullable = false)
    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    @EmbeddedId
    @AttributeOverrides({ @AttributeOverride(name = "inventoryMovementOwnCode", column = @Column(name = "InventoryMovementOwnCode", nullable = false) ),
            @AttributeOverride(name = "finYearCode", column = @Column(name = "FinYearCode", nullable = false) ),
            @AttributeOverride(name = "attributeCode", column = @Column(name = "AttributeCode", nullable = false) ) })
    public InventoryMovementSubId getId() {
        return id;
    }

    public void setId(InventoryMovementSubId id) {
	    this.id = id;
    }
	
    /**
     * All three join columns are marked insertable and updatable false because TenantCode,
     * CompCode and AttributeCode are already written by tenantCode, compCode and the id. Setting
     * attributeMaster therefore writes nothing. The link follows whatever those scalar values
     * hold. With lazy fetch, the master loads on first access, which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", nullable = false, insertable = false, updatable = false)
            , @JoinColumn(name = "CompCode", referencedColumnName = "CompCode", nullable = false, insertable = false, updatable = false)
            , @JoinColumn(name = "AttributeCode", referencedColumnName = "MasterCode", nullable = false, insertable = false, updatable = false)
    })
	public AttributeMaster getAttributeMaster() {
		return attributeMaster;
	}

	public void setAttributeMaster(AttributeMaster attributeMaster) {
		this.attributeMaster = attributeMaster;
	}
	
	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "BatchCode", nullable = false)
	public long getBatchCode() {
		return batchCode;
	}

	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}

	/**
	 * The setter checks neither null nor length. The not-null and 100-character limits are
	 * declared only on the column.
	 */
	@Column(name = "AttributeValue", nullable = false, length = 100)
	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	@Column(name = "AttributeLookupValue", nullable = false)
	public int getAttributeLookupValue() {
		return attributeLookupValue;
	}

	public void setAttributeLookupValue(int attributeLookupValue) {
		this.attributeLookupValue = attributeLookupValue;
	}

	@Column(name = "AddToBatch", nullable = false)
	public boolean isAddToBatch() {
		return addToBatch;
	}

	public void setAddToBatch(boolean addToBatch) {
		this.addToBatch = addToBatch;
	}
	
	@Column(name = "EntryClubPosition", nullable = false)
	public int getEntryClubPosition() {
		return this.entryClubPosition;
	}

	public void setEntryClubPosition(int entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

    /**
     * LocalDateType stores the Java date in a date column with no time part.
     */
    @Type(type = "org.hibernate.type.LocalDateType")
    @Column(name = "DocumentDate", nullable = false, length = 10)
    public LocalDate getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(LocalDate documentDate) {
        this.documentDate = documentDate;
    }
}
