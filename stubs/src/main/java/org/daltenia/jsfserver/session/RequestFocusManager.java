// Stand-in for the framework's focus requests: each request takes a new counter value, so a
// bound "requestfocus" attribute changes and the client focuses the component again.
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
