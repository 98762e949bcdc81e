// Stand-in for the framework's manager of buffered contents: the contents that the server offers
// under their URL, per session.
package org.daltenia.jsfserver.bufferedcontent;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class BufferedContentMgr
{
    static final String KEY = "__bufferedContents";

    @SuppressWarnings("unchecked")
    public static List<DefaultBufferedContent> getContents()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null)
            return new ArrayList<DefaultBufferedContent>();
        return (List<DefaultBufferedContent>) context.getSessionMap().computeIfAbsent(KEY, k -> new ArrayList<DefaultBufferedContent>());
    }

    public static void add(DefaultBufferedContent content)
    {
        if (!getContents().contains(content))
            getContents().add(content);
    }

    public static void remove(DefaultBufferedContent content)
    {
        getContents().remove(content);
    }
}
