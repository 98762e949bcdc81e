// Stand-in for the layout editor's message bean RESLayoutListItem (see EditorMessageSender).
package org.daltenia.editor.messaging;

public class RESLayoutListItem
{
    String m_name;
    Long m_lastChangeTimeStamp;
    Long m_lastDownloadTimeStamp;

    public String getName()
    {
        return m_name;
    }

    public void setName(String value)
    {
        m_name = value;
    }

    public Long getLastChangeTimeStamp()
    {
        return m_lastChangeTimeStamp;
    }

    public void setLastChangeTimeStamp(Long value)
    {
        m_lastChangeTimeStamp = value;
    }

    public Long getLastDownloadTimeStamp()
    {
        return m_lastDownloadTimeStamp;
    }

    public void setLastDownloadTimeStamp(Long value)
    {
        m_lastDownloadTimeStamp = value;
    }
}
