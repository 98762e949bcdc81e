// Stand-in for the framework's valid values of a combo field: ids with their texts, in order.
package org.daltenia.jsfserver.elements.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ValidValuesBinding implements Serializable
{
    Map<String, String> m_validValues = new LinkedHashMap<String, String>();

    public void addValidValue(String id, String text)
    {
        m_validValues.put(id, text);
    }

    /** The valid values, id to text, in the order they were added. */
    public Map<String, String> getValidValues()
    {
        return m_validValues;
    }
}
