// Stand-in for the framework's UI component: the source of an event; it carries an id and its
// child components.
package org.daltenia.jsfserver.base.faces.component;

import java.util.ArrayList;
import java.util.List;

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

    List<UIComponent> m_children = new ArrayList<UIComponent>();

    public List<UIComponent> getChildren()
    {
        return m_children;
    }

    public int getChildCount()
    {
        return m_children.size();
    }
}
