// Stand-in for the framework's buffered content: bytes that the host serves under a URL of the
// session (a download, an image, a page); subclasses compute the content when it is requested.
package org.daltenia.jsfserver.bufferedcontent;

import java.io.Serializable;

public class DefaultBufferedContent implements Serializable
{
    String m_id;
    String m_fileName;
    byte[] m_content;
    String m_contentType = "application/octet-stream";

    public byte[] getContent()
    {
        return m_content;
    }

    public String getContentType()
    {
        return m_contentType;
    }

    public String getFileName()
    {
        return m_fileName;
    }

    public void setFileName(String fileName)
    {
        m_fileName = fileName;
    }

    /** The URL under which the host serves the content (set when it is added to the manager). */
    public String getURL()
    {
        return m_id == null ? null : "/bufferedcontent/" + m_id + (m_fileName != null ? "/" + m_fileName : "");
    }

    String m_currentClientFileName;

    /** The file name the page asks for (URL parameter cc_clientfilename) in the current request. */
    public String getCurrentClientFileName()
    {
        return m_currentClientFileName;
    }
}
