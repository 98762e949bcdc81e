// Stand-in for the framework's entity layer helpers: a sort string "a b desc c asc" becomes the
// order-by words [a, ASC, b, DESC, c, ASC].
package org.daltenia.ccee.db.dofw.util;

import java.util.ArrayList;
import java.util.List;

public class DOFWUtils
{
    public static Object[] transferSortStringIntoDOFWQueryObjects(String sortString)
    {
        if (sortString == null || sortString.trim().length() == 0)
            return null;
        List<Object> result = new ArrayList<Object>();
        for (String word : sortString.trim().split("\\s+"))
        {
            if ((word.equalsIgnoreCase("ASC") || word.equalsIgnoreCase("DESC")) && result.size() > 0)
                result.set(result.size() - 1, word.toUpperCase());
            else
            {
                result.add(word);
                result.add("ASC");
            }
        }
        return result.toArray();
    }
}
