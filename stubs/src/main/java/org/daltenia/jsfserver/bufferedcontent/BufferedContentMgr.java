// Stand-in for the framework's registry of download contents: a registered content is served
// under its URL; fetch(url) does what a browser request for the URL does.
package org.daltenia.jsfserver.bufferedcontent;

import java.util.LinkedHashMap;
import java.util.Map;

public class BufferedContentMgr
{
    static final Map<String, DefaultBufferedContent> s_contents = new LinkedHashMap<String, DefaultBufferedContent>();

    public static synchronized void add(DefaultBufferedContent content)
    {
        s_contents.put(content.m_id, content);
    }

    public static synchronized void remove(DefaultBufferedContent content)
    {
        s_contents.remove(content.m_id);
    }

    /** The bytes a browser receives for the URL (query parameter cc_clientfilename passed on), or null. */
    public static byte[] fetch(String url)
    {
        DefaultBufferedContent content;
        synchronized (BufferedContentMgr.class)
        {
            content = s_contents.get(DefaultBufferedContent.idOf(url));
        }
        if (content == null)
            return null;
        int index = url.indexOf("cc_clientfilename=");
        content.m_currentClientFileName = index < 0 ? null : java.net.URLDecoder.decode(url.substring(index + 18).split("&")[0], java.nio.charset.StandardCharsets.UTF_8);
        return content.getContent();
    }
}
