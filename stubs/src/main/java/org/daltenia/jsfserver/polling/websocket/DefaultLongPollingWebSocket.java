// Stand-in for the framework's long polling channel: server code (any thread) wakes the page up,
// and the page then sends its polling roundtrip. No socket and no page here: a wake-up reaches
// nobody; the page's roundtrip is the polling action that a test calls.
package org.daltenia.jsfserver.polling.websocket;

import java.io.Serializable;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class DefaultLongPollingWebSocket implements Serializable
{
    String m_id = UniqueIdCreator.createUUID();

    public String getURL()
    {
        return "/cclongpolling/" + m_id;
    }

    public synchronized void wakeup(boolean withRoundtrip)
    {
    }

    public synchronized void abortThreadWithoutContinuingPolling()
    {
    }
}
