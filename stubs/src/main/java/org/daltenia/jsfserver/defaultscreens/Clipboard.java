// Stand-in for the framework's client clipboard: the text last copied is kept in the session.
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class Clipboard
{
    static final String KEY = "ccClientClipboard";

    public static void copyToClientClipboard(String text)
    {
        FacesContext.getCurrentInstance().getSessionMap().put(KEY, text);
    }

    public static String getClientClipboardContent()
    {
        return (String) FacesContext.getCurrentInstance().getSessionMap().get(KEY);
    }

    static final String IMAGE_KEY = "ccClientClipboardImage";

    /** The image (PNG bytes) is kept in the session. */
    public static void copyImageToClientCliboard(byte[] image)
    {
        FacesContext.getCurrentInstance().getSessionMap().put(IMAGE_KEY, image);
    }

    public static byte[] getClientClipboardImage()
    {
        return (byte[]) FacesContext.getCurrentInstance().getSessionMap().get(IMAGE_KEY);
    }
}
