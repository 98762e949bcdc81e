/*
 * Holds one selectable choice: the stored value and the text shown for it. The one-argument
 * constructor uses the value as its text as well, and the no-argument constructor leaves both
 * null.
 */
package org.daltenia.ccaddons.dof.util;

public class DOFValidValue
{
    String m_value;
    String m_text;

    public DOFValidValue()
    {
    }
    
    public DOFValidValue(String value, String text)
    {
        m_value = value;
        m_text = text;
    }
    
    public DOFValidValue(String value)
    {
        m_value = value;
        m_text = value;
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        this.m_value = value;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String text)
    {
        this.m_text = text;
    }
    
    
}
