// Stand-in for the framework's long polling channel: server code (any thread) wakes the page up,
// and the page then sends its polling roundtrip. No socket: the wake-ups are counted until the
// page (a test) takes them.
package org.daltenia.jsfserver.polling.websocket;

import java.io.Serializable;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class DefaultLongPollingWebSocket implements Serializable
{
    String m_id = UniqueIdCreator.createUUID();
    int m_wakeups;
    boolean m_aborted;

    public String getURL()
    {
        return "/cclongpolling/" + m_id;
    }

    public synchronized void wakeup(boolean withRoundtrip)
    {
        if (!m_aborted)
            m_wakeups++;
    }

    public synchronized void abortThreadWithoutContinuingPolling()
    {
        m_aborted = true;
    }

    /** The wake-ups since the last call: the number of roundtrips the page would send. */
    public synchronized int takeWakeups()
    {
        int result = m_wakeups;
        m_wakeups = 0;
        return result;
    }

    public synchronized boolean checkIfAborted()
    {
        return m_aborted;
    }
}
