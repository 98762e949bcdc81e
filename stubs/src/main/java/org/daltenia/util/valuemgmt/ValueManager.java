// Stand-in for the framework's value helpers: string comparison and search, and the ";"
// separated value lists that pages exchange.
package org.daltenia.util.valuemgmt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class ValueManager
{
    public static boolean checkIfStringsAreEqual(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /** True if the value contains every blank separated word of the search string. */
    public static boolean checkIfStringMatchesSearchStringAND(String value, String searchString)
    {
        return checkIfStringMatchesSearchStringAND(value, searchString, true);
    }

    public static boolean checkIfStringMatchesSearchStringAND(String value, String searchString, boolean caseSensitive)
    {
        if (searchString == null)
            return true;
        if (value == null)
            value = "";
        if (!caseSensitive)
        {
            value = value.toLowerCase();
            searchString = searchString.toLowerCase();
        }
        StringTokenizer st = new StringTokenizer(searchString, " ");
        while (st.hasMoreTokens())
            if (!value.contains(st.nextToken()))
                return false;
        return true;
    }

    /** Joins the values with ";". */
    public static String encodeCSV(Collection<String> values)
    {
        return String.join(";", values);
    }

    public static List<String> decodeCSV(String value)
    {
        List<String> result = new ArrayList<String>();
        if (value == null || value.length() == 0)
            return result;
        for (String s : value.split(";", -1))
            result.add(s);
        return result;
    }

    public static String encodeStraightIntCSV(int[] values)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++)
            sb.append(i == 0 ? "" : ";").append(values[i]);
        return sb.toString();
    }

    public static int[] decodeStraightIntCSV(String value)
    {
        List<String> parts = decodeCSV(value);
        int[] result = new int[parts.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = Integer.parseInt(parts.get(i).trim());
        return result;
    }

    /** The value as int, or the default if it is no int. */
    public static int decodeInt(String value, int defaultValue)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (RuntimeException ex)
        {
            return defaultValue;
        }
    }

    /** Joins the values with ";" (null values as empty strings). */
    public static String encodeCSV(String[] values)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++)
            sb.append(i == 0 ? "" : ";").append(values[i] == null ? "" : values[i]);
        return sb.toString();
    }

    /**
     * A file name in which every character that is not allowed in file names is replaced by "_";
     * with withPathSeparators, "/" and "\\" stay (a directory path).
     */
    public static String encodeIntoValidFileName(String value, boolean withPathSeparators)
    {
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray())
        {
            boolean separator = c == '/' || c == '\\';
            if ((separator && withPathSeparators) || (!separator && c >= 32 && "*?\"<>|".indexOf(c) < 0 && (c != ':' || withPathSeparators)))
                sb.append(c);
            else
                sb.append('_');
        }
        return sb.toString();
    }
}
