package com.acme.common.service;

import com.acme.inventory.service.report.LabelImageDataService;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** Label printing helpers: the label's stored image, and amounts written in the firm's digit code (its character at position d stands for digit d; no code prints the amount). */
@Service
public class BarcodePrintingCommonService {

	@Autowired
	private LabelImageDataService labelImageDataService;

	public String getLabeledImageData(int moduleCode, String barCode) {
		return labelImageDataService.getLabeledImageData(moduleCode, barCode);
	}

	public Object replaceNumberWithCharacters(String digitCode, Object value) {
		String text = value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
		if (digitCode == null || digitCode.isEmpty()) {
			return text;
		}
		StringBuilder coded = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			coded.append(c >= '0' && c <= '9' ? digitCode.charAt(c - '0') : c);
		}
		return coded.toString();
	}
}
