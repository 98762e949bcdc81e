// Stand-in for the framework's thread data: what a request thread carries (its session's
// context) can be extracted and injected into another thread that works for the session.
package org.daltenia.jsfserver.elements;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class ThreadData
{
    public static class ExtThreadInjectionInfo implements Serializable
    {
        transient FacesContext m_context;

        ExtThreadInjectionInfo(FacesContext context)
        {
            m_context = context;
        }
    }

    /** The current thread's session data; null outside a session. */
    public static ExtThreadInjectionInfo extractExtThreadInjectionInfo()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context == null ? null : new ExtThreadInjectionInfo(context);
    }

    /** Binds the session data to the thread; only the current thread can be bound. */
    public static void injectExtThread(Thread thread, ExtThreadInjectionInfo info)
    {
        if (thread == Thread.currentThread() && info != null && info.m_context != null)
            FacesContext.setCurrentInstance(info.m_context);
    }
}
