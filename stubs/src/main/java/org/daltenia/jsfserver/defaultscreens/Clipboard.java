// Stand-in for the framework's client clipboard: the text that the client would copy is kept in
// the session (getLastCopiedText).
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class Clipboard
{
    static final String KEY = Clipboard.class.getName();

    public static void copyToClientClipboard(String text)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            context.getSessionMap().put(KEY, text);
    }

    public static String getLastCopiedText()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context == null ? null : (String) context.getSessionMap().get(KEY);
    }
}
