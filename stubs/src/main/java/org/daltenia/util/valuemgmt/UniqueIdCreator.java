// Stand-in for the framework's id creation.
package org.daltenia.util.valuemgmt;

import java.util.UUID;

public class UniqueIdCreator
{
    public static String createUUID()
    {
        return UUID.randomUUID().toString();
    }

    public static String createId()
    {
        return createUUID().replace("-", "");
    }
}
