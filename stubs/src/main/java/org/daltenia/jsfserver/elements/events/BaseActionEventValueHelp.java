// Stand-in for the framework's value help request of a combo field (with the field's width).
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventValueHelp extends BaseActionEvent
{
    int m_comboFieldWidth;

    public BaseActionEventValueHelp(UIComponent component, int comboFieldWidth)
    {
        super(component, "valueHelp()");
        m_comboFieldWidth = comboFieldWidth;
    }

    public int getComboFieldWidth()
    {
        return m_comboFieldWidth;
    }
}
