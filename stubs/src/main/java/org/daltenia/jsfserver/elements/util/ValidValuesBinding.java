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

        Object m_objectValue;
        String m_valuecomment;
        String m_image;

        /** The value as it was added (getValue is its string). */
        public Object getObjectValue()
        {
            return m_objectValue != null ? m_objectValue : m_value;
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

    public void addValidValue(String value, String text)
    {
        m_validValues.add(new ValidValue(value, text));
        m_changeCounter++;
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
        m_changeCounter++;
    }

    public int size()
    {
        return m_validValues.size();
    }

    int m_changeCounter;

    /** Counts the changes of the list, so that users see that it changed. */
    public int getChangeCounter()
    {
        return m_changeCounter;
    }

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
        addValidValue(value == null ? null : value.toString(), text);
        ValidValue vv = m_validValues.get(m_validValues.size() - 1);
        vv.m_objectValue = value;
        vv.m_valuecomment = valuecomment;
        vv.m_image = image;
    }

    /** A value with its text, a tooltip and an image. */
    public void addValidValue(String value, String text, String tooltip, String image)
    {
        addValidValue((Object) value, text, tooltip, image);
    }

    /** Sorts the valid values by their values. */
    public void sortByValue(java.util.Comparator<String> comparator)
    {
        m_validValues.sort((a, b) -> comparator.compare(a.m_value, b.m_value));
    }

    /** Sorts the valid values by their texts. */
    public void sortByName()
    {
        m_validValues.sort((a, b) -> String.valueOf(a.getText()).compareTo(String.valueOf(b.getText())));
    }

    /** The valid value whose value string is the value's string form. */
    public ValidValue getValidValueByValue(Comparable<?> value)
    {
        return getValidValueByValue(value == null ? null : value.toString());
    }
}
