/*
 * Demo listener that invents random appointments for the schedule day view. Items for a date are
 * generated on its first request and cached in a map, so later requests for that date return the
 * same items as a newly sorted list. Weekends get no items and their own background colour, and
 * selecting an item opens a popup with its text.
 */
package org.daltenia.ccaddons.pbc.util.scheduledisplay.impl;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.daltenia.ccaddons.pbc.CCScheduleDays;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleItem;
import org.daltenia.jsfserver.defaultscreens.OKPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;

public class DemoScheduleDisplayListener implements CCScheduleDays.IListener {

	Map<LocalDate, Set<ScheduleItem>> s_data = new HashMap<LocalDate, Set<ScheduleItem>>();

	Random s_random = new Random();

	@Override
	public List<ScheduleItem> getScheduleItemsForDay(LocalDate day) {
		Set<ScheduleItem> dayItems = s_data.get(day);
		if (dayItems == null) {
			dayItems = new HashSet<>();
			s_data.put(day, dayItems);
			// Gives 3 to 7 items on weekdays, since nextInt(5) yields 0..4.
			int maxi = s_random.nextInt(5) + 3;
			if (day.getDayOfWeek() == DayOfWeek.SATURDAY)
				maxi = 0;
			if (day.getDayOfWeek() == DayOfWeek.SUNDAY)
				maxi = 0;
			for (int i = 0; i < maxi; i++) {
				// Starts fall between 08:00 and 16:45, on quarter-hour marks.
				int hour = s_random.nextInt(9) + 8;
				int minute = s_random.nextInt(4) * 15;
				// Runs 15 to 105 minutes in 15-minute steps, in milliseconds; a draw of 2 gives 45
				// min = 2,700,000 ms.
				long duration = (s_random.nextInt(7) * 15 + 15) * 60 * 1000;
				LocalDateTime from = LocalDateTime.of(day, LocalTime.of(hour, minute));
				ScheduleItem si = new ScheduleItem();
				si.setStart(from);
				si.setDuration(duration);
				si.setText("Some text " + new Random().nextInt(10000));
				// ScheduleItem keeps Object's identity equality, so each generated item stays in
				// the set.
				dayItems.add(si);
			}

		}
		// Sorting a copy leaves the cached set untouched.
		List<ScheduleItem> result = new ArrayList(dayItems);
		Collections.sort(result);
		return result;
	}

	@Override
	public String getDayBackground(LocalDate day) {
		DayOfWeek dow = day.getDayOfWeek();
		if (dow == DayOfWeek.SATURDAY)
			// weekend background different color
			return "#F8FFF8";
		if (dow == DayOfWeek.SUNDAY)
			return "#F8FFF8";
		return null;
	}

	@Override
	public void reactOnScheduleItemSelected(ScheduleItem scheduleItem) {
		OKPopup.createInstance("Selection", "Selection of schedule item: " + scheduleItem.getText());
	}

	@Override
	public IPageBean createScheduleItemPageBean(ScheduleItem scheduleItem) {
		return null;
	}

}
