package com.acme.common.core.utility;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Work on report rows held as maps of column name to value: totals, sorting and grouped display.
 */
@Component
public class ListUtilities {

	/**
	 * A totals row: for every column holding decimal figures (BigDecimal, Double or Float) the sum
	 * over all rows but the sub-total rows (those holding the text "SubTotal") as a BigDecimal. Text,
	 * dates and whole-number columns (codes, serial numbers) are left out.
	 */
	public Map<String, Object> getTotalsOfReportResult(List<Map<String, Object>> reportResult) {
		Map<String, Object> totals = new LinkedHashMap<>();
		for (Map<String, Object> row : reportResult) {
			if (row.values().stream().anyMatch(value -> "SubTotal".equals(value))) {
				continue;
			}
			for (Map.Entry<String, Object> column : row.entrySet()) {
				Object value = column.getValue();
				if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
					BigDecimal total = (BigDecimal) totals.getOrDefault(column.getKey(), BigDecimal.ZERO);
					totals.put(column.getKey(), total.add(new BigDecimal(value.toString())));
				}
			}
		}
		return totals;
	}

	/**
	 * Sorts the list itself on the keys in the order given, ascending or descending, and returns
	 * it. Numbers compare by value, other values by their natural order (text as text), and a
	 * missing value comes first.
	 */
	public List<Map<String, Object>> getSortedListOnPassedKeys(List<Map<String, Object>> list, String[] keys,
			boolean ascending) {
		Comparator<Map<String, Object>> comparator = (first, second) -> {
			for (String key : keys) {
				int result = compareValues(first.get(key), second.get(key));
				if (result != 0) {
					return result;
				}
			}
			return 0;
		};
		list.sort(ascending ? comparator : comparator.reversed());
		return list;
	}

	/**
	 * For each key, blanks the value ("") on every row that repeats the value of the row above,
	 * so a sorted report shows it once per run. Changes the rows themselves and returns the list.
	 */
	public List<Map<String, Object>> getListWithFormatedValueOfPassedKey(List<Map<String, Object>> list,
			String[] keys) {
		Object[] previous = new Object[keys.length];
		for (Map<String, Object> row : list) {
			for (int i = 0; i < keys.length; i++) {
				Object value = row.get(keys[i]);
				if (value != null && value.equals(previous[i])) {
					row.put(keys[i], "");
				}
				previous[i] = value;
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private int compareValues(Object first, Object second) {
		if (first == null || second == null) {
			return first == null ? (second == null ? 0 : -1) : 1;
		}
		if (first instanceof Number && second instanceof Number) {
			return new BigDecimal(first.toString()).compareTo(new BigDecimal(second.toString()));
		}
		if (first instanceof Comparable && first.getClass() == second.getClass()) {
			return ((Comparable<Object>) first).compareTo(second);
		}
		return first.toString().compareTo(second.toString());
	}
}
