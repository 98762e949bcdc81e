// Stand-in for the layout editor's message bean REQLayoutSave (see EditorMessageSender).
package org.daltenia.editor.messaging;

public class REQLayoutSave
{
    String m_directory;
    String m_jspName;
    Long m_lastChangeTimeStamp;
    Long m_lastDownloadTimeStamp;
    String m_content;

    public String getDirectory()
    {
        return m_directory;
    }

    public void setDirectory(String value)
    {
        m_directory = value;
    }

    public String getJspName()
    {
        return m_jspName;
    }

    public void setJspName(String value)
    {
        m_jspName = value;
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

    public String getContent()
    {
        return m_content;
    }

    public void setContent(String value)
    {
        m_content = value;
    }
}
