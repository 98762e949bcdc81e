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

    /** The int value of the text, or the default if it is none. */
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

    /** The framework's name of decodeStraightIntCSV. */
    public static int[] decodeStraighIntCSV(String value)
    {
        return decodeStraightIntCSV(value);
    }

    /** True if the whole value matches the regular expression. */
    public static boolean checkIfStringMatchesRegularExpression(String value, String regex)
    {
        return value != null && value.matches(regex);
    }

    /** A colour "#rrggbb" or "#aarrggbb" (alpha first, as pages write it); null if it is none. */
    public static java.awt.Color decodeColor(String value)
    {
        if (value == null || !value.startsWith("#"))
            return null;
        String hex = value.substring(1);
        if (hex.length() == 6)
            return new java.awt.Color(Integer.parseInt(hex, 16));
        if (hex.length() == 8)
            return new java.awt.Color(Integer.parseInt(hex.substring(2), 16) | (Integer.parseInt(hex.substring(0, 2), 16) << 24), true);
        return null;
    }
}
