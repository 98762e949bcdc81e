/*
 * Holds one schedule entry: its start, duration, display text and an opaque reference object.
 * Ordering compares start times only, so sorting a list puts entries in chronological order.
 */
package org.daltenia.ccaddons.pbc.util.scheduledisplay;

import java.time.LocalDateTime;

public class ScheduleItem implements Comparable<ScheduleItem> {

	LocalDateTime m_start;
	/**
	 * The demo listener stores milliseconds here.
	 */
	long m_duration;
	Object m_reference;
	String m_text;

	@Override
	public int compareTo(ScheduleItem o) {
		// Entries with equal starts compare as 0 even when their other fields differ.
		int result = m_start.compareTo(o.getStart());
		return result;
	}

	public LocalDateTime getStart() {
		return m_start;
	}

	public void setStart(LocalDateTime start) {
		m_start = start;
	}

	public long getDuration() {
		return m_duration;
	}

	public void setDuration(long duration) {
		m_duration = duration;
	}

	public String getText() {
		return m_text;
	}

	public void setText(String text) {
		m_text = text;
	}

	public Object getReference() {
		return m_reference;
	}

	public void setReference(Object reference) {
		m_reference = reference;
	}

}
