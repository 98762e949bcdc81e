// Stand-in for the framework's valid values of a combo box: value and text pairs in order.
package org.daltenia.jsfserver.elements.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ValidValuesBinding implements Serializable
{
    Map<String, String> m_values = new LinkedHashMap<String, String>();

    public void clear()
    {
        m_values.clear();
    }

    public void addValidValue(String value, String text)
    {
        m_values.put(value, text);
    }

    public Map<String, String> getValidValues()
    {
        return m_values;
    }
}
