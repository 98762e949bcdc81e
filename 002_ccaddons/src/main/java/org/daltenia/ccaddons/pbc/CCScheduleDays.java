/*
 * Shows a row of CCScheduleDay components, several days in week mode or a single day otherwise,
 * starting at m_startDay. State-changing calls only set m_dirty; onBeforeRenderAction rebuilds the
 * days through renderDays when that flag is set, so changes take effect at the next render.
 * renderDays reuses the DaysItem objects when the count is unchanged and prepares each with
 * consecutive dates, the shared listener and a wrapper that forwards item selection. Navigation
 * actions shift the start day and set an animation type plus trigger. The selected day is kept as
 * a date and pushed into the day components by updateDaySelection.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleDisplayUtil;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleItem;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.impl.DemoScheduleDisplayListener;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Component for rendering schedules in days / week
 */
@CCGenClass(expressionBase = "#{d.CCScheduleDays}")
public class CCScheduleDays extends PageBeanComponent implements Serializable {

	/**
	 * Listener providing the schedule items and day backgrounds, and reacting on the selection of schedule items.
	 */
	public static interface IListener {
		public List<ScheduleItem> getScheduleItemsForDay(LocalDate day);

		public String getDayBackground(LocalDate day);

		public void reactOnScheduleItemSelected(ScheduleItem si);

		public IPageBean createScheduleItemPageBean(ScheduleItem si);
	}

	/**
	 * Pairs a date with the component rendering it; clicking the day makes its date the selected
	 * day.
	 */
	public class DaysItem implements Serializable {

		LocalDate i_day;

		/**
		 * Created once per DaysItem and re-prepared on each renderDays rather than replaced.
		 */
		CCScheduleDay i_scheduleDay = new CCScheduleDay();

		public CCScheduleDay getScheduleDay() {
			return i_scheduleDay;
		}

		public LocalDate getDay() {
			return i_day;
		}

		public void onAction(ActionEvent event) {
			if (event instanceof BaseActionEventInvoke) {
				setSelectedDay(i_day);
			}
		}
	}

	List<DaysItem> m_days = new ArrayList<DaysItem>();

	int m_numberOfDays = 7;

	LocalDate m_startDay;

	/**
	 * Copied into every day in renderDays and used for the time labels, so positions and labels
	 * share one window.
	 */
	int m_hourDisplayBegin = 6;

	int m_hourDisplayEnd = 20;

	/**
	 * One entry per displayed hour, filled by renderTimes.
	 */
	List<LocalTime> m_times = new ArrayList<LocalTime>();

	boolean m_weekMode = true;

	/**
	 * interaction with parent-component
	 */
	private IListener m_listener;

	/**
	 * Starts true so the first render builds the days.
	 */
	boolean m_dirty = true;

	String m_animationType;

	Trigger m_animationTrigger = new Trigger();

	DayOfWeek m_dayOfWeekOnLeft = DayOfWeek.MONDAY;

	/**
	 * Null means no day is highlighted.
	 */
	LocalDate m_selectedDay = null;

