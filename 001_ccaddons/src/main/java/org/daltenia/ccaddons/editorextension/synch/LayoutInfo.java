/*
 * Mutable holder for a layout's name, text and last-change timestamp, with plain getters and
 * setters and no validation.
 */
package org.daltenia.ccaddons.editorextension.synch;

public class LayoutInfo
{

    String m_name;
    String m_text;
    /**
     * Stays 0 until set, and the fields are package-private, so code in the same package can
     * bypass the setters.
     */
    long   m_lastChangeTimeStamp;

    public String getName()
    {
        return m_name;
    }

    public void setName( String name )
    {
        m_name = name;
    }

    public long getLastChangeTimeStamp()
    {
        return m_lastChangeTimeStamp;
    }

    public void setLastChangeTimeStamp( long lastChangeTimeStamp )
    {
        m_lastChangeTimeStamp = lastChangeTimeStamp;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText( String text )
    {
        m_text = text;
    }

}
