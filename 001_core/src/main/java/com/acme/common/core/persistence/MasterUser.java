/*
 * Maps master_user rows by their user code, the sole key, with the login text beside it. Access
 * goes through the annotated getters.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Application user (common database), keyed by the user code of TenantIdentity. */
@Entity
@Table(name = "master_user")
public class MasterUser implements Serializable {

	private int userCode;
	private String login;

	/**
	 * Primitive key, so an unset user code reads 0.
	 */
	@Id
	@Column(name = "UserCode", unique = true, nullable = false)
	public int getUserCode() {
		return this.userCode;
	}

	public void setUserCode(int userCode) {
		this.userCode = userCode;
	}

	@Column(name = "Login")
	public String getLogin() {
		return this.login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

}
