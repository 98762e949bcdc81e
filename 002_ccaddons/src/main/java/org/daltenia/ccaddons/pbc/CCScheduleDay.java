/*
 * Renders one day of a schedule as a list of item panes, each placed by seconds since the first
 * displayed hour, plus draw commands that shade the time before the day's begin and after its end.
 * prepare stores the parent listener, the own listener and the date, then calls refreshDayItems
 * and updateDayBeginEnd. refreshDayItems asks the parent listener for the day's items and wraps
 * each one in a SchedulesInfo, which asks the same listener for a page bean or falls back to a
 * text pane. The parent listener must be set through prepare before updateDay or getDayBackground
 * is called, since both dereference it.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleDisplayUtil;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleItem;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.impl.DemoScheduleDisplayListener;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Component for rendering a day with its schedules.
 */
@CCGenClass(expressionBase = "#{d.CCScheduleDay}")
public class CCScheduleDay extends PageBeanComponent implements Serializable {

	/**
	 * Listener that is informed when a schedule item of the day is selected.
	 */
	public static interface IListener {
		public void reactOnScheduleItemSelected(ScheduleItem si);
	}

	/**
	 * One schedule item together with the pane that shows it; left and width are given in seconds,
	 * against getScheduleMax as the full height.
	 */
	public class SchedulesInfo implements Serializable {

		IPageBean i_itemPageBean;
		ScheduleItem i_scheduleItem;

		/**
		 * Colors are read here at construction, so later color setter calls only affect panes
		 * built by the next refreshDayItems.
		 */
		private SchedulesInfo(ScheduleItem scheduleItem) {
			i_scheduleItem = scheduleItem;
			i_itemPageBean = m_parentListener.createScheduleItemPageBean(i_scheduleItem);
			if (i_itemPageBean == null) {
				CCScheduleItemTextPane itemPageBean = new CCScheduleItemTextPane();
				itemPageBean.setText(scheduleItem.getText());
				itemPageBean.setBackground(m_scheduleBackground);
				itemPageBean.setForeground(m_scheduleForeground);
				i_itemPageBean = itemPageBean;
			}
		}

		/**
		 * Can go negative for items starting before the first displayed hour; e.g. if
		 * calculateDaySec yields seconds since midnight, 09:30 with hourDisplayBegin 6 gives 34200
		 * - 21600 = 12600.
		 */
		public int getScheduleLeft() {
			return ScheduleDisplayUtil.calculateDaySec(i_scheduleItem.getStart()) - m_hourDisplayBegin * 3600;
		}

		/**
		 * The cast binds before the division, so the long duration is narrowed to int first and
		 * then divided; e.g. 5400000 becomes 5400.
		 */
		public int getScheduleWidth() {
			return (int) i_scheduleItem.getDuration() / 1000;
		}

		public ScheduleItem getSi() {
			return i_scheduleItem;
		}

		public IPageBean getItemPageBean() {
			return i_itemPageBean;
		}

		/**
		 * Only invoke events are forwarded; selection is dropped silently when no own listener was
		 * passed to prepare.
		 */
		public void onPaneAction(ActionEvent event) {
			if (event instanceof BaseActionEventInvoke) {
				if (m_listener != null) {
					m_listener.reactOnScheduleItemSelected(i_scheduleItem);
				}
			}
		}

	}

	/**
	 * Cleared and refilled on every refreshDayItems; the list object itself is kept.
	 */
	List<SchedulesInfo> m_schedules = new ArrayList<SchedulesInfo>();

	String m_backgroundDrawCommands;

	LocalDate m_day;

	LocalTime m_dayBegin = LocalTime.of(8, 0);

	/**
	 * end time of day
	 */
	LocalTime m_dayEnd = LocalTime.of(18, 0);

	/**
	 * interaction with parent-component
	 */
	private CCScheduleDays.IListener m_parentListener;

	private IListener m_listener;

	String m_drawCommands;

	String m_height = "100%";

	/**
	 * Together with m_hourDisplayEnd this defines the displayed window; with 6 and 20 it spans 14
	 * hours, i.e. 50400 seconds.
	 */
	int m_hourDisplayBegin = 6;

	int m_hourDisplayEnd = 20;

	boolean m_selected = false;

	boolean m_showSelection = true;

	/**
	 * Returned by getDayBackground instead of the parent's color while selected and showSelection
	 * is on.
	 */
	String m_selectedColor = StyleManager.getStyleValue("@ccaddons_scheduledays_selecteddaybackground@");

	String m_beginEndBackgroundColor = StyleManager.getStyleValue("@ccaddons_scheduledays_beginendbackground@");

	String m_scheduleBackground = "#FFFFC0C0";
	String m_scheduleForeground = "#000000";

