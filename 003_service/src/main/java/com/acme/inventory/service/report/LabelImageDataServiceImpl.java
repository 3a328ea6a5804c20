/*
 * Finds GridFS files for the current tenant by text search and returns the first match for a
 * barcode as MIME Base64 text. getLabeledImageData builds a TextSearch for the barcode limited to
 * one module. It passes that to getAllFileAttachments, which runs a Mongo text query filtered by
 * tenant and module and sorted by metadata description.
 */
package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.FileMetaData;
import com.acme.common.data.model.TextSearch;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.TextCriteria;
import org.springframework.data.mongodb.core.query.TextQuery;
import org.springframework.data.mongodb.gridfs.GridFsOperations;
import org.springframework.stereotype.Service;

import java.util.Base64;

@Service
public class LabelImageDataServiceImpl extends BaseTransactionServiceForInventory implements LabelImageDataService {

	@Autowired
	private TenantIdentity tenantInfo;

	@Autowired
	private GridFsOperations fileOperations;

	@Override
	public String getLabeledImageData(int moduleCode, String barCode) {
		String asB64 = "";
		TextSearch t = new TextSearch();
		// The search text is the barcode followed by "th"; for example, barcode 1234 searches for
		// 1234th.
		t.setSearchStr(barCode + "th");
		List<Integer> moduleCodes = new ArrayList<Integer>();
		moduleCodes.add(moduleCode);
		t.setModule(moduleCodes);
		t.setAttachment(true);

		List<GridFSDBFile> fileList = getAllFileAttachments(t);
		// When no file matches, the empty string is returned rather than null.
		if (fileList.isEmpty()) {
			return asB64;
		}
		// Only the first file in metadata.description order is used; any further matches are
		// ignored.
		GridFSDBFile file = fileList.get(0);

		if (file != null) {
			byte[] bytes;
			try {
				bytes = IOUtils.toByteArray(file.getInputStream());
				// The encoder wraps lines at 76 characters with a newline separator, and one final
				// newline is appended after the last line.
				asB64 = Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(bytes) + "\n";
			} catch (IOException e) {
				e.printStackTrace();
				throw new AcmeException(e.toString());
			}

		}

		return asB64;
	}

	@Override
	public List<GridFSDBFile> getAllFileAttachments(TextSearch text) {
		try {
			// matchingAny lets a file match on any term of the search string, and the tenant
			// criterion keeps hits to the current tenant's files.
			Query query = TextQuery.queryText(TextCriteria.forDefaultLanguage().matchingAny(text.getSearchStr()))
					.addCriteria(FileMetaData.hasTenantCode(tenantInfo.getTenantCode()));
			// An empty module list skips the module filter, so files from every module can match.
			if (text.getModule().size() > 0) {
				final Criteria cr = Criteria.where("metadata.moduleCode").in(text.getModule());
				query.addCriteria(cr);
			}
			query.with(new Sort(Sort.Direction.ASC, "metadata.description"));
			query.fields().include("metadata");
			List<GridFSDBFile> files = fileOperations.find(query);
			return files;
		} catch (Exception e) {
			// Any failure in building or running the query is rethrown as AcmeException carrying
			// the cause's text.
			throw new AcmeException("Error" + e.toString());
		}
	}
}
