/*
 * Maps one row of criteria_Skt_rpt_result to a Hibernate entity. Each row holds a
 * database-generated integer key, a report id, tenant and company codes, and fifty generic
 * columns, Field1 to Field50, whose Java types mix int, long, String, BigDecimal, LocalDate and a
 * Blob. The mapping annotations sit on the getters, so Hibernate reads and writes state through
 * the getter and setter pairs rather than the fields. @SelectBeforeUpdate loads the current row
 * before a detached instance is updated. @DynamicUpdate keeps each UPDATE to the columns whose
 * values changed.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "criteria_Skt_rpt_result")
@SelectBeforeUpdate
@DynamicUpdate
public class CriteriaSktRptResult implements Serializable,BaseEntityForInventory {

	/**
	 * Primary key value. On a new instance it stays 0 until the database assigns it during the
	 * insert.
	 */
	private int ownCode;
	/**
	 * The ReportID column carries no nullable=false, so, unlike the codes below, it may be left
	 * null.
	 */
	private String reportId;
	/**
	 * The company and tenant codes are NOT NULL primitive ints, so an instance saved without
	 * setting them stores 0 in both.
	 */
	private int compCode;
	private int tenantCode;
	/**
	 * Field1, Field26 and Field29 are primitive ints, and Field25 and Field27 are primitive longs.
	 * All five default to 0 rather than null, and a primitive cannot hold a NULL read back from
	 * the database.
	 */
	private int field1;
	private String field2;
	private String field3;
	/**
	 * The numeric fields use BigDecimal, so each value keeps its exact decimal digits instead of
	 * being rounded through binary floating point.
	 */
	private BigDecimal field4;
	private BigDecimal field5;
	private BigDecimal field6;
	private BigDecimal field7;
	private String field8;
	private BigDecimal field9;
	private BigDecimal field10;
	private BigDecimal field11;
	private BigDecimal field12;
	private BigDecimal field13;
	private BigDecimal field14;
	private BigDecimal field15;
	private BigDecimal field16;
	private String field17;
	private LocalDate field18;
	private String field19;
	private BigDecimal field20;
	private BigDecimal field21;
	private BigDecimal field22;
	/**
	 * The only binary field. A java.sql.Blob is a JDBC handle whose content is read through its
	 * getBytes or getBinaryStream methods rather than held as a plain array.
	 */
	private Blob field23;
	private String field24;
	private long field25;
	private int field26;
	private long field27;
	private String field28;
	private int field29;
	private String field30;
	private BigDecimal field31;
	private LocalDate field32;
	private LocalDate field33;
	private BigDecimal field34;
	private String field35;
	private BigDecimal field36;
	private String field37;
	private BigDecimal field38;
	private BigDecimal field39;
	private String field40;
	private String field41;
	private String field42;
	private String field43;
	private String field44;
	private String field45;
	private String field46;
	private String field47;
	private String field48;
	private String field49;
	private String field50;


	/**
	 * JPA builds instances through this no-argument constructor when loading rows. Every value is
	 * then filled through the setters, and until then object fields are null and primitive fields
	 * are 0.
	 */
	public CriteriaSktRptResult() {
	}

	/**
	 * With IDENTITY the database generates OwnCode as part of the INSERT, so Hibernate must run
	 * the insert as soon as the entity is persisted to learn its key.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public int getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "ReportID")
	public String getReportId() {
		return this.reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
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

	/**
	 * In JPA the length attribute sizes only string columns, so length = 11 does not shape this
	 * int column. The same holds for the length = 150 on the Blob, long and int properties further
	 * down.
	 */
	@Column(name = "Field1", length = 11)
	public int getField1() {
		return this.field1;
	}

	public void setField1(int field1) {
		this.field1 = field1;
	}

	/**
	 * String fields declared with length 150 become 150-character columns when the schema is
	 * generated from this mapping. Longer text has to be shortened before saving, or the database
	 * may reject or cut it.
	 */
	@Column(name = "Field2", length = 150)
	public String getField2() {
		return this.field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	@Column(name = "Field3", length = 150)
	public String getField3() {
		return this.field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	/**
	 * Precision 8 with scale 2 leaves six digits before the point, so the largest value that fits
	 * is 999999.99. Field4 is the only decimal column with precision 8.
	 */
	@Column(name = "Field4", nullable = false, precision = 8, scale = 2)
	public BigDecimal getField4() {
		return this.field4;
	}

	public void setField4(BigDecimal field4) {
		this.field4 = field4;
	}

	/**
	 * Precision 15 with scale 3 allows twelve integer digits, as in 123456789012.345. Field5, 6,
	 * 7, 9, 11, 13, 21, 22, 31, 36 and 39 use this form. Every BigDecimal here is declared NOT
	 * NULL, so each must be set before saving, because a null value would be sent as NULL.
	 */
	@Column(name = "Field5", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField5() {
		return this.field5;
	}

	public void setField5(BigDecimal field5) {
		this.field5 = field5;
	}

	@Column(name = "Field6", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField6() {
		return this.field6;
	}

	public void setField6(BigDecimal field6) {
		this.field6 = field6;
	}

	@Column(name = "Field7", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField7() {
		return this.field7;
	}

	public void setField7(BigDecimal field7) {
		this.field7 = field7;
	}

	@Column(name = "Field8", length = 150)
	public String getField8() {
		return this.field8;
	}

	public void setField8(String field8) {
		this.field8 = field8;
	}

	@Column(name = "Field9", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField9() {
		return this.field9;
	}

	public void setField9(BigDecimal field9) {
		this.field9 = field9;
	}

	/**
	 * Precision 15 with scale 2 allows thirteen integer digits, as in 1234567890123.45. Field10,
	 * 12, 14, 15, 16, 20, 34 and 38 use this two-place form instead of the three-place one.
	 */
	@Column(name = "Field10", nullable = false, precision = 15, scale = 2)
	public BigDecimal getField10() {
		return this.field10;
	}

	public void setField10(BigDecimal field10) {
		this.field10 = field10;
	}

	@Column(name = "Field11", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField11() {
		return this.field11;
	}

	public void setField11(BigDecimal field11) {
		this.field11 = field11;
	}

	@Column(name = "Field12", nullable = false, precision = 15, scale = 2)
	public BigDecimal getField12() {
		return this.field12;
	}

	public void setField12(BigDecimal field12) {
		this.field12 = field12;
	}

	@Column(name = "Field13", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField13() {
		return this.field13;
	}

	public void setField13(BigDecimal field13) {
		this.field13 = field13;
	}

	@Column(name = "Field14", nullable = false, precision = 15, scale = 2)
	public BigDecimal getField14() {
		return this.field14;
	}

	public void setField14(BigDecimal field14) {
		this.field14 = field14;
	}

	@Column(name = "Field15", nullable = false, precision = 15, scale = 2)
	public BigDecimal getField15() {
		return this.field15;
	}

	public void setField15(BigDecimal field15) {
		this.field15 = field15;
	}

	@Column(name = "Field16", nullable = false, precision = 15, scale = 2)
	public BigDecimal getField16() {
		return this.field16;
	}

	public void setField16(BigDecimal field16) {
		this.field16 = field16;
	}

	@Column(name = "Field17", length = 150)
	public String getField17() {
		return this.field17;
	}

	public void setField17(String field17) {
		this.field17 = field17;
	}

	/**
	 * LocalDateType maps java.time.LocalDate to an SQL date with no time of day. Field18, Field32
	 * and Field33 use it, and since none of them is declared nullable=false, each may stay null.
	 */
	@Type(type="org.hibernate.type.LocalDateType")
	@Column(name = "Field18")
	public LocalDate getField18() {
		return this.field18;
	}

	public void setField18(LocalDate field18) {
		this.field18 = field18;
	}

	@Column(name = "Field19", length = 150)
	public String getField19() {
		return this.field19;
	}

	public void setField19(String field19) {
		this.field19 = field19;
	}

	@Column(name = "Field20", nullable = false, precision = 15, scale = 2)
	public BigDecimal getField20() {
		return this.field20;
	}

	public void setField20(BigDecimal field20) {
		this.field20 = field20;
	}

	@Column(name = "Field21", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField21() {
		return this.field21;
	}

	public void setField21(BigDecimal field21) {
		this.field21 = field21;
	}

	@Column(name = "Field22", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField22() {
		return this.field22;
	}

	public void setField22(BigDecimal field22) {
		this.field22 = field22;
	}

	/**
	 * The length = 150 here does not limit the stored binary size, because length applies only to
	 * string columns.
	 */
	@Column(name = "Field23", length = 150)
	public Blob getField23() {
		return this.field23;
	}

	public void setField23(Blob field23) {
		this.field23 = field23;
	}

	@Column(name = "Field24", length = 150)
	public String getField24() {
		return this.field24;
	}

	public void setField24(String field24) {
		this.field24 = field24;
	}

	/**
	 * Field25 and Field27 are longs, so values above 2147483647 fit here but would overflow
	 * Field1, Field26 or Field29.
	 */
	@Column(name = "Field25", length = 150)
	public long getField25() {
		return this.field25;
	}

	public void setField25(long field25) {
		this.field25 = field25;
	}

	@Column(name = "Field26", length = 150)
	public int getField26() {
		return this.field26;
	}

	public void setField26(int field26) {
		this.field26 = field26;
	}

	@Column(name = "Field27", length = 150)
	public long getField27() {
		return this.field27;
	}

	public void setField27(long field27) {
		this.field27 = field27;
	}

	@Column(name = "Field28", length = 150)
	public String getField28() {
		return this.field28;
	}

	public void setField28(String field28) {
		this.field28 = field28;
	}

	/**
	 * Field29 is the only generic int column declared NOT NULL, so its Java default of 0 is what
	 * gets stored when it is never set.
	 */
	@Column(name = "Field29", nullable = false)
	public int getField29() {
		return this.field29;
	}

	public void setField29(int field29) {
		this.field29 = field29;
	}

	@Column(name = "Field30", length = 150)
	public String getField30() {
		return this.field30;
	}

	public void setField30(String field30) {
		this.field30 = field30;
	}

	@Column(name = "Field31", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField31() {
		return this.field31;
	}

	public void setField31(BigDecimal field31) {
		this.field31 = field31;
	}

	@Type(type="org.hibernate.type.LocalDateType")
	@Column(name = "Field32")
	public LocalDate getField32() {
		return this.field32;
	}

	public void setField32(LocalDate field32) {
		this.field32 = field32;
	}

	@Type(type="org.hibernate.type.LocalDateType")
	@Column(name = "Field33")
	public LocalDate getField33() {
		return this.field33;
	}

	public void setField33(LocalDate field33) {
		this.field33 = field33;
	}

	@Column(name = "Field34", nullable = false, precision = 15, scale = 2)
	public BigDecimal getField34() {
		return this.field34;
	}

	public void setField34(BigDecimal field34) {
		this.field34 = field34;
	}

	@Column(name = "Field35", length = 150)
	public String getField35() {
		return this.field35;
	}

	public void setField35(String field35) {
		this.field35 = field35;
	}

	@Column(name = "Field36", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField36() {
		return this.field36;
	}

	public void setField36(BigDecimal field36) {
		this.field36 = field36;
	}

	@Column(name = "Field37", length = 150)
	public String getField37() {
		return this.field37;
	}

	public void setField37(String field37) {
		this.field37 = field37;
	}

	@Column(name = "Field38", nullable = false, precision = 15, scale = 2)
	public BigDecimal getField38() {
		return this.field38;
	}

	public void setField38(BigDecimal field38) {
		this.field38 = field38;
	}

	@Column(name = "Field39", nullable = false, precision = 15, scale = 3)
	public BigDecimal getField39() {
		return this.field39;
	}

	public void setField39(BigDecimal field39) {
		this.field39 = field39;
	}

	/**
	 * Field40 to Field50 are all nullable strings of length 150, so a row can leave any of them
	 * unset.
	 */
	@Column(name = "Field40", length = 150)
	public String getField40() {
		return this.field40;
	}

	public void setField40(String field40) {
		this.field40 = field40;
	}

	@Column(name = "Field41", length = 150)
	public String getField41() {
		return this.field41;
	}

	public void setField41(String field41) {
		this.field41 = field41;
	}

	@Column(name = "Field42", length = 150)
	public String getField42() {
		return this.field42;
	}

	public void setField42(String field42) {
		this.field42 = field42;
	}

	@Column(name = "Field43", length = 150)
	public String getField43() {
		return this.field43;
	}

	public void setField43(String field43) {
		this.field43 = field43;
	}

	@Column(name = "Field44", length = 150)
	public String getField44() {
		return this.field44;
	}

	public void setField44(String field44) {
		this.field44 = field44;
	}

	@Column(name = "Field45", length = 150)
	public String getField45() {
		return this.field45;
	}

	public void setField45(String field45) {
		this.field45 = field45;
	}

	@Column(name = "Field46", length = 150)
	public String getField46() {
		return this.field46;
	}

	public void setField46(String field46) {
		this.field46 = field46;
	}

	@Column(name = "Field47", length = 150)
	public String getField47() {
		return this.field47;
	}

	public void setField47(String field47) {
		this.field47 = field47;
	}

	@Column(name = "Field48", length = 150)
	public String getField48() {
		return this.field48;
	}

	public void setField48(String field48) {
		this.field48 = field48;
	}

	@Column(name = "Field49", length = 150)
	public String getField49() {
		return this.field49;
	}

	public void setField49(String field49) {
		this.field49 = field49;
	}

	/**
	 * The entity maps exactly fifty generic columns; values beyond Field50 have no property to go
	 * into.
	 */
	@Column(name = "Field50", length = 150)
	public String getField50() {
		return this.field50;
	}

	public void setField50(String field50) {
		this.field50 = field50;
	}

}
