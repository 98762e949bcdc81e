// Stand-in for the framework's server timeout manager: the session times out a fixed time
// (system property "ccaddons.sessiontimeout.ms", default 30 minutes) after its last request; the
// headless host counts the session's first question for the duration as its last request.
package org.daltenia.jsfserver.monitoring.servertimeout;

import org.daltenia.jsfserver.base.faces.context.FacesContext;

public class ServerTimeOutManagerFactory
{
    static final String LAST_REQUEST = "ccLastRequestTime";
    static final ServerTimeOutManagerFactory s_instance = new ServerTimeOutManagerFactory();

    public static ServerTimeOutManagerFactory instance()
    {
        return s_instance;
    }

    /** Milliseconds until the current session times out. */
    public long findCurrentDurationUntilServerTimeOut()
    {
        Object last = FacesContext.getCurrentInstance().getSessionMap().computeIfAbsent(LAST_REQUEST, k -> System.currentTimeMillis());
        long timeout = Long.getLong("ccaddons.sessiontimeout.ms", 30 * 60 * 1000L);
        return Math.max(0, (Long) last + timeout - System.currentTimeMillis());
    }
}
