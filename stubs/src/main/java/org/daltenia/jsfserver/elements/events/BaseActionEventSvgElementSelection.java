// Stand-in for the framework's SVG selection event: the attributes of the SVG element the user
// clicked (e.g. its "cc_id").
package org.daltenia.jsfserver.elements.events;

import java.util.Map;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventSvgElementSelection extends BaseActionEvent
{
    Map<String, Object> m_svgEventData;

    public BaseActionEventSvgElementSelection(UIComponent component, Map<String, Object> svgEventData)
    {
        super(component, "svgelementselection()");
        m_svgEventData = svgEventData;
    }

    public Map<String, Object> getSvgEventData()
    {
        return m_svgEventData;
    }
}
