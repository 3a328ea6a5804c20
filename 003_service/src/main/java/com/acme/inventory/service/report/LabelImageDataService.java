/*
 * Declares an image lookup by module and set number that returns a string, and a text search over
 * stored GridFS files.
 */
package com.acme.inventory.service.report;

import com.acme.common.data.model.TextSearch;
import com.mongodb.gridfs.GridFSDBFile;

import java.util.List;

public interface LabelImageDataService {
	String getLabeledImageData(int moduleCode, String setNumber);
	List<GridFSDBFile> getAllFileAttachments(TextSearch text);
}
