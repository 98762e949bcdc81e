/*
 * Holds the schedule items of one day as page-bean data and derives the numbers a page uses to
 * place them. prepare stores the parent listener from CCScheduleDays, an item-selection listener
 * and the day. It then loads the day's items and rebuilds the shaded begin/end rectangles, while
 * updateDay only reloads the items. Each loaded item is wrapped in a SchedulesInfo, which asks the
 * parent listener for a pane and positions the item in seconds counted from m_hourDisplayBegin,
 * with getScheduleMax giving the full span. Item loading and getDayBackground both call the parent
 * listener, so prepare must run before either of them.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleDisplayUtil;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleItem;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.impl.DemoScheduleDisplayListener;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Container class for scheduled items for one day
 */
@CCGenClass(expressionBase="#{d.CCScheduleDay}")

public class CCScheduleDay
    extends PageBeanComponent
    implements Serializable
{
    //**************************************************************************
    //* local stuff
    //**************************************************************************

    public static interface IListener
    {
        /**
         * Called with the item whose pane fired an invoke action; see onPaneAction.
         */
        public void reactOnScheduleItemSelected(ScheduleItem scheduleItem);
    }

    /**
     * Pairs one schedule item with the page bean that displays it; as an inner class it reads the
     * enclosing day's listeners, colors and hour range.
     */
    public class SchedulesInfo
        implements Serializable
    {
        IPageBean i_itemPageBean;
        ScheduleItem i_scheduleItem;

        private SchedulesInfo(ScheduleItem scheduleItem)
        {
            i_scheduleItem = scheduleItem;
            // The parent listener may supply its own pane; when it returns null, a text pane is
            // built from the item's text and this day's schedule colors.
            i_itemPageBean = m_parentListener.createScheduleItemPageBean(i_scheduleItem);
            if (i_itemPageBean == null)
            {
                CCScheduleItemTextPane itemPageBean = new CCScheduleItemTextPane();
                itemPageBean.setText(scheduleItem.getText());
                itemPageBean.setBackground(m_scheduleBackground);
                itemPageBean.setForeground(m_scheduleForeground);
                i_itemPageBean = itemPageBean;
            }
        }

        public int getScheduleLeft()
        {
            // Offset of the item's start from the first displayed hour, in the same seconds unit
            // as getScheduleMax. Example: with m_hourDisplayBegin 6, a calculateDaySec value of
            // 32400 gives 32400 - 21600 = 10800.
            return ScheduleDisplayUtil.calculateDaySec(i_scheduleItem.getStart())
                - m_hourDisplayBegin * 3600;
        }

        public int getScheduleWidth()
        {
            // The cast applies to getDuration() before the division, so the result is the integer
            // quotient of the item's duration over 1000.
            return (int) i_scheduleItem.getDuration() / 1000;
        }

        public ScheduleItem getSi()
        {
            return i_scheduleItem;
        }

        public IPageBean getItemPageBean()
        {
            return i_itemPageBean;
        }

        public void onPaneAction(ActionEvent event)
        {
            // Only invoke events forward the selection; other action events on the pane are
            // ignored, and so is every event when no listener was given.
            if (event instanceof BaseActionEventInvoke)
            {
                if (m_listener != null)
                {
                    m_listener.reactOnScheduleItemSelected(i_scheduleItem);
                }
            }
        }

    }

    //**************************************************************************
    //* binding
    //**************************************************************************

    LocalDate m_day;
    /**
     * Rebuilt by each refreshDayItems call and cleared first, so it holds only the current day's
     * items.
     */
    List<SchedulesInfo> m_schedules = new ArrayList<SchedulesInfo>();
    String m_backgroundDrawCommands;
    /**
     * Working-day bounds that updateDayBeginEnd shades; a null bound skips its rectangle.
     */
    LocalTime m_dayBegin = LocalTime.of(8, 0);
    LocalTime m_dayEnd = LocalTime.of(18, 0);
    String m_drawCommands;
    String m_height = "100%";
    /**
     * Displayed hour range, end exclusive. Item positions and percentages are measured from the
     * begin hour, and the span of 14 hours by default sets getScheduleMax. The setters for these
     * two fields don't recompute m_drawCommands.
     */
    int m_hourDisplayBegin = 6;
    int m_hourDisplayEnd = 20;
    boolean m_selected = false;
    boolean m_showSelection = true;

    /**
     * Style values resolved once, when the bean is created.
     */
    String m_selectedColor = StyleManager
        .getStyleValue("@ccaddons_scheduledays_selecteddaybackground@");
    String m_beginEndBackgroundColor = StyleManager
        .getStyleValue("@ccaddons_scheduledays_beginendbackground@");
    String m_scheduleBackground = "#FFFFC0C0";
    String m_scheduleForeground = "#000000";


    public CCScheduleDay()
    {
        // In the layout editor preview the bean is filled with demo items for a fixed sample day
        // and gets no selection listener.
        if (HttpSessionAccess.checkIfInLayoutEditorPreview() == true)
        {
            prepare(LocalDate.of(2020, 8, 14), new DemoScheduleDisplayListener(), null);
        }
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCScheduleDay}";
    }

    private IListener m_listener;

    /**
     * Order matters: the listeners and the day are stored before refreshDayItems, which calls the
     * parent listener and builds SchedulesInfo objects that read it.
     */
    public void prepare(LocalDate day, CCScheduleDays.IListener parentListener, IListener listener)
    {
        m_parentListener = parentListener;
        m_listener = listener;
        m_day = day;
        refreshDayItems();
        updateDayBeginEnd();
    }

    private CCScheduleDays.IListener m_parentListener;

    /* (non-Javadoc)
     * @see org.daltenia.jsfserver.pagebean.component.PageBeanComponent#initializePageBean(java.util.Map)
     */
    @Override
    public void initializePageBean(Map<String, String> initData)
    {
        super.initializePageBean(initData);
        // Hands the init data to PojoManager to set this bean's properties from the string values.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
    }

    public void updateDay(LocalDate day)
    {
        // Keeps the existing listeners and draw commands; only the item list is reloaded for the
        // new day.
        m_day = day;
        refreshDayItems();
    }

    /**
     * Getters and setters
     */
    public List<SchedulesInfo> getSchedules()
    {
        return m_schedules;
    }

    public String getScheduleBackground()
    {
        return m_scheduleBackground;
    }

    public void setScheduleBackground(String scheduleBackground)
    {
        m_scheduleBackground = scheduleBackground;
    }

    public String getScheduleForeground()
    {
        return m_scheduleForeground;
    }

    public void setScheduleForeground(String scheduleForeground)
    {
        m_scheduleForeground = scheduleForeground;
    }

    public boolean getSelected()
    {
        return m_selected;
    }

    public void setSelected(boolean selected)
    {
        m_selected = selected;
    }

    public boolean getShowSelection()
    {
        return m_showSelection;
    }

    public void setShowSelection(boolean showSelection)
    {
        m_showSelection = showSelection;
    }

    public String getBackgroundDrawCommands()
    {
        return m_backgroundDrawCommands;
    }

    public void setBackgroundDrawCommands(String value)
    {
        m_backgroundDrawCommands = value;
    }

    public LocalTime getDayBegin()
    {
        return m_dayBegin;
    }

    public void setDayBegin(LocalTime dayBegin)
    {
        m_dayBegin = dayBegin;
        // Each change to a day bound redraws the shading rectangles at once.
        updateDayBeginEnd();
    }

    public LocalTime getDayEnd()
    {
        return m_dayEnd;
    }

    public void setDayEnd(LocalTime dayEnd)
    {
        m_dayEnd = dayEnd;
        updateDayBeginEnd();
    }

    public String getDrawCommands()
    {
        return m_drawCommands;
    }

    public void setDrawCommands(String value)
    {
        m_drawCommands = value;
        updateDayBeginEnd();
    }

    public String getHeight()
    {
        return m_height;
    }

    public void setHeight(String value)
    {
        m_height = value;
    }

    public int getHourDisplayBegin()
    {
        return m_hourDisplayBegin;
    }

    public void setHourDisplayBegin(int hourDisplayBegin)
    {
        m_hourDisplayBegin = hourDisplayBegin;
    }

    public int getHourDisplayEnd()
    {
        return m_hourDisplayEnd;
    }

    public void setHourDisplayEnd(int hourDisplayEnd)
    {
        m_hourDisplayEnd = hourDisplayEnd;
    }

    public int getScheduleMax()
    {
        // Span of the display in seconds, for example (20 - 6) * 3600 = 50400 by default.
        // updateDayBeginEnd divides by it, so the end hour must be greater than the begin hour.
        return getNumberOfBlocks() * 3600;
    }

    public int getNumberOfBlocks()
    {
        return m_hourDisplayEnd - m_hourDisplayBegin;
    }

    public String getDayBackground()
    {
        // The highlight color is used only when the day is both selected and showing selection;
        // otherwise the parent listener picks the color for this date.
        if (m_selected && m_showSelection)
        {
            return m_selectedColor;
        }
        return m_parentListener.getDayBackground(m_day);
    }

    //**************************************************************************
    //* internal methods
    //**************************************************************************
    private void refreshDayItems()
    {
        // Each item gets a fresh SchedulesInfo, so pane beans from an earlier load are dropped.
        List<ScheduleItem> sis = m_parentListener.getScheduleItemsForDay(m_day);
        m_schedules.clear();
        for (ScheduleItem si : sis)
        {
            SchedulesInfo sinf = new SchedulesInfo(si);
            m_schedules.add(sinf);
        }
    }

    private void updateDayBeginEnd()
    {
        // Builds one draw command for each non-null bound, both across the full width and in the
        // begin/end color: one rectangle runs from the top down to the begin position, the other
        // from the end position to the bottom.
        StringBuffer dc = new StringBuffer();

        if (m_dayBegin != null)
        {
            int sec = ScheduleDisplayUtil.calculateDaySec(m_dayBegin) - m_hourDisplayBegin * 3600;
            // Worked example with the defaults, if calculateDaySec gives 28800 for 08:00: sec =
            // 28800 - 21600 = 7200, and 7200 / 50400 * 100 is about 14.29, so the top rectangle
            // covers about 14.29% of the height.
            double perc = ((double) sec) / (double) getScheduleMax() * 100.0;
            String percString = ValueManager.convertObject2ValueString(perc);
            dc
                .append("rectangle(0,0,100%," + percString + "%," + m_beginEndBackgroundColor + ");");
        }

        if (m_dayEnd != null)
        {
            int sec = ScheduleDisplayUtil.calculateDaySec(m_dayEnd) - m_hourDisplayBegin * 3600;
            double perc = ((double) sec) / (double) getScheduleMax() * 100.0;
            // The end rectangle starts at perc and fills the rest. With the defaults and 64800 for
            // 18:00, 43200 / 50400 gives about 85.71, which leaves a height of about 14.29.
            double percHeight = 100.0 - perc;
            String percString = ValueManager.convertObject2ValueString(perc);
            String percHeightString = ValueManager.convertObject2ValueString(percHeight);

            dc.append("rectangle(0," + percString + "%,100%," + percHeightString + "%,"
                + m_beginEndBackgroundColor + ");");
        }

        // Replaces any previous commands, including a value passed to setDrawCommands.
        m_drawCommands = dc.toString();
    }

}
