// Stand-in for the framework's value help event: event info "valueHelp(comboFieldWidth)".
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventValueHelp extends BaseActionEvent
{
    public BaseActionEventValueHelp(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }

    public int getComboFieldWidth()
    {
        return getParam(0) == null ? 0 : Integer.parseInt(getParam(0).trim());
    }
}
