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

    public static int decodeInt(String value, int defaultValue)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static long decodeLong(String value, long defaultValue)
    {
        try
        {
            return Long.parseLong(value.trim());
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static float decodeFloat(String value, float defaultValue)
    {
        try
        {
            return Float.parseFloat(value.trim());
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static double decodeDouble(String value, double defaultValue)
    {
        try
        {
            return Double.parseDouble(value.trim());
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    /** "true"/"false" (any case); anything else gives the default. */
    public static boolean decodeBoolean(String value, boolean defaultValue)
    {
        if (value == null)
            return defaultValue;
        if ("true".equalsIgnoreCase(value.trim()))
            return true;
        if ("false".equalsIgnoreCase(value.trim()))
            return false;
        return defaultValue;
    }

    /**
     * The value string of an object, as convertStringIntoObject reads it back: dates as their
     * epoch milliseconds, enums by name, numbers in plain form.
     */
    public static String convertObject2ValueString(Object value)
    {
        if (value == null)
            return null;
        if (value instanceof java.util.Date)
            return Long.toString(((java.util.Date) value).getTime());
        if (value instanceof Enum)
            return ((Enum<?>) value).name();
        if (value instanceof java.math.BigDecimal)
            return ((java.math.BigDecimal) value).toPlainString();
        return value.toString();
    }

    /** Parses a value string into the class; an empty string gives null. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T> T convertStringIntoObject(String value, Class<T> c)
    {
        if (value == null || (value.length() == 0 && c != String.class))
            return null;
        Object result;
        if (c == String.class)
            result = value;
        else if (c == Integer.class || c == int.class)
            result = Integer.valueOf(value.trim());
        else if (c == Long.class || c == long.class)
            result = Long.valueOf(value.trim());
        else if (c == Float.class || c == float.class)
            result = Float.valueOf(value.trim());
        else if (c == Double.class || c == double.class)
            result = Double.valueOf(value.trim());
        else if (c == java.math.BigDecimal.class)
            result = new java.math.BigDecimal(value.trim());
        else if (c == java.math.BigInteger.class)
            result = new java.math.BigInteger(value.trim());
        else if (c == Boolean.class || c == boolean.class)
            result = Boolean.valueOf(value.trim());
        else if (java.util.Date.class.isAssignableFrom(c))
            result = new java.util.Date(Long.parseLong(value.trim()));
        else if (c.isEnum())
            result = Enum.valueOf((Class) c, value.trim());
        else
            throw new IllegalArgumentException("Cannot convert into " + c.getName());
        return (T) result;
    }

    /**
     * The text a field shows for a value. format: "date", "time", "datetime" (in the time zone),
     * "bigdecimal"/"double"/"float" (formatMask "decN": N decimals), "int", "boolean"; else toString.
     */
    public static String convertObject2DisplayString(Object value, String format, String formatMask, String timeZone, boolean asFilterText)
    {
        if (value == null)
            return "";
        if (value instanceof java.util.Date)
        {
            String pattern = "time".equals(format) ? "HH:mm:ss" : "datetime".equals(format) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(pattern);
            if (timeZone != null)
                sdf.setTimeZone(java.util.TimeZone.getTimeZone(timeZone));
            return sdf.format((java.util.Date) value);
        }
        if (value instanceof Number && formatMask != null && formatMask.startsWith("dec"))
        {
            int decimals = decodeInt(formatMask.substring(3), 2);
            return new java.math.BigDecimal(value.toString()).setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString();
        }
        return convertObject2ValueString(value);
    }

    /** Overload for values given as their value string. */
    public static String convertObject2DisplayString(String value, String format, String formatMask, String timeZone, boolean asFilterText)
    {
        return convertObject2DisplayString((Object) value, format, formatMask, timeZone, asFilterText);
    }

    /** "name1:value1;name2:value2" into its pairs, in order. */
    public static java.util.Map<String, String> decodeComplexValue(String value)
    {
        java.util.Map<String, String> result = new java.util.LinkedHashMap<String, String>();
        for (String part : decodeCSV(value))
        {
            int i = part.indexOf(':');
            if (i > 0)
                result.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
        }
        return result;
    }

    /** A file or folder name with "/" as separator (backslashes turned). */
    public static String encodeIntoValidFileName(String name, boolean isPath)
    {
        return name == null ? null : name.replace('\\', '/');
    }

    public static String toUpperCaseId(String id)
    {
        return id == null ? null : id.toUpperCase();
    }
}
