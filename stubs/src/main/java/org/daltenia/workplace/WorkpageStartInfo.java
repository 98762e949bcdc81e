// Stand-in for the framework's description of a workpage to start: the page bean, the title
// text, the workpage id and the parameters handed to the page.
package org.daltenia.workplace;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkpageStartInfo implements Serializable
{
    String m_pageBeanName;
    String m_text;
    String m_id;
    boolean m_openMultipleInstances = true;
    Map<String, String> m_paramMap = new LinkedHashMap<String, String>();

    public String getPageBeanName()
    {
        return m_pageBeanName;
    }

    public void setPageBeanName(String pageBeanName)
    {
        m_pageBeanName = pageBeanName;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String text)
    {
        m_text = text;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }

    public boolean getOpenMultipleInstances()
    {
        return m_openMultipleInstances;
    }

    public void setOpenMultipleInstances(boolean openMultipleInstances)
    {
        m_openMultipleInstances = openMultipleInstances;
    }

    public String getParam(String name)
    {
        return m_paramMap.get(name);
    }

    public void setParam(String name, String value)
    {
        m_paramMap.put(name, value);
    }

    public Map<String, String> getParamMap()
    {
        return m_paramMap;
    }
}
