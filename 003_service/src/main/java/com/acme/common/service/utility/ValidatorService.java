package com.acme.common.service.utility;

import com.acme.common.data.model.AcmeException;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Checks that a request carries the parameters a report reads; the error names every missing key. */
public class ValidatorService {

	private ValidatorService() {
	}

	public static void validateKeysExistsInMap(Map<String, Object> params, List<String> keys) {
		List<String> missingKeys = keys.stream().filter(key -> !params.containsKey(key)).distinct()
				.collect(Collectors.toList());
		if (!missingKeys.isEmpty()) {
			throw new AcmeException("Missing request parameters: " + String.join(", ", missingKeys));
		}
	}
}
