// Stand-in for the framework's configuration item of a page bean component (name and value).
package org.daltenia.jsfserver.pagebean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PageBeanConfigItem implements Serializable
{
    String m_name;
    String m_value;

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

    String m_type;
    Map<String, String> m_params = new HashMap<String, String>();

    /** An item of a given type (e.g. a column) with its parameters as the page wrote them. */
    public PageBeanConfigItem(String type, Map<String, String> params)
    {
        m_type = type;
        if (params != null)
            m_params = params;
    }

    public String getType()
    {
        return m_type;
    }

    public Map<String, String> getParams()
    {
        return m_params;
    }
}
