package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * LabourChargesType - POJO for persistence
 * 
 */
@Entity
@Table(name = "labour_charges_type")
@SelectBeforeUpdate
@DynamicUpdate
public class LabourChargesType implements Serializable, BaseEntityForInventory {

	/**
	 * Keyed by the embedded LabourChargesTypeId, so a row is identified by tenant, company and
	 * master code together. No generator fills the id, so it must be set before persisting.
	 */
	private LabourChargesTypeId id;

	private String name;

	private String printAs;

	private BigDecimal labourRate;

	private Byte labourCalcOn;

	private BigDecimal wastageRate;

	private Byte wastageCalcOn;

	/**
	 * Primitive boolean, so a new instance is stored as false and a NULL CancelFlag column cannot
	 * be loaded into it.
	 */
	private boolean cancelFlag;

	/**
	 * The set starts empty so callers can add without a null check. mappedBy makes
	 * BranchwiseLabourCharges the owning side: the link is saved from its labourChargesType
	 * property, not from this set. Being lazy, the set loads on first access and needs an open
	 * session at that point.
	 */
	private Set<BranchwiseLabourCharges> branchwiseLabourChargeses = new HashSet<>(0);

	/**
	 * @return the id
	 */
	@EmbeddedId
	@AttributeOverrides({
			// These override names must match the property names of LabourChargesTypeId to take
			// effect.
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })

	public LabourChargesTypeId getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(LabourChargesTypeId id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	@Column(name = "Name", length = 20)
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the printAs
	 */
	@Column(name = "PrintAs", length = 20)
	public String getPrintAs() {
		return this.printAs;
	}

	/**
	 * @param printAs
	 *            the printAs to set
	 */
	public void setPrintAs(String printAs) {
		this.printAs = printAs;
	}

	/**
	 * @return the labourRate
	 */
	@Column(name = "LabourRate", nullable = false, precision = 10, scale = 2)
	public BigDecimal getLabourRate() {
		return this.labourRate;
	}

	/**
	 * @param labourRate
	 *            the labourRate to set
	 */
	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	/**
	 * @return the labourCalcOn
	 */
	@Column(name = "LabourCalcOn")
	public Byte getLabourCalcOn() {
		return this.labourCalcOn;
	}

	/**
	 * @param labourCalcOn
	 *            the labourCalcOn to set
	 */
	public void setLabourCalcOn(Byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	/**
	 * @return the wastageRate
	 */
	@Column(name = "WastageRate", nullable = false, precision = 10, scale = 2)
	public BigDecimal getWastageRate() {
		return this.wastageRate;
	}

	/**
	 * @param wastageRate
	 *            the wastageRate to set
	 */
	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	/**
	 * @return the wastageCalcOn
	 */
	@Column(name = "WastageCalcOn")
	public Byte getWastageCalcOn() {
		return this.wastageCalcOn;
	}

	/**
	 * @param wastageCalcOn
	 *            the wastageCalcOn to set
	 */
	public void setWastageCalcOn(Byte wastageCalcOn) {
		this.wastageCalcOn = wastageCalcOn;
	}

	/**
	 * @return the branchwiseLabourChargeses
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "labourChargesType")
	public Set<BranchwiseLabourCharges> getBranchwiseLabourChargeses() {
		return this.branchwiseLabourChargeses;
	}

	/**
	 * @param branchwiseLabourChargeses
	 *            the branchwiseLabourChargeses to set
	 */
	public void setBranchwiseLabourChargeses(Set<BranchwiseLabourCharges> branchwiseLabourChargeses) {
		this.branchwiseLabourChargeses = branchwiseLabourChargeses;
	}

	/**
	 * @return the cancelFlag
	 */
	@Column(name = "CancelFlag")
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	/**
	 * @param cancelFlag
	 *            the cancelFlag to set
	 */
	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
