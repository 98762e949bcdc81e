// Stand-in for the framework's buffered content: bytes that the client loads from a URL of the
// server (a download, an image). The URL names the content by its id.
package org.daltenia.jsfserver.bufferedcontent;

import java.io.Serializable;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public abstract class DefaultBufferedContent implements Serializable
{
    String m_id = UniqueIdCreator.createUUID();

    public abstract byte[] getContent();

    public String getContentType()
    {
        return "application/octet-stream";
    }

    public String getId()
    {
        return m_id;
    }

    public String getURL()
    {
        return "/bufferedcontent?id=" + m_id;
    }
}
