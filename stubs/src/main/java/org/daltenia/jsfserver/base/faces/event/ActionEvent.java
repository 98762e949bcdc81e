// Stand-in for the framework's action event: what the page passes to an action listener.
package org.daltenia.jsfserver.base.faces.event;

import java.util.EventObject;

import org.daltenia.jsfserver.base.faces.component.UIComponent;

public class ActionEvent extends EventObject
{
    public ActionEvent(UIComponent component)
    {
        super(component == null ? new UIComponent() : component);
    }
}
