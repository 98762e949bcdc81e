// Stand-in for the framework's id creation.
package org.daltenia.util.valuemgmt;

import java.util.UUID;

public class UniqueIdCreator
{
    public static String createUUID()
    {
        return UUID.randomUUID().toString();
    }

    /** A short id, unique in this process. */
    public static synchronized String createId()
    {
        return "id" + (++s_idCounter);
    }

    static long s_idCounter = 0;

    static long s_counter;

    public static synchronized long createCounter()
    {
        return ++s_counter;
    }
}
