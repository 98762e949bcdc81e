/*
 * Keeps the range and time zone set in prepare. The page edits the range through setFrom and
 * setTo, and onOKAction passes the values current at that moment to the listener.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Date;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Picks a date range: the user edits from and to (in the given time zone) and confirms; the
 * listener then receives the range. Opened by CCDateRangeSelectorButton.
 */
@CCGenClass (expressionBase="#{d.CCDateRangeSelector}")
public class CCDateRangeSelector
    extends PageBeanComponent
    implements Serializable
{
    public static interface IListener
    {
        public void reactOnRangeDefined(Date from, Date to);
    }

    IListener m_listener;
    Date m_from;
    Date m_to;
    String m_timezone;

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCDateRangeSelector}";
    }

    // Must be called before the page shows the selector. from and to may be null and are passed on
    // unchanged. The time zone is only exposed to the page through getTimezone and is not applied
    // in this class.
    public void prepare(String timezone, Date from, Date to, IListener listener)
    {
        m_timezone = timezone;
        m_from = from;
        m_to = to;
        m_listener = listener;
    }

    public String getTimezone()
    {
        return m_timezone;
    }

    public Date getFrom()
    {
        return m_from;
    }

    public void setFrom(Date from)
    {
        m_from = from;
    }

    public Date getTo()
    {
        return m_to;
    }

    public void setTo(Date to)
    {
        m_to = to;
    }

    // The values are passed without any check that from lies before to. Without a listener, OK
    // does nothing.
    public void onOKAction(ActionEvent event)
    {
        if (m_listener != null)
            m_listener.reactOnRangeDefined(m_from, m_to);
    }
}
