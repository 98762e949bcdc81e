/*
 * Time helpers for the schedule view: times of day become seconds since midnight, widths are
 * differences of those counts, and a date is moved back to the nearest given weekday.
 */
package org.daltenia.ccaddons.pbc.util.scheduledisplay;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public class ScheduleDisplayUtil {

	public static int calculateDaySec(LocalDateTime day) {
		return day.getHour() * 3600 + day.getMinute() * 60 + day.getSecond();
	}

	public static int calculateDaySec(LocalTime time) {
		return time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond();
	}

	/**
	 * Only the time of day counts and the dates are ignored, so 08:00 to 09:30 gives 34200 - 28800
	 * = 5400, and an end earlier in the day gives a negative width.
	 */
	public static int calculateDayWidth(LocalDateTime from, LocalDateTime to) {
		return calculateDaySec(to) - calculateDaySec(from);
	}

	/**
	 * The given day is checked first, then one day back at a time; seven steps cover every
	 * weekday.
	 */
	public static LocalDate findDayOfWeekBelow(DayOfWeek dayOfWeek, LocalDate day) {
		LocalDate current = day;
		for (int i = 0; i < 7; i++) {
			if (current.getDayOfWeek() == dayOfWeek)
				return current;
			current = current.minusDays(1);
		}
		throw new Error("Should never happen...");
	}
}
