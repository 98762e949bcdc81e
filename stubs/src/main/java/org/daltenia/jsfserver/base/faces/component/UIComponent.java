// Stand-in for the framework's UI component: the source of an event; it carries an id only.
package org.daltenia.jsfserver.base.faces.component;

public class UIComponent
{
    String m_id;

    public UIComponent()
    {
    }

    public UIComponent(String id)
    {
        m_id = id;
    }

    public String getId()
    {
        return m_id;
    }
}
