// Stand-in for the framework's ValueHelp event of a control; its event info is "valueHelp(p0,p1,...)".
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventValueHelp extends BaseActionEvent
{
    public BaseActionEventValueHelp(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }
}
