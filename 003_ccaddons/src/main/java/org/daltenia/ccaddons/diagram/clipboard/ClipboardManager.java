/*
 * Gives each HTTP session one ClipboardManager, stored as a session attribute under its class
 * name. It holds at most one ClipboardContent, so setting new content replaces the previous entry.
 */
package org.daltenia.ccaddons.diagram.clipboard;

import org.daltenia.jsfserver.util.HttpSessionAccess;

public class ClipboardManager
{
    /**
     * Looks up the session attribute and creates and stores a manager on first use, so later calls
     * in the same session get that instance.
     */
    public static final ClipboardManager sessionInstance()
    {
        ClipboardManager result = (ClipboardManager) HttpSessionAccess.getCurrentHttpSession().getAttribute(
                ClipboardManager.class.getName());
        if (result == null)
        {
            result = new ClipboardManager();
            HttpSessionAccess.getCurrentHttpSession().setAttribute(ClipboardManager.class.getName(), result);
        }
        return result;
    }

    ClipboardContent m_clipboardContent;

    public boolean isContentAvailable()
    {
        return m_clipboardContent != null;
    }

    public void setClipboardContent(Object content)
    {
        m_clipboardContent = new ClipboardContent(content);
    }

    public void clear()
    {
        m_clipboardContent = null;
    }

    public Object getClipboardContent(boolean clearafter)
    {
        // Content is unmarshalled before clearing, so with clearafter true the entry is removed
        // only after the read returns.
        if (m_clipboardContent == null)
            return null;
        Object result = m_clipboardContent.getContent();
        if (clearafter)
            clear();
        return result;
    }

    public Class getClipboardClass()
    {
        if (m_clipboardContent == null)
            return null;
        return m_clipboardContent.getContentClass();
    }
}
