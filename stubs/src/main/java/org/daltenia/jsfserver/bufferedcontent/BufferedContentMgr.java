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
}
