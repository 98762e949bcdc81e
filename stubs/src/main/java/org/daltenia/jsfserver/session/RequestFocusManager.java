// Stand-in for the host's focus requests: each request gets a new, higher counter; a control
// whose bound counter changed takes the focus.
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
