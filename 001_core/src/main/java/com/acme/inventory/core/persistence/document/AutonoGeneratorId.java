/*
 * Composite primary key for an autono_generator row, made of two int codes and three strings.
 * Hibernate uses equals and hashCode to look up and cache rows, and both compare all five values.
 * Changing a field after the key is stored in a hash-based collection breaks lookups.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AutonoGeneratorId implements Serializable,BaseEntityForInventory {

	private int compCode;
	private int tenantCode;
	private String key1;
	private String key2;
	private String key3;

	public AutonoGeneratorId() {
	}

	public AutonoGeneratorId(int compCode, int tenantCode, String key1, String key2, String key3) {
		this.compCode = compCode;
		this.tenantCode = tenantCode;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "Key1", nullable = false, length = 20)
	public String getKey1() {
		return this.key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	@Column(name = "Key2", nullable = false, length = 20)
	public String getKey2() {
		return this.key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	@Column(name = "Key3", nullable = false, length = 20)
	public String getKey3() {
		return this.key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof AutonoGeneratorId))
			return false;
		AutonoGeneratorId castOther = (AutonoGeneratorId) other;

		// Each key string is matched null-safely. Two nulls count as equal, and a null never
		// equals a non-null. Otherwise String.equals decides, so the match is case-sensitive.
		return (this.getCompCode() == castOther.getCompCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& ((this.getKey1() == castOther.getKey1()) || (this.getKey1() != null && castOther.getKey1() != null && this.getKey1().equals(castOther.getKey1())))
				&& ((this.getKey2() == castOther.getKey2()) || (this.getKey2() != null && castOther.getKey2() != null && this.getKey2().equals(castOther.getKey2())))
				&& ((this.getKey3() == castOther.getKey3()) || (this.getKey3() != null && castOther.getKey3() != null && this.getKey3().equals(castOther.getKey3())));
	}

	@Override
	public int hashCode() {
		// Standard 17/37 accumulation over the same five values that equals uses, with a null key
		// adding 0, so equal ids get equal hashes. Example: compCode 1, tenantCode 2 and all keys
		// null give 630, then 23312, 862544, 31914128 and 1180822736. Larger values wrap silently
		// on int overflow.
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + (getKey1() == null ? 0 : this.getKey1().hashCode());
		result = 37 * result + (getKey2() == null ? 0 : this.getKey2().hashCode());
		result = 37 * result + (getKey3() == null ? 0 : this.getKey3().hashCode());
		return result;
	}

}