	/**
	 * Constructor; prepares demo data when running in the layout editor preview.
	 */
	public CCScheduleDays() {
		if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
			prepare(LocalDate.of(2020, 8, 10), new DemoScheduleDisplayListener());
		}
	}

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCScheduleDays}";
	}

	/**
	 * Preparation method to setup component
	 */
	public void prepare(LocalDate startDay, IListener listener) {
		// Unlike setStartDay, the date is used as given and not aligned to m_dayOfWeekOnLeft.
		m_startDay = startDay;
		m_listener = listener;
		m_dirty = true;
		renderTimes();
	}

	/**
	 * Clearing the flag after rendering lets several changes in one request cost a single rebuild.
	 */
	public void onBeforeRenderAction(ActionEvent event) {
		if (m_dirty) {
			renderDays();
		}
		m_dirty = false;
	}

	public List<DaysItem> getDays() {
		return m_days;
	}

	public List<LocalTime> getTimes() {
		return m_times;
	}

	public LocalDate getStartDay() {
		return m_startDay;
	}

	public void setStartDay(LocalDate startDay) {
		// Aligns the start via findDayOfWeekBelow to m_dayOfWeekOnLeft before marking the view for
		// rebuild.
		m_startDay = ScheduleDisplayUtil.findDayOfWeekBelow(m_dayOfWeekOnLeft, startDay);
		m_dirty = true;
	}

	public LocalDate getSelectedDay() {
		return m_selectedDay;
	}

	public void setSelectedDay(LocalDate selectedDay) {
		m_selectedDay = selectedDay;
		// Applied immediately to the existing day components, without a rebuild.
		updateDaySelection();
	}

	public boolean getWeekMode() {
		return m_weekMode;
	}

	public void setWeekMode(boolean weekMode) {
		m_weekMode = weekMode;
		m_dirty = true;
	}

	public int getNumberOfDays() {
		return m_numberOfDays;
	}

	public void setNumberOfDays(int numberOfDays) {
		m_numberOfDays = numberOfDays;
		m_dirty = true;
	}

	public String getAnimationType() {
		return m_animationType;
	}

	public Trigger getAnimationTrigger() {
		return m_animationTrigger;
	}

	/**
	 * Draw commands are taken from the leftmost day.
	 */
	public String getDrawCommands() {
		// Every day gets the same hour window, so the first day's shading stands for the whole
		// row; null before the first render.
		if (m_days.size() > 0)
			return m_days.get(0).i_scheduleDay.getDrawCommands();
		return null;
	}

	/**
	 * Indexes m_days directly, so it throws while m_days is empty, e.g. before the first render.
	 */
	public LocalDate getDayEnd() {
		return m_days.get(m_days.size() - 1).getDay();
	}

	public LocalDate getDayBegin() {
		return m_days.get(0).getDay();
	}

	/**
	 * True while a single day is shown, so the button for switching to the multi-day view is
	 * active.
	 */
	public boolean getActiveWeekview() {
		return !m_weekMode;
	}

	public boolean getActiveDayview() {
		return m_weekMode;
	}

	public DayOfWeek getDayOfWeekOnLeft() {
		return m_dayOfWeekOnLeft;
	}

	public void setDayOfWeekOnLeft(DayOfWeek dayOfWeekOnLeft) {
		m_dayOfWeekOnLeft = dayOfWeekOnLeft;
	}

	/**
	 * Realigns the start day because day mode may have left it on any weekday.
	 */
	public void onWeekviewAction(ActionEvent event) {
		m_weekMode = true;
		m_startDay = ScheduleDisplayUtil.findDayOfWeekBelow(m_dayOfWeekOnLeft, m_startDay);
		m_dirty = true;
		m_animationType = "shrinkcontenttocenter";
		m_animationTrigger.trigger();
	}

	/**
	 * Takes the first selected day in the current row, otherwise keeps the start day.
	 */
	public void onDayviewAction(ActionEvent event) {
		LocalDate day = null;
		for (DaysItem di : m_days) {
			if (di.i_scheduleDay.getSelected()) {
				day = di.getDay();
				break;
			}
		}
		if (day == null) {
			day = m_startDay;
		}
		m_startDay = day;
		m_weekMode = false;
		m_dirty = true;
		m_animationType = "shrinkcontenttocenter";
		m_animationTrigger.trigger();
	}

	/**
	 * Steps by a whole row in week mode, e.g. 7 days back, and by one day otherwise.
	 */
	public void onPreviousAction(ActionEvent event) {
		if (m_weekMode) {
			moveStartDay(-m_numberOfDays);
		} else {
			moveStartDay(-1);
		}
	}

	public void onNextAction(ActionEvent event) {
		if (m_weekMode) {
			moveStartDay(m_numberOfDays);
		} else {
			moveStartDay(1);
		}
	}

	private void moveStartDay(int delta) {
		m_startDay = m_startDay.plusDays(delta);
		m_dirty = true;
		// Backward moves slide content right, forward moves slide it left.
		if (delta < 0) {
			m_animationType = "hidecontenttoright";
		} else {
			m_animationType = "hidecontenttoleft";
		}
		m_animationTrigger.trigger();
	}

	private void renderTimes() {
		m_times.clear();
		// The end hour is exclusive; 6 to 20 gives 14 labels, 06:00 through 19:00.
		for (int i = m_hourDisplayBegin; i < m_hourDisplayEnd; i++) {
			LocalTime time = LocalTime.of(i, 0);
			m_times.add(time);
		}
	}

	private void renderDays() {

		int numberOfDays = m_numberOfDays;
		// Day mode always shows exactly one day, whatever m_numberOfDays is.
		if (!m_weekMode) {
			numberOfDays = 1;
		}

		// Items are recreated only when the count changes, e.g. on a switch between week and day
		// mode.
		if (m_days.size() != numberOfDays) {
			m_days.clear();
			for (int i = 0; i < numberOfDays; i++) {
				m_days.add(new DaysItem());
			}
		}
		LocalDate current = m_startDay;
		for (DaysItem di : m_days) {
			di.i_day = current;
			// The wrapper reads m_listener when called, so it uses whatever listener is current
			// then.
			di.i_scheduleDay.prepare(current, m_listener, new CCScheduleDay.IListener() {

				@Override
				public void reactOnScheduleItemSelected(ScheduleItem scheduleItem) {
					if (m_listener != null) {
						m_listener.reactOnScheduleItemSelected(scheduleItem);
					}
				}

			});
			di.i_scheduleDay.setHourDisplayBegin(m_hourDisplayBegin);
			di.i_scheduleDay.setHourDisplayEnd(m_hourDisplayEnd);
			// The selection highlight appears only in the multi-day row.
			if (m_weekMode) {
				di.i_scheduleDay.setShowSelection(true);
			} else {
				di.i_scheduleDay.setShowSelection(false);
			}
			current = current.plusDays(1);
		}
		updateDaySelection();
	}

	private void updateDaySelection() {
		for (DaysItem di : m_days) {
			// equals with a null selection is false, so all days are cleared when nothing is
			// selected.
			if (di.i_day.equals(m_selectedDay)) {
				di.i_scheduleDay.setSelected(true);
			} else {
				di.i_scheduleDay.setSelected(false);
			}
		}
	}
}
