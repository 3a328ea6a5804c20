package com.acme.common.core.utility;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.springframework.stereotype.Component;

/**
 * Today's date and time, and the conversions between dates and the dd/MM/yyyy text that callers
 * send and show.
 */
@Component
public class DateUtility {

	private static final DateTimeFormatter DISPLAY_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	private static final DateTimeFormatter INPUT_FORMAT = DateTimeFormatter.ofPattern("d/M/yyyy");

	public LocalDate getLocalDate() {
		return LocalDate.now();
	}

	public LocalDateTime getLocalDateTime() {
		return LocalDateTime.now();
	}

	/**
	 * Reads a dd/MM/yyyy date, e.g. "28/12/1800"; one-digit days and months are accepted too.
	 */
	public LocalDate getLocalDateFormattedString(String date) {
		return LocalDate.parse(date, INPUT_FORMAT);
	}

	/**
	 * Writes the date as dd/MM/yyyy, the form the String overload reads back.
	 */
	public String getLocalDateFormattedString(LocalDate date) {
		return date.format(DISPLAY_FORMAT);
	}

	/**
	 * Turns a date as the database prints it (yyyy-MM-dd) into dd/MM/yyyy text.
	 */
	public String convertTableDateToLocaldate(String tableDate) {
		return LocalDate.parse(tableDate).format(DISPLAY_FORMAT);
	}

	/**
	 * The number of whole units from fromDate to toDate, negative when toDate is earlier.
	 */
	public long getDifference(LocalDate fromDate, LocalDate toDate, ChronoUnit unit) {
		return unit.between(fromDate, toDate);
	}
}
