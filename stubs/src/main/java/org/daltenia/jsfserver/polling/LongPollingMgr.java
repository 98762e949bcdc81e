// Stand-in for the framework's registry of long polling channels.
package org.daltenia.jsfserver.polling;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.daltenia.jsfserver.polling.websocket.DefaultLongPollingWebSocket;

public class LongPollingMgr
{
    static final Set<DefaultLongPollingWebSocket> s_channels = ConcurrentHashMap.newKeySet();

    public static void add(DefaultLongPollingWebSocket channel)
    {
        s_channels.add(channel);
    }

    public static void remove(DefaultLongPollingWebSocket channel)
    {
        s_channels.remove(channel);
    }

    public static boolean contains(DefaultLongPollingWebSocket channel)
    {
        return s_channels.contains(channel);
    }
}
