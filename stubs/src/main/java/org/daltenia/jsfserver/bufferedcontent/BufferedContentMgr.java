// Stand-in for the framework's registry of buffered contents: each registered content gets an id
// and a URL; find() answers a request for that URL with the content.
package org.daltenia.jsfserver.bufferedcontent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BufferedContentMgr
{
    static final String URL_PREFIX = "/bufferedcontent/";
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

    /** The content that the URL refers to, or null. */
    public static DefaultBufferedContent find(String url)
    {
        if (url == null || !url.startsWith(URL_PREFIX))
            return null;
        String id = url.substring(URL_PREFIX.length());
        int slash = id.indexOf('/');
        return s_contents.get(slash < 0 ? id : id.substring(0, slash));
    }
}
