// Stand-in for the framework's access to the current HTTP session. The headless host has no
// HTTP session: the answers come from the current session's context.
package org.daltenia.jsfserver.util;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.headless.HeadlessHttpSession;

import jakarta.servlet.http.HttpSession;

public class HttpSessionAccess
{
    /** Session map key of the flag that the session shows pages as layout editor previews. */
    public static final String PREVIEW_FLAG = "ccLayoutEditorPreview";

    public static boolean checkIfInLayoutEditorPreview()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context != null && Boolean.TRUE.equals(context.getSessionMap().get(PREVIEW_FLAG));
    }

    /** The HTTP session of the current session; null outside a session. */
    public static HttpSession getCurrentHttpSession()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null)
            return null;
        return (HttpSession) context.getSessionMap().computeIfAbsent(HttpSession.class.getName(), k -> new HeadlessHttpSession(context.getSessionMap()));
    }

    /** True in a thread that works for a session's request (the headless session binds it). */
    public static boolean checkIfRunningInUIThread()
    {
        return FacesContext.getCurrentInstance() != null;
    }

    public static boolean checkIfJustProcessingRequest()
    {
        return checkIfRunningInUIThread();
    }
}
