// Stand-in for the layout editor's message bean REQLayoutUpdateDownloadStamp (see EditorMessageSender).
package org.daltenia.editor.messaging;

public class REQLayoutUpdateDownloadStamp
{
    String m_directory;
    String m_jspName;
    Long m_lastDownloadTimeStamp;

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

    public Long getLastDownloadTimeStamp()
    {
        return m_lastDownloadTimeStamp;
    }

    public void setLastDownloadTimeStamp(Long value)
    {
        m_lastDownloadTimeStamp = value;
    }
}
