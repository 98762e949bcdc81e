// Stand-in for the framework's id creation.
package org.daltenia.util.valuemgmt;

import java.util.UUID;

public class UniqueIdCreator
{
    public static String createUUID()
    {
        return UUID.randomUUID().toString();
    }

    static long s_counter;

    /** A new id, unique in this program run. */
    public static String createId()
    {
        return createUUID().replace("-", "");
    }

    public static synchronized long createCounter()
    {
        return ++s_counter;
    }
}
