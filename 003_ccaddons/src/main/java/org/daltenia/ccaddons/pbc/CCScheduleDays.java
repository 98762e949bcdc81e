/*
 * Shows a row of CCScheduleDay beans starting at m_startDay: m_numberOfDays days in week mode, or
 * one day otherwise. It also handles navigation and day selection. prepare stores the start day
 * and a listener that supplies items and colors and receives item selections. Setters and actions
 * only mark the view dirty, and onBeforeRenderAction rebuilds the days through renderDays once per
 * dirty phase. Clicking a day goes through DaysItem.onAction to setSelectedDay, which flags the
 * matching day bean, while the previous, next and view-switch actions also set an animation type
 * and fire m_animationTrigger.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleDisplayUtil;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.ScheduleItem;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.impl.DemoScheduleDisplayListener;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;

/**
 * Panescontroller to display a number of displayed days
 */
@CCGenClass(expressionBase="#{d.CCScheduleDays}")

public class CCScheduleDays
    extends PageBeanComponent
    implements Serializable
{

    //**************************************************************************
    //* local classes
    //**************************************************************************

    public static interface IListener
    {
        /**
         * Called by each day bean when it loads the items for its date.
         */
        public List<ScheduleItem> getScheduleItemsForDay(LocalDate day);

        /**
         * Gives a day's background whenever that day is not shown as selected.
         */
        public String getDayBackground(LocalDate day);

        public void reactOnScheduleItemSelected(ScheduleItem scheduleItem);

        /**
         * May return null, in which case the day bean builds a plain text pane instead.
         */
        public IPageBean createScheduleItemPageBean(ScheduleItem scheduleItem);

    }

    /**
     * One displayed column: its date and the day bean drawing it. The bean is created with the
     * item and reused across renders as long as the day count stays the same.
     */
    public class DaysItem
        implements Serializable
    {
        LocalDate i_day;
        CCScheduleDay i_scheduleDay = new CCScheduleDay();

        public CCScheduleDay getScheduleDay()
        {
            return i_scheduleDay;
        }

        public LocalDate getDay()
        {
            return i_day;
        }

        public void onAction(ActionEvent event)
        {
            // Only invoke events select the day.
            if (event instanceof BaseActionEventInvoke)
            {
                setSelectedDay(i_day);
            }
        }
    }

    //**************************************************************************
    //* binding
    //**************************************************************************

    List<DaysItem> m_days = new ArrayList<DaysItem>();
    /**
     * Number of days shown in week mode; day mode always shows exactly one.
     */
    int m_numberOfDays = 7;
    LocalDate m_startDay;
    int m_hourDisplayBegin = 6;
    int m_hourDisplayEnd = 20;
    List<LocalTime> m_times = new ArrayList<LocalTime>();
    boolean m_weekMode = true;
    /**
     * Starts true, so the first onBeforeRenderAction builds the days.
     */
    boolean m_dirty = true;
    String m_animationType;
    Trigger m_animationTrigger = new Trigger();
    /**
     * Weekday that setStartDay and onWeekviewAction align the start day to via findDayOfWeekBelow.
     */
    DayOfWeek m_dayOfWeekOnLeft = DayOfWeek.MONDAY;
    LocalDate m_selectedDay = null;

    //**************************************************************************
    //* constructor and prepare
    //**************************************************************************

    public CCScheduleDays()
    {
        if (HttpSessionAccess.checkIfInLayoutEditorPreview() == true)
        {
            // The layout editor preview shows demo data from a fixed sample start day.
            prepare(LocalDate.of(2020, 8, 10), new DemoScheduleDisplayListener());
        }
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCScheduleDays}";
    }

    private IListener m_listener;

    public void prepare(LocalDate startDay, IListener listener)
    {
        // The start day is taken as given here, without the weekday alignment that setStartDay
        // applies.
        m_startDay = startDay;
        m_listener = listener;
        m_dirty = true;
        // Only the hour labels are built now; the days are built later, just before rendering.
        renderTimes();
    }

    public void onBeforeRenderAction(ActionEvent event)
    {
        if (m_dirty == true)
        {
            // Rebuilding only when dirty keeps the day beans and their loaded items between
            // renders when nothing has changed.
            renderDays();
        }
        m_dirty = false;
    }

    public List<DaysItem> getDays()
    {
        return m_days;
    }

    public List<LocalTime> getTimes()
    {
        return m_times;
    }

    public LocalDate getStartDay()
    {
        return m_startDay;
    }

    public void setStartDay(LocalDate startDay)
    {
        // Aligns the given day via findDayOfWeekBelow on m_dayOfWeekOnLeft, so the view starts on
        // that weekday.
        m_startDay = ScheduleDisplayUtil.findDayOfWeekBelow(m_dayOfWeekOnLeft, startDay);
        m_dirty = true;
    }

    public LocalDate getSelectedDay()
    {
        return m_selectedDay;
    }

    public void setSelectedDay(LocalDate selectedDay)
    {
        m_selectedDay = selectedDay;
        // Takes effect at once on the current day beans; renderDays applies it again after a
        // rebuild.
        updateDaySelection();
    }

    public boolean getWeekMode()
    {
        return m_weekMode;
    }

    public void setWeekMode(boolean weekMode)
    {
        m_weekMode = weekMode;
        m_dirty = true;
    }

    public int getNumberOfDays()
    {
        return m_numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays)
    {
        m_numberOfDays = numberOfDays;
        m_dirty = true;
    }

    public String getAnimationType()
    {
        return m_animationType;
    }

    public Trigger getAnimationTrigger()
    {
        return m_animationTrigger;
    }

    public String getDrawCommands()
    {
        if (m_days.size() > 0)
        {
            // Returns the first day's shading commands, or null before the first render.
            return m_days.get(0).i_scheduleDay.getDrawCommands();
        }
        return null;
    }

    public LocalDate getDayEnd()
    {
        // Assumes at least one rendered day; with an empty list the index is -1 and get throws.
        return m_days.get(m_days.size() - 1).getDay();
    }

    public LocalDate getDayBegin()
    {
        return m_days.get(0).getDay();
    }

    public boolean getActiveWeekview()
    {
        // Inverse of m_weekMode: true while the single-day view is shown.
        return !m_weekMode;
    }

    public boolean getActiveDayview()
    {
        return m_weekMode;
    }

    public DayOfWeek getDayOfWeekOnLeft()
    {
        return m_dayOfWeekOnLeft;
    }

    public void setDayOfWeekOnLeft(DayOfWeek dayOfWeekOnLeft)
    {
        // Changing this doesn't realign m_startDay; the next setStartDay or week view action does.
        m_dayOfWeekOnLeft = dayOfWeekOnLeft;
    }

    //**************************************************************************
    //* action listeners
    //**************************************************************************

    public void onWeekviewAction(ActionEvent event)
    {
        m_weekMode = true;
        // Switching to week mode realigns the start day to m_dayOfWeekOnLeft.
        m_startDay = ScheduleDisplayUtil.findDayOfWeekBelow(m_dayOfWeekOnLeft, m_startDay);
        m_dirty = true;
        m_animationType = "shrinkcontenttocenter";
        m_animationTrigger.trigger();
    }

    public void onDayviewAction(ActionEvent event)
    {
        LocalDate day = null;
        // The first selected day becomes the single day shown, and without a selection the current
        // start day is kept. Example: a week shown from Monday with Wednesday selected switches to
        // Wednesday alone.
        for (DaysItem di : m_days)
        {
            if (di.i_scheduleDay.getSelected() == true)
            {
                day = di.getDay();
                break;
            }
        }
        if (day == null)
        {
            day = m_startDay;
        }
        m_startDay = day;
        m_weekMode = false;
        m_dirty = true;
        m_animationType = "shrinkcontenttocenter";
        m_animationTrigger.trigger();
    }

    public void onPreviousAction(ActionEvent event)
    {
        if (m_weekMode == true)
        {
            // Week mode pages by the full day count, for example 7 days back; day mode moves one
            // day.
            moveStartDay(-m_numberOfDays);
        }
        else
        {
            moveStartDay(-1);
        }
    }

    public void onNextAction(ActionEvent event)
    {
        if (m_weekMode == true)
        {
            moveStartDay(m_numberOfDays);
        }
        else
        {
            moveStartDay(1);
        }
    }

    //**************************************************************************
    //* internal methods
    //**************************************************************************

    private void moveStartDay(int delta)
    {
        m_startDay = m_startDay.plusDays(delta);
        m_dirty = true;
        // Moving back slides the content to the right, and moving forward slides it to the left.
        if (delta < 0)
        {
            m_animationType = "hidecontenttoright";
        }
        else
        {
            m_animationType = "hidecontenttoleft";
        }
        m_animationTrigger.trigger();
    }

    private void renderTimes()
    {
        m_times.clear();
        // Builds one label per displayed hour, end exclusive: 6 to 20 gives 14 labels, from 06:00
        // to 19:00.
        for (int i = m_hourDisplayBegin; i < m_hourDisplayEnd; i++)
        {
            LocalTime time = LocalTime.of(i, 0);
            m_times.add(time);
        }
    }

    private void renderDays()
    {
        int numberOfDays = m_numberOfDays;
        if (m_weekMode == false)
        {
            numberOfDays = 1;
        }

        // Day items are recreated only when the count changes, such as on a switch between week
        // and day mode; otherwise the existing beans are reused and prepared again.
        if (m_days.size() != numberOfDays)
        {
            m_days.clear();
            for (int i = 0; i < numberOfDays; i++)
            {
                m_days.add(new DaysItem());
            }
        }
        LocalDate current = m_startDay;
        for (DaysItem di : m_days)
        {

            di.i_day = current;
            // The inner listener reads m_listener when it is called, not when it is created, and
            // skips the call while it is null.
            di.i_scheduleDay.prepare(current, m_listener, new CCScheduleDay.IListener()
            {
                @Override
                public void reactOnScheduleItemSelected(ScheduleItem scheduleItem)
                {
                    if (m_listener != null)
                    {
                        m_listener.reactOnScheduleItemSelected(scheduleItem);
                    }
                }
            });
            // The hour range is set after prepare, so the shading built during prepare uses the
            // hour range the bean held before these calls.
            di.i_scheduleDay.setHourDisplayBegin(m_hourDisplayBegin);
            di.i_scheduleDay.setHourDisplayEnd(m_hourDisplayEnd);
            if (m_weekMode == true)
            {
                // The selection highlight is shown in week mode and hidden in the single-day view.
                di.i_scheduleDay.setShowSelection(true);
            }
            else
            {
                di.i_scheduleDay.setShowSelection(false);
            }
            current = current.plusDays(1);
        }

        // Applies the remembered selected day to the newly dated beans; every other day is
        // cleared.
        updateDaySelection();
    }

    private void updateDaySelection()
    {
        for (DaysItem di : m_days)
        {
            // equals with a null m_selectedDay is false, so with no selected day no bean is
            // flagged.
            if (di.i_day.equals(m_selectedDay) == true)
            {
                di.i_scheduleDay.setSelected(true);
            }
            else
            {
                di.i_scheduleDay.setSelected(false);
            }
        }
    }

}
