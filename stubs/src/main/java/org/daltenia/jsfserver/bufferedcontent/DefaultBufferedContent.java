// Stand-in for the framework's buffered content: content that a page downloads through a URL
// (see BufferedContentMgr); subclasses deliver the bytes.
package org.daltenia.jsfserver.bufferedcontent;

import java.io.Serializable;

public abstract class DefaultBufferedContent implements Serializable
{
    String m_id;
    String m_fileName;

    public abstract byte[] getContent();

    public abstract String getContentType();

    public void setFileName(String fileName)
    {
        m_fileName = fileName;
    }

    public String getFileName()
    {
        return m_fileName;
    }

    /** The URL under which the content is fetched; null while it is not registered. */
    public String getURL()
    {
        return m_id == null ? null : BufferedContentMgr.URL_PREFIX + m_id + (m_fileName == null ? "" : "/" + m_fileName);
    }
}
