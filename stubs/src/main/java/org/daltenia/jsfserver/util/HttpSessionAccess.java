// Stand-in for the framework's access to the current HTTP session. The headless host has no
// HTTP session: the answers come from the current session's context.
package org.daltenia.jsfserver.util;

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

    /** The current dialog session: its attributes are kept in the session map. */
    public static ISessionAbstraction getCurrentDialogSession()
    {
        java.util.Map<String, Object> map = FacesContext.getCurrentInstance().getSessionMap();
        return new ISessionAbstraction()
        {
            public Object getAttribute(String name)
            {
                return map.get(name);
            }

            public void setAttribute(String name, Object value)
            {
                map.put(name, value);
            }

            public void removeAttribute(String name)
            {
                map.remove(name);
            }
        };
    }

    /** Session map key of the HTTP request that the current request stands for (set by a test or a host). */
    public static final String REQUEST = "ccRequest";

    public static jakarta.servlet.http.HttpServletRequest getCurrentRequest()
    {
        return (jakarta.servlet.http.HttpServletRequest) FacesContext.getCurrentInstance().getSessionMap().get(REQUEST);
    }
}
