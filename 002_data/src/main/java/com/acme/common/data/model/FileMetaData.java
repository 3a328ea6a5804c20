package com.acme.common.data.model;

import org.springframework.data.mongodb.core.query.Criteria;

/**
 * Criteria on the metadata that files are stored with in GridFS.
 */
public class FileMetaData {

	public static Criteria hasTenantCode(int tenantCode) {
		return Criteria.where("metadata.tenantCode").is(tenantCode);
	}
}
