// Stand-in for the framework's download content: bytes produced on request under a URL of the
// session (see BufferedContentMgr).
package org.daltenia.jsfserver.bufferedcontent;

import java.io.Serializable;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public abstract class DefaultBufferedContent implements Serializable
{
    String m_id = UniqueIdCreator.createUUID();
    String m_currentClientFileName;

    public abstract byte[] getContent();

    public String getContentType()
    {
        return null;
    }

    public String getURL()
    {
        return "/ccbufferedcontent/" + m_id;
    }

    /** The file name the page asks for (URL parameter cc_clientfilename) in the current request. */
    public String getCurrentClientFileName()
    {
        return m_currentClientFileName;
    }

    static String idOf(String url)
    {
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