	/**
	 * Constructor; prepares demo data when running in the layout editor preview.
	 */
	public CCScheduleDay() {
		// In the layout editor preview there is no real parent, so a demo listener supplies items
		// for a fixed date.
		if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
			prepare(LocalDate.of(2020, 8, 14), new DemoScheduleDisplayListener(), null);
		}
	}

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCScheduleDay}";
	}

	/**
	 * Preparation method to init component
	 */
	public void prepare(LocalDate day, CCScheduleDays.IListener parentListener, IListener listener) {
		// Must be assigned before refreshDayItems, because each SchedulesInfo constructor calls
		// m_parentListener.
		m_parentListener = parentListener;
		m_listener = listener;
		m_day = day;
		refreshDayItems();
		updateDayBeginEnd();
	}

	/**
	 * Transfers the init data into the properties of this bean.
	 */
	@Override
	public void initializePageBean(Map<String, String> initData) {
		super.initializePageBean(initData);
		// Only values present in initData change properties; other fields keep their defaults.
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
	}

	/**
	 * Switches to another day and reloads its schedule items.
	 */
	public void updateDay(LocalDate day) {
		m_day = day;
		refreshDayItems();
	}

	public List<SchedulesInfo> getSchedules() {
		return m_schedules;
	}

	public String getScheduleBackground() {
		return m_scheduleBackground;
	}

	public void setScheduleBackground(String scheduleBackground) {
		m_scheduleBackground = scheduleBackground;
	}

	public String getScheduleForeground() {
		return m_scheduleForeground;
	}

	public void setScheduleForeground(String scheduleForeground) {
		m_scheduleForeground = scheduleForeground;
	}

	public boolean getSelected() {
		return m_selected;
	}

	public void setSelected(boolean selected) {
		m_selected = selected;
	}

	public boolean getShowSelection() {
		return m_showSelection;
	}

	public void setShowSelection(boolean showSelection) {
		m_showSelection = showSelection;
	}

	public String getBackgroundDrawCommands() {
		return m_backgroundDrawCommands;
	}

	public void setBackgroundDrawCommands(String drawCommands) {
		m_backgroundDrawCommands = drawCommands;
	}

	public LocalTime getDayBegin() {
		return m_dayBegin;
	}

	public void setDayBegin(LocalTime dayBegin) {
		m_dayBegin = dayBegin;
	}

	public LocalTime getDayEnd() {
		return m_dayEnd;
	}

	public void setDayEnd(LocalTime dayEnd) {
		m_dayEnd = dayEnd;
		// Rebuilds the shading so the after-end rectangle follows the new end time.
		updateDayBeginEnd();
	}

	public String getDrawCommands() {
		return m_drawCommands;
	}

	public void setDrawCommands(String drawCommands) {
		m_drawCommands = drawCommands;
		updateDayBeginEnd();
	}

	public String getHeight() {
		return m_height;
	}

	public void setHeight(String height) {
		m_height = height;
	}

	public int getHourDisplayBegin() {
		return m_hourDisplayBegin;
	}

	public void setHourDisplayBegin(int hourDisplayBegin) {
		m_hourDisplayBegin = hourDisplayBegin;
	}

	public int getHourDisplayEnd() {
		return m_hourDisplayEnd;
	}

	public void setHourDisplayEnd(int hourDisplayEnd) {
		m_hourDisplayEnd = hourDisplayEnd;
	}

	/**
	 * E.g. hours 6 to 20 give 14 blocks and 50400 seconds.
	 */
	public int getScheduleMax() {
		return getNumberOfBlocks() * 3600;
	}

	public int getNumberOfBlocks() {
		return m_hourDisplayEnd - m_hourDisplayBegin;
	}

	/**
	 * Falls back to the parent listener's color for the date whenever the day isn't shown as
	 * selected.
	 */
	public String getDayBackground() {
		if (m_selected && m_showSelection)
			return m_selectedColor;
		return m_parentListener.getDayBackground(m_day);
	}

	/**
	 * A duplicate item in the returned list produces a second, separate pane.
	 */
	private void refreshDayItems() {
		List<ScheduleItem> sis = m_parentListener.getScheduleItemsForDay(m_day);
		m_schedules.clear();
		for (ScheduleItem si : sis) {
			SchedulesInfo sinf = new SchedulesInfo(si);
			m_schedules.add(sinf);
		}
	}

	/**
	 * Builds up to two rectangles in percent of the window height; e.g. begin 08:00 with window 6
	 * to 20 gives 7200 / 50400 * 100 ≈ 14.29 %, end 18:00 gives a rectangle from ≈ 85.71 % with
	 * height ≈ 14.29 %. A null begin or end skips its rectangle, so both null yield an empty
	 * string.
	 */
	private void updateDayBeginEnd() {
		StringBuffer dc = new StringBuffer();
		if (m_dayBegin != null) {
			int sec = ScheduleDisplayUtil.calculateDaySec(m_dayBegin) - m_hourDisplayBegin * 3600;
			double perc = (double) sec / (double) getScheduleMax() * 100;
			String percString = ValueManager.convertObject2ValueString(perc);
			dc.append("rectangle(0,0,100%," + percString + "%," + m_beginEndBackgroundColor + ");");
		}
		if (m_dayEnd != null) {
			int sec = ScheduleDisplayUtil.calculateDaySec(m_dayEnd) - m_hourDisplayBegin * 3600;
			double perc = (double) sec / (double) getScheduleMax() * 100;
			double percHeight = 100.0 - perc;
			String percString = ValueManager.convertObject2ValueString(perc);
			String percHeightString = ValueManager.convertObject2ValueString(percHeight);
			dc.append("rectangle(0," + percString + "%,100%," + percHeightString + "%," + m_beginEndBackgroundColor + ");");
		}
		m_drawCommands = dc.toString();
	}
}
