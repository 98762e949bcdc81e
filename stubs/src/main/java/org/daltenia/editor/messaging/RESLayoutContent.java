// Stand-in for the layout editor's message bean RESLayoutContent (see EditorMessageSender).
package org.daltenia.editor.messaging;

public class RESLayoutContent
{
    String m_jspName;
    String m_content;

    public String getJspName()
    {
        return m_jspName;
    }

    public void setJspName(String value)
    {
        m_jspName = value;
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
