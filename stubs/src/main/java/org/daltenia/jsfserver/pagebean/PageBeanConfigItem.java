// Stand-in for the framework's configuration item of a page bean component (name and value).
package org.daltenia.jsfserver.pagebean;

import java.io.Serializable;

public class PageBeanConfigItem implements Serializable
{
    String m_name;
    String m_value;
    java.util.Map<String, String> m_params = new java.util.HashMap<String, String>();

    public PageBeanConfigItem(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }

    /** The item's parameters (attributes of its tag), name to value. */
    public java.util.Map<String, String> getParams()
    {
        return m_params;
    }

    /** The kind of the item, e.g. "ConfigurationColumnExit": the item's name. */
    public String getType()
    {
        return m_name;
    }
}
