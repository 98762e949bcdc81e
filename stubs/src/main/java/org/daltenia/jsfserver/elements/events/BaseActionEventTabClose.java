// Stand-in for the framework's event of the close button of a tab.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventTabClose extends BaseActionEvent
{
    public BaseActionEventTabClose(UIComponent component)
    {
        super(component, "tabClose()");
    }
}
