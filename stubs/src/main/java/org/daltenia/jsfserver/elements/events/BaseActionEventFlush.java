// Stand-in for the framework's Flush event of a control; its event info is "flush(p0,p1,...)".
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventFlush extends BaseActionEvent
{
    public BaseActionEventFlush(UIComponent component, String eventInfo)
    {
        super(component, eventInfo);
    }
}
