// Stand-in for the framework's key sequence event: event info "keySequence(keys)".
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventKeySequence extends BaseActionEvent
{
    public BaseActionEventKeySequence(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }

    public String getKeySequence()
    {
        return getParam(0);
    }
}
