// Stand-in for the framework's long polling web socket: the client listens on its URL and polls
// when it is woken up. The stand-in counts the wake-ups.
package org.daltenia.jsfserver.polling.websocket;

import java.io.Serializable;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class DefaultLongPollingWebSocket implements Serializable
{
    String m_id = UniqueIdCreator.createUUID();
    int m_wakeups;

    public String getURL()
    {
        return "/longpolling/" + m_id;
    }

    public synchronized void wakeup(boolean immediately)
    {
        m_wakeups++;
    }

    /** How often the client was woken up. */
    public synchronized int getWakeups()
    {
        return m_wakeups;
    }
}
