// Stand-in for the framework's registry of upload targets: a registered target receives the files
// that a browser uploads to its URL; upload(url, files) does what such an upload does.
package org.daltenia.jsfserver.bufferedcontent;

import java.util.LinkedHashMap;
import java.util.Map;

public class UploadContentMgr
{
    static final Map<String, DefaultUploadContent> s_contents = new LinkedHashMap<String, DefaultUploadContent>();

    public static synchronized void add(DefaultUploadContent content)
    {
        s_contents.put(content.m_id, content);
    }

    public static synchronized void remove(DefaultUploadContent content)
    {
        s_contents.remove(content.m_id);
    }

    /** Passes the client files (name to bytes) to the target registered under the URL; false if none is. */
    public static boolean upload(String url, Map<String, byte[]> files)
    {
        DefaultUploadContent content;
        synchronized (UploadContentMgr.class)
        {
            content = s_contents.get(url.substring(url.lastIndexOf('/') + 1));
        }
        if (content == null)
            return false;
        content.beginPassing();
        for (Map.Entry<String, byte[]> file : files.entrySet())
            content.passClientFile(file.getKey(), file.getValue());
        content.endPassing();
        return true;
    }
}
