// Stand-in for the framework's registry of long polling channels (see DefaultLongPollingWebSocket).
package org.daltenia.jsfserver.polling;

import java.util.ArrayList;
import java.util.List;

public class LongPollingMgr
{
    static final List<Object> s_pollings = new ArrayList<Object>();

    public static synchronized void add(Object polling)
    {
        s_pollings.add(polling);
    }

    public static synchronized void remove(Object polling)
    {
        s_pollings.remove(polling);
    }
}
