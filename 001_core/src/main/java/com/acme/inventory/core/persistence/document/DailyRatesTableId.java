/*
 * Composite key embedded in a daily rates entity, made of ten values: document date, metal type,
 * purity, sale rate and URD rate, plus owner, entry time, user, creation date and branch codes.
 * The first five are nullable wrapper types and the last five are non-null ints, and all ten take
 * part in equality. The mapping works through the annotated getters, and equals and hashCode let
 * Hibernate identify a row by the full set of values.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DailyRatesTableId implements Serializable {

	/**
	 * These five wrapper fields map to columns without nullable=false. A null here is a key value
	 * that equals matches against another null.
	 */
	private Integer docdate;
	private Byte metaltype;
	private BigDecimal purity;
	private BigDecimal salerate;
	private BigDecimal urdrate;
	private int ownCode;
	private int entryTime;
	private int userCode;
	private int creationDate;
	private int branchCode;

	public DailyRatesTableId() {
	}

	/**
	 * Sets only the five int codes and leaves docdate, metaltype, purity, salerate and urdrate
	 * null.
	 */
	public DailyRatesTableId(int ownCode, int entryTime, int userCode, int creationDate, int branchCode) {
		this.ownCode = ownCode;
		this.entryTime = entryTime;
		this.userCode = userCode;
		this.creationDate = creationDate;
		this.branchCode = branchCode;
	}

	public DailyRatesTableId(Integer docdate, Byte metaltype, BigDecimal purity, BigDecimal salerate, BigDecimal urdrate,
			int ownCode, int entryTime, int userCode, int creationDate, int branchCode) {
		this.docdate = docdate;
		this.metaltype = metaltype;
		this.purity = purity;
		this.salerate = salerate;
		this.urdrate = urdrate;
		this.ownCode = ownCode;
		this.entryTime = entryTime;
		this.userCode = userCode;
		this.creationDate = creationDate;
		this.branchCode = branchCode;
	}

	/**
	 * The document date is held as a plain Integer, and this class performs no date conversion on
	 * it.
	 */
	@Column(name = "DOCDATE")
	public Integer getDocdate() {
		return this.docdate;
	}

	public void setDocdate(Integer docdate) {
		this.docdate = docdate;
	}

	@Column(name = "METALTYPE")
	public Byte getMetaltype() {
		return this.metaltype;
	}

	public void setMetaltype(Byte metaltype) {
		this.metaltype = metaltype;
	}

	/**
	 * With precision 7 and no scale given, the JPA default scale of 0 applies to a generated
	 * column. salerate below declares scale 3 explicitly.
	 */
	@Column(name = "PURITY", precision = 7)
	public BigDecimal getPurity() {
		return this.purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	@Column(name = "SALERATE", precision = 15, scale = 3)
	public BigDecimal getSalerate() {
		return this.salerate;
	}

	public void setSalerate(BigDecimal salerate) {
		this.salerate = salerate;
	}

	@Column(name = "URDRATE", precision = 9)
	public BigDecimal getUrdrate() {
		return this.urdrate;
	}

	public void setUrdrate(BigDecimal urdrate) {
		this.urdrate = urdrate;
	}

	@Column(name = "OwnCode", nullable = false)
	public int getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "EntryTime", nullable = false)
	public int getEntryTime() {
		return this.entryTime;
	}

	public void setEntryTime(int entryTime) {
		this.entryTime = entryTime;
	}

	@Column(name = "UserCode", nullable = false)
	public int getUserCode() {
		return this.userCode;
	}

	public void setUserCode(int userCode) {
		this.userCode = userCode;
	}

	@Column(name = "CreationDate", nullable = false)
	public int getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(int creationDate) {
		this.creationDate = creationDate;
	}

	@Column(name = "BranchCode", nullable = false)
	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof DailyRatesTableId))
			return false;
		DailyRatesTableId castOther = (DailyRatesTableId) other;

		// Each nullable field matches when both sides are the same reference, including both null,
		// or when both are non-null and equal. Byte and Integer compare by value, but BigDecimal
		// also compares scale, so a salerate of 5000.000 and one of 5000 are not equal.
		return ((this.getDocdate() == castOther.getDocdate())
				|| (this.getDocdate() != null && castOther.getDocdate() != null
						&& this.getDocdate().equals(castOther.getDocdate())))
				&& ((this.getMetaltype() == castOther.getMetaltype())
						|| (this.getMetaltype() != null && castOther.getMetaltype() != null
								&& this.getMetaltype().equals(castOther.getMetaltype())))
				&& ((this.getPurity() == castOther.getPurity()) || (this.getPurity() != null
						&& castOther.getPurity() != null && this.getPurity().equals(castOther.getPurity())))
				&& ((this.getSalerate() == castOther.getSalerate()) || (this.getSalerate() != null
						&& castOther.getSalerate() != null && this.getSalerate().equals(castOther.getSalerate())))
				&& ((this.getUrdrate() == castOther.getUrdrate()) || (this.getUrdrate() != null
						&& castOther.getUrdrate() != null && this.getUrdrate().equals(castOther.getUrdrate())))
				&& (this.getOwnCode() == castOther.getOwnCode())
				&& (this.getEntryTime() == castOther.getEntryTime())
				&& (this.getUserCode() == castOther.getUserCode())
				&& (this.getCreationDate() == castOther.getCreationDate())
				&& (this.getBranchCode() == castOther.getBranchCode());
	}

	@Override
	public int hashCode() {
		int result = 17;

		// A null field contributes 0, so a key with a null docdate starts at 17*37+0=629. A
		// non-null Integer or Byte contributes its own numeric value, because that is its
		// hashCode.
		result = 37 * result + (getDocdate() == null ? 0 : this.getDocdate().hashCode());
		result = 37 * result + (getMetaltype() == null ? 0 : this.getMetaltype().hashCode());
		result = 37 * result + (getPurity() == null ? 0 : this.getPurity().hashCode());
		result = 37 * result + (getSalerate() == null ? 0 : this.getSalerate().hashCode());
		result = 37 * result + (getUrdrate() == null ? 0 : this.getUrdrate().hashCode());
		// The five int codes are added directly after the nullable fields, and any overflow wraps.
		result = 37 * result + this.getOwnCode();
		result = 37 * result + this.getEntryTime();
		result = 37 * result + this.getUserCode();
		result = 37 * result + this.getCreationDate();
		result = 37 * result + this.getBranchCode();
		return result;
	}

}
