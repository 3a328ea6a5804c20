/*
 * Maps a row of item_classificationgroup, keyed by tenant, company and master code through
 * ItemClassificationGroupId. It holds a name, parent, level and main-parent codes, a cancel flag,
 * an item type, and labeling settings. Groups are linked to each other only by these int code
 * values; no association is mapped. No select-before-update or dynamic-update setting is present,
 * so Hibernate's default UPDATE writes every mapped column.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "item_classificationgroup")
public class ItemClassificationGroup implements Serializable
		, BaseEntityForInventory
{

	private ItemClassificationGroupId id;
	private String name;
	/**
	 * ParentCode, LevelNo and MainParent are not-null ints, so a group with no parent still stores
	 * a number, which is 0 when never set.
	 */
	private int parentCode;
	private int levelNo;
	private int mainParent;
	private boolean cancelFlag;
	private int itemType;
	private String subChildString;
	private String tag;
	/**
	 * Starts at zero, so a new group persists 0 when no margin is given. The column declares no
	 * precision or scale.
	 */
	private BigDecimal labelingWtErrorMargin = BigDecimal.ZERO;
    private String printingFileForLabelingImgs;

	public ItemClassificationGroup() {
	}

    @EmbeddedId
    @AttributeOverrides({
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false) )
            , @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false) )
            , @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false) ) })
	public ItemClassificationGroupId getId() {
		return this.id;
	}

	public void setId(ItemClassificationGroupId id) {
		this.id = id;
	}
	
	/**
	 * The mapping declares Name as not null and at most 45 characters, but the setter checks
	 * neither.
	 */
	@Column(name = "Name", nullable = false, length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ParentCode", nullable = false)
	public int getParentCode() {
		return this.parentCode;
	}

	public void setParentCode(int parentCode) {
		this.parentCode = parentCode;
	}
	
	@Column(name = "LevelNo", nullable = false)
	public int getLevelNo() {
		return this.levelNo;
	}

	public void setLevelNo(int levelNo) {
		this.levelNo = levelNo;
	}
	
	@Column(name = "MainParent", nullable = false)
	public int getMainParent() {
		return this.mainParent;
	}

	public void setMainParent(int mainParent) {
		this.mainParent = mainParent;
	}
	
	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	
	@Column(name = "ItemType", nullable = false)
	public int getItemType() {
		return this.itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	
	@Column(name = "SubChildString")
	public String getSubChildString() {
		return this.subChildString;
	}

	public void setSubChildString(String subChildString) {
		this.subChildString = subChildString;
	}

	public String getTag() {
        return tag;
    }

    @Column(name = "Tag")
    public void setTag(String tag) {
        this.tag = tag;
    }

	@Column(name = "LabelingWtErrorMargin")
    public BigDecimal getLabelingWtErrorMargin() {
        return labelingWtErrorMargin;
    }

    public void setLabelingWtErrorMargin(BigDecimal labelingWtErrorMargin) {
        this.labelingWtErrorMargin = labelingWtErrorMargin;
    }

    /**
     * The column name comes from this annotation, PrintingFileForLabelingImg, not from the
     * property name, which ends in Imgs.
     */
    @Column(name = "PrintingFileForLabelingImg", length = 45)
    public String getPrintingFileForLabelingImgs() {
        return printingFileForLabelingImgs;
    }

    public void setPrintingFileForLabelingImgs(String printingFileForLabelingImgs) {
        this.printingFileForLabelingImgs = printingFileForLabelingImgs;
    }

}
