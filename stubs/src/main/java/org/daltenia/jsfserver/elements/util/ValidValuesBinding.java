// Stand-in for the framework's valid values of a combo box or value list: ids (values) with
// text, comment and image, in the order added; a counter tells users that the list changed.
package org.daltenia.jsfserver.elements.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValidValuesBinding implements Serializable
{
    public static class ValidValue implements Serializable
    {
        Object m_value;
        String m_text;
        String m_valuecomment;
        String m_image;

        public ValidValue(Object value, String text, String valuecomment, String image)
        {
            m_value = value;
            m_text = text;
            m_valuecomment = valuecomment;
            m_image = image;
        }

        /** The value as the page exchanges it: a string. */
        public String getValue()
        {
            return m_value == null ? null : m_value.toString();
        }

        public Object getObjectValue()
        {
            return m_value;
        }

        public String getText()
        {
            return m_text;
        }

        public String getValuecomment()
        {
            return m_valuecomment;
        }

        public String getImage()
        {
            return m_image;
        }
    }

    List<ValidValue> m_validValues = new ArrayList<ValidValue>();
    int m_changeCounter;

    public void addValidValue(Object value, String text)
    {
        addValidValue(value, text, null, null);
    }

    public void addValidValue(Object value, String text, String valuecomment)
    {
        addValidValue(value, text, valuecomment, null);
    }

    public void addValidValue(Object value, String text, String valuecomment, String image)
    {
        m_validValues.add(new ValidValue(value, text, valuecomment, image));
        m_changeCounter++;
    }

    public void clear()
    {
        m_validValues.clear();
        m_changeCounter++;
    }

    public Iterator<ValidValue> getValidValues()
    {
        return m_validValues.iterator();
    }

    public int getChangeCounter()
    {
        return m_changeCounter;
    }
}
