// Stand-in for the framework's client clipboard access: what is copied is kept in the session
// (the last text and the last image), readable as the client would paste it.
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class Clipboard
{
    public static void copyToClientClipboard(String text)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            context.getSessionMap().put("__clipboardText", text);
    }

    public static void copyImageToClientCliboard(byte[] image)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            context.getSessionMap().put("__clipboardImage", image);
    }

    /** The text last copied in the current session. */
    public static String getClientClipboardText()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context == null ? null : (String) context.getSessionMap().get("__clipboardText");
    }

    /** The image last copied in the current session. */
    public static byte[] getClientClipboardImage()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context == null ? null : (byte[]) context.getSessionMap().get("__clipboardImage");
    }
}
