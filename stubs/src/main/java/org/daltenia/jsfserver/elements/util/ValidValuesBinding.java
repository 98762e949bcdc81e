// Stand-in for the framework's valid values: the value/text pairs a combo box offers, in order.
package org.daltenia.jsfserver.elements.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValidValuesBinding implements Serializable
{
    public static class ValidValue implements Serializable
    {
        String m_value;
        String m_text;

        public ValidValue(String value, String text)
        {
            m_value = value;
            m_text = text;
        }

        public String getValue()
        {
            return m_value;
        }

        public String getText()
        {
            return m_text;
        }
    }

    List<ValidValue> m_validValues = new ArrayList<ValidValue>();

    public void addValidValue(String value, String text)
    {
        m_validValues.add(new ValidValue(value, text));
    }

    public Iterator<ValidValue> getValidValues()
    {
        return m_validValues.iterator();
    }

    public ValidValue getValidValueByValue(String value)
    {
        for (ValidValue vv : m_validValues)
            if (value == null ? vv.m_value == null : value.equals(vv.m_value))
                return vv;
        return null;
    }

    public void clear()
    {
        m_validValues.clear();
    }

    public int size()
    {
        return m_validValues.size();
    }

    /** A value with its text, a tooltip and an image; the stand-in keeps value and text. */
    public void addValidValue(String value, String text, String tooltip, String image)
    {
        addValidValue(value, text);
    }

    /** Sorts the valid values by their values. */
    public void sortByValue(java.util.Comparator<String> comparator)
    {
        m_validValues.sort((a, b) -> comparator.compare(a.m_value, b.m_value));
    }
}
