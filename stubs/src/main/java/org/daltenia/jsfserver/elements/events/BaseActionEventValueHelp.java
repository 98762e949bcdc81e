// Stand-in for the framework's event that the value help of a field was requested.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventValueHelp extends BaseActionEvent
{
    public BaseActionEventValueHelp(UIComponent component)
    {
        super(component, "valuehelp");
    }

    public BaseActionEventValueHelp(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }

    public int getComboFieldWidth()
    {
        return getParam(0) == null ? 0 : Integer.parseInt(getParam(0).trim());
    }
}
