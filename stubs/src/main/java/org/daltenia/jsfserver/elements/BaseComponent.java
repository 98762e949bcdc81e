// Stand-in for the framework's component that a tag creates; the headless host renders none.
package org.daltenia.jsfserver.elements;

import org.daltenia.jsfserver.base.faces.component.UIComponent;

public class BaseComponent extends UIComponent
{
    /** The tag the client renders, e.g. "pane" for PANEComponent. */
    public String getClientTagName()
    {
        String name = getClass().getSimpleName();
        return name.substring(0, name.length() - "Component".length()).toLowerCase();
    }
}
