package com.acme.common.data.model;

import java.util.Map;

/**
 * A report request: its parameters and, for paged reports, the page.
 */
public class RequestData {

	private Map<String, Object> params;
	private Pagination pg;

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public Pagination getPg() {
		return pg;
	}

	public void setPg(Pagination pg) {
		this.pg = pg;
	}
}
