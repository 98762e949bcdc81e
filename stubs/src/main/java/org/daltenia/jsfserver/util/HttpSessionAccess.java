// Stand-in for the framework's access to the current HTTP session. The headless host has no
// HTTP session: the answers come from the current session's context.
package org.daltenia.jsfserver.util;

import java.io.File;
import java.lang.reflect.Proxy;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpSession;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.headless.HeadlessHttpSession;

public class HttpSessionAccess
{
    /** Session map key of the flag that the session shows pages as layout editor previews. */
    public static final String PREVIEW_FLAG = "ccLayoutEditorPreview";

    public static boolean checkIfInLayoutEditorPreview()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context != null && Boolean.TRUE.equals(context.getSessionMap().get(PREVIEW_FLAG));
    }

    /** System property naming the folder that stands for the web application's root. */
    public static final String WEBROOT_PROPERTY = "ccaddons.webroot";

    /**
     * The web application: getRealPath(path) is the path below the folder of the system property
     * "ccaddons.webroot" (default: the working directory). Other members are not provided.
     */
    public static ServletContext getServletContext()
    {
        return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[] { ServletContext.class }, (proxy, method, args) ->
        {
            if (method.getName().equals("getRealPath"))
                return new File(System.getProperty(WEBROOT_PROPERTY, "."), (String) args[0]).getAbsolutePath();
            throw new UnsupportedOperationException(method.getName());
        });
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

            public void addListener(ISessionAbstractionListener listener)
            {
                SessionAbstractionHttpSession.listeners(map).add(listener);
            }
        };
    }

    /** Session map key of the HTTP request that the current request stands for (set by a test or a host). */
    public static final String REQUEST = "ccRequest";

    public static jakarta.servlet.http.HttpServletRequest getCurrentRequest()
    {
        return (jakarta.servlet.http.HttpServletRequest) FacesContext.getCurrentInstance().getSessionMap().get(REQUEST);
    }

    public static String getCurrentRequestId()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context == null ? "norequest" : context.getRequestId();
    }

    public static java.util.Locale getCurrentLocale()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context == null ? java.util.Locale.getDefault() : context.getViewRoot().getLocale();
    }

    /** The web application's temporary directory (ending with "/"): java.io.tmpdir here. */
    public static String getServletTempDirectory()
    {
        String result = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath().replace('\\', '/');
        return result.endsWith("/") ? result : result + "/";
    }

    /** The browser client of the headless session is the default (HTML) client. */
    public static boolean checkIfCurrentClientTypeIsRisc()
    {
        return false;
    }

    /** Fails outside a session's request thread. */
    public static void ensureToRunInUIThread()
    {
        if (!checkIfRunningInUIThread())
            throw new IllegalStateException("Not running in the UI thread of a session.");
    }
}
