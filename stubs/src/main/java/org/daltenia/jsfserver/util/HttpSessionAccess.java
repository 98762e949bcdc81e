// Stand-in for the framework's access to the current HTTP session. The headless host has no
// HTTP session: the answers come from the current session's context.
package org.daltenia.jsfserver.util;

import java.util.Locale;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class HttpSessionAccess
{
    /** Session map key of the flag that the session shows pages as layout editor previews. */
    public static final String PREVIEW_FLAG = "ccLayoutEditorPreview";

    public static boolean checkIfInLayoutEditorPreview()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context != null && Boolean.TRUE.equals(context.getSessionMap().get(PREVIEW_FLAG));
    }

    /** The locale of the current session (of its view root); the default locale without one. */
    public static Locale getCurrentLocale()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context == null ? Locale.getDefault() : context.getViewRoot().getLocale();
    }
}
