/*
 * Interface with one operation that takes a document note service model and request model and
 * returns nothing.
 */
package com.acme.inventory.service;

import com.acme.common.service.model.DocumentNoteRequestModel;
import com.acme.common.service.model.DocumentNoteServiceModel;

public interface DocumentNoteAmountRecalculationService {

	void reCalculateDocumentNoteAmount(DocumentNoteServiceModel documentNoteServiceM, DocumentNoteRequestModel voucherPostingRM);
	

}
