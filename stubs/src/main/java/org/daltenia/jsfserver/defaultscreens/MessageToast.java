// Stand-in for the framework's message toast: a short note shown for a while; kept in the
// session's messages as "TOAST type: title - text".
package org.daltenia.jsfserver.defaultscreens;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class MessageToast
{
    public static void showMessage(String type, String image, String title, String text)
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null)
            context.getMessages().add("TOAST " + type + ": " + title + " - " + text);
    }
}
