package com.acme.common.data.model;

/**
 * Page of a report request: limit rows per page, offset of the first row.
 */
public class Pagination {

	private int limit;
	private int offset;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
