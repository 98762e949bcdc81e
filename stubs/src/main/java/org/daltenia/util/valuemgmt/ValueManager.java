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

    public static String[] decodeCSV(String value)
    {
        if (value == null || value.length() == 0)
            return new String[0];
        return value.split(";", -1);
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
        String[] parts = decodeCSV(value);
        int[] result = new int[parts.length];
        for (int i = 0; i < result.length; i++)
            result[i] = Integer.parseInt(parts[i].trim());
        return result;
    }

    /** The name of a call written as "name(p0,p1,...)": the text before the first "(". */
    public static String decodeMethodName(String value)
    {
        int index = value.indexOf('(');
        return (index < 0 ? value : value.substring(0, index)).trim();
    }

    /** The parameters of a call written as "name(p0,p1,...)", split on ",", each trimmed. */
    public static String[] decodeMethodParams(String value)
    {
        int start = value.indexOf('(');
        int end = value.lastIndexOf(')');
        if (start < 0 || end <= start + 1 || value.substring(start + 1, end).trim().length() == 0)
            return new String[0];
        String[] result = value.substring(start + 1, end).split(",", -1);
        for (int i = 0; i < result.length; i++)
            result[i] = result[i].trim();
        return result;
    }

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

    /** A size "width;height" (also "widthxheight"); an empty or null value gives null. */
    public static int[] decodeStraighSizeCSV(String value)
    {
        if (value == null || value.trim().length() == 0)
            return null;
        return decodeStraightIntCSV(value.replace('x', ';').replace('X', ';'));
    }

    /** A file name with "/" as separator; a directory (isDirectory) ends with "/". */
    public static String encodeIntoValidFileName(String fileName, boolean isDirectory)
    {
        if (fileName == null)
            return null;
        String result = fileName.replace('\\', '/');
        if (isDirectory && !result.endsWith("/"))
            result += "/";
        return result;
    }

    /** Escapes the characters that XML text and attribute values cannot hold as they are. */
    public static String encodeIntoValidXMLString(String value)
    {
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isEmpty(String value)
    {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNotEmpty(String value)
    {
        return !isEmpty(value);
    }

    public static long decodeLong(String value, long defaultValue)
    {
        try
        {
            return Long.parseLong(value.trim());
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    public static boolean decodeBoolean(String value, boolean defaultValue)
    {
        if (value == null)
            return defaultValue;
        value = value.trim();
        if (value.equalsIgnoreCase("true"))
            return true;
        if (value.equalsIgnoreCase("false"))
            return false;
        return defaultValue;
    }

    /** Lower case form of an id (locale independent). */
    public static String toLowerCaseId(String value)
    {
        return value == null ? null : value.toLowerCase(java.util.Locale.ROOT);
    }

    /** Lower case form of a text in the default locale. */
    public static String toLowerCaseText(String value)
    {
        return value == null ? null : value.toLowerCase();
    }

    /** True if the value contains every blank separated word of the search string. */
    public static boolean checkIfStringContainsTokenizedSearchString(String value, String searchString)
    {
        return checkIfStringMatchesSearchStringAND(value, searchString, true);
    }

    /** A resource path starting with "/"; a directory path ends with "/". */
    public static String encodeIntoValidWebResourcePath(String path, boolean isDirectory)
    {
        if (path == null)
            return null;
        path = encodeIntoValidFileName(path, isDirectory);
        return path.startsWith("/") ? path : "/" + path;
    }

    /** Refuses a file name that leaves its directory ("..") or is empty. */
    public static void approveFileName(String fileName)
    {
        if (fileName == null || fileName.length() == 0 || fileName.replace('\\', '/').contains("../")
            || fileName.replace('\\', '/').contains("/.."))
            throw new IllegalArgumentException("File name not allowed: " + fileName);
    }
}
