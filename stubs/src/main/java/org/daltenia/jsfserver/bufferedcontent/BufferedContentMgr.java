// Stand-in for the framework's register of buffered contents: an added content gets an id and
// so its URL; the host serves it by that id.
package org.daltenia.jsfserver.bufferedcontent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BufferedContentMgr
{
    static final AtomicLong s_counter = new AtomicLong();
    static final Map<String, DefaultBufferedContent> s_contents = new ConcurrentHashMap<String, DefaultBufferedContent>();

    public static void add(DefaultBufferedContent content)
    {
        content.m_id = "bc" + s_counter.incrementAndGet();
        s_contents.put(content.m_id, content);
    }

    public static void remove(DefaultBufferedContent content)
    {
        if (content.m_id != null)
            s_contents.remove(content.m_id);
    }

    /** The bytes a browser receives for the URL (query parameter cc_clientfilename passed on), or null. */
    public static byte[] fetch(String url)
    {
        String[] parts = url.split("\\?")[0].split("/");
        DefaultBufferedContent content = parts.length > 2 ? s_contents.get(parts[2]) : null;
        if (content == null)
            return null;
        int index = url.indexOf("cc_clientfilename=");
        content.m_currentClientFileName = index < 0 ? null
            : java.net.URLDecoder.decode(url.substring(index + 18).split("&")[0], java.nio.charset.StandardCharsets.UTF_8);
        return content.getContent();
    }
}
