// Stand-in for the layout editor's message bean REQLayoutContent (see EditorMessageSender).
package org.daltenia.editor.messaging;

public class REQLayoutContent
{
    String m_jspName;

    public String getJspName()
    {
        return m_jspName;
    }

    public void setJspName(String value)
    {
        m_jspName = value;
    }
}
