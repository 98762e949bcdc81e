// Stand-in for the framework's event that the value help of a field was requested.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventValueHelp extends BaseActionEvent
{
    public BaseActionEventValueHelp(UIComponent component)
    {
        super(component, "valuehelp");
    }

    int m_comboFieldWidth;

    public BaseActionEventValueHelp(UIComponent component, int comboFieldWidth)
    {
        this(component);
        m_comboFieldWidth = comboFieldWidth;
    }

    /** Width in pixels of the combo field that requested the value help. */
    public int getComboFieldWidth()
    {
        return m_comboFieldWidth;
    }
}
