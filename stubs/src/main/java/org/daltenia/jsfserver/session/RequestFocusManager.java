// Stand-in for the framework's focus requests: a new counter value tells the client to move the
// focus again.
package org.daltenia.jsfserver.session;

import java.util.concurrent.atomic.AtomicLong;

public class RequestFocusManager
{
    static final AtomicLong s_counter = new AtomicLong();

    public static long getNewRequestFocusCounter()
    {
        return s_counter.incrementAndGet();
    }
}
