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

    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value)
    {
        return !isEmpty(value);
    }

    public static String getStackstraceString(Throwable t)
    {
        java.io.StringWriter sw = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(sw));
        return sw.toString();
    }

    /** Each value in double quotes (inner quotes doubled), joined with the separator. */
    public static String encodeCSVWithQuotes(List<String> values, String separator)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++)
        {
            String v = values.get(i) == null ? "" : values.get(i);
            sb.append(i == 0 ? "" : separator).append('"').append(v.replace("\"", "\"\"")).append('"');
        }
        return sb.toString();
    }

    /** Percent-encodes (UTF-8) every character that may not stand in a URL; reserved characters stay. */
    public static String encodeIntoValidURL(String url)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8))
        {
            char c = (char) (b & 0xff);
            if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=%".indexOf(c) >= 0))
                sb.append(c);
            else
                sb.append('%').append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** The string as an object of the given type (numbers, booleans, strings); empty gives null. */
    public static Object convertStringIntoObject(String value, Class<?> type)
    {
        if (type == String.class || type == Object.class)
            return value;
        if (isEmpty(value == null ? null : value.trim()))
            return null;
        String s = value.trim();
        if (type == java.math.BigDecimal.class)
            return new java.math.BigDecimal(s);
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(s);
        if (type == long.class || type == Long.class)
            return Long.valueOf(s);
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(s);
        if (type == double.class || type == Double.class)
            return Double.valueOf(s);
        if (type == float.class || type == Float.class)
            return Float.valueOf(s);
        if (type.isEnum())
            return enumValue(type, s);
        throw new IllegalArgumentException("Cannot convert a string into " + type.getName());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static Object enumValue(Class<?> type, String s)
    {
        return Enum.valueOf((Class) type, s);
    }
}
