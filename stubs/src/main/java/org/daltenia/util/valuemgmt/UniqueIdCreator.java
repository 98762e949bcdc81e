// Stand-in for the framework's id creation.
package org.daltenia.util.valuemgmt;

import java.util.UUID;

public class UniqueIdCreator
{
    public static String createUUID()
    {
        return UUID.randomUUID().toString();
    }

    static final java.util.concurrent.atomic.AtomicLong s_counter = new java.util.concurrent.atomic.AtomicLong();

    /** An id unique in this program run. */
    public static String createId()
    {
        return "id" + s_counter.incrementAndGet();
    }
}
