// Stand-in for the framework's flush event: a field transferred its edited value to the server.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventFlush extends BaseActionEvent
{
    public BaseActionEventFlush(UIComponent component, String sourceReference)
    {
        super(component, "flush()", sourceReference);
    }
}
