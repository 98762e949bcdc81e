// Stand-in for the framework's list of valid values of a combo box or value help: pairs of value
// and text, in the order they were added.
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
}
