/*
 * Mutable search request: the text to look for, the module codes, and an attachment flag.
 */
package com.acme.common.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Text search over the GridFS file attachments, optionally limited to some module codes.
 */
public class TextSearch {

	private String searchStr;
	/**
	 * module starts as an empty ArrayList, so getModule returns a list rather than null unless
	 * setModule is handed null.
	 */
	private List<Integer> module = new ArrayList<>();
	private boolean attachment;

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public List<Integer> getModule() {
		return module;
	}

	public void setModule(List<Integer> module) {
		this.module = module;
	}

	public boolean isAttachment() {
		return attachment;
	}

	public void setAttachment(boolean attachment) {
		this.attachment = attachment;
	}
}
