// Stand-in for the framework's event of a control: carries the event info "name(p0,p1,...)".
package org.daltenia.jsfserver.elements;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;

public class BaseActionEvent extends ActionEvent
{
    String m_eventInfo;

    public BaseActionEvent(UIComponent component, String eventInfo)
    {
        super(component);
        m_eventInfo = eventInfo;
    }

    public String getEventInfo()
    {
        return m_eventInfo;
    }

    /** Parameter i of the event info, or null. */
    public String getParam(int i)
    {
        int start = m_eventInfo == null ? -1 : m_eventInfo.indexOf('(');
        int end = start < 0 ? -1 : m_eventInfo.lastIndexOf(')');
        if (end <= start)
            return null;
        String[] params = m_eventInfo.substring(start + 1, end).split(",", -1);
        return i < params.length ? params[i] : null;
    }

    String m_sourceReference;

    /** An event of a control whose attribute "reference" holds the given value. */
    public BaseActionEvent(UIComponent component, String eventInfo, String sourceReference)
    {
        this(component, eventInfo);
        m_sourceReference = sourceReference;
    }

    public String getSourceReference()
    {
        return m_sourceReference;
    }

    /** The control the event comes from, as its attribute "reference" names it. */
    public BaseActionEvent setSourceReference(String value)
    {
        m_sourceReference = value;
        return this;
    }
}
