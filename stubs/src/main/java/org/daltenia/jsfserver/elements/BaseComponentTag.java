// Stand-in for the framework's tag of a control: the attributes a page sets on it (by name).
// The headless host parses no page; the attributes are set through setProperty.
package org.daltenia.jsfserver.elements;

import java.util.HashMap;
import java.util.Map;

public class BaseComponentTag
{
    Map<String, String> m_properties = new HashMap<String, String>();

    public void setProperty(String name, String value)
    {
        m_properties.put(name, value);
    }

    public String getProperty(String name)
    {
        return m_properties.get(name);
    }

    /** Fills the defaults of the tag before its component is created. */
    protected void presetDefaults()
    {
    }

    protected void presetPropertyIfNull(String name, String value)
    {
        if (m_properties.get(name) == null)
            m_properties.put(name, value);
    }
}
