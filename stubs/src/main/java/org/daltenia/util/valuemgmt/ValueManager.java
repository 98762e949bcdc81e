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

    /** A name with a value: one entry of a complex value. */
    public static class NameValue implements java.io.Serializable
    {
        public String name;
        public String value;

        public NameValue(String name, String value)
        {
            this.name = name;
            this.value = value;
        }
    }

    public static boolean isEmpty(String value)
    {
        return value == null || value.trim().length() == 0;
    }

    public static int decodeInt(String value, int defaultValue)
    {
        try
        {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        }
        catch (NumberFormatException ex)
        {
            return defaultValue;
        }
    }

    public static boolean decodeBoolean(String value, boolean defaultValue)
    {
        return isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** A size such as "12" or "12px" as its number, or null. */
    public static Integer decodeSize(String value)
    {
        if (value == null)
            return null;
        String v = value.trim();
        if (v.endsWith("px"))
            v = v.substring(0, v.length() - 2).trim();
        try
        {
            return Integer.valueOf(v);
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }

    public static int[] decodeStraighIntCSV(String value)
    {
        return decodeStraightIntCSV(value);
    }

    /** The value as a page exchanges it: numbers plainly, with "." as decimal point. */
    public static String convertObject2ValueString(Object value)
    {
        if (value == null)
            return null;
        if (value instanceof Double || value instanceof Float)
            return new java.math.BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        if (value instanceof java.math.BigDecimal)
            return ((java.math.BigDecimal) value).toPlainString();
        return value.toString();
    }

    /** True if the text contains every blank separated word of the search string, in any case. */
    public static boolean checkIfStringContainsTokenizedSearchString(String text, String searchString)
    {
        return checkIfStringMatchesSearchStringAND(text, searchString, false);
    }

    /** A file name with "/" as separator; a directory name ends with "/". */
    public static String encodeIntoValidFileName(String fileName, boolean isDirectory)
    {
        if (fileName == null)
            return null;
        String result = fileName.replace('\\', '/');
        if (isDirectory && !result.endsWith("/"))
            result += "/";
        return result;
    }

    public static String getStackstraceString(Throwable t)
    {
        java.io.StringWriter sw = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(sw));
        return sw.toString();
    }

    /** A complex value "name:value;name:value"; a backslash escapes ":", ";" and itself inside. */
    public static String encodeComplexValue(java.util.Map<String, String> values)
    {
        List<NameValue> list = new ArrayList<NameValue>();
        for (java.util.Map.Entry<String, String> e : values.entrySet())
            list.add(new NameValue(e.getKey(), e.getValue()));
        return encodeComplexValue(list, true);
    }

    public static String encodeComplexValue(List<NameValue> values, boolean skipNullValues)
    {
        StringBuilder sb = new StringBuilder();
        for (NameValue nv : values)
        {
            if (nv.value == null && skipNullValues)
                continue;
            sb.append(sb.length() == 0 ? "" : ";").append(escapeComplex(nv.name)).append(':').append(escapeComplex(nv.value == null ? "" : nv.value));
        }
        return sb.toString();
    }

    static String escapeComplex(String s)
    {
        return s.replace("\\", "\\\\").replace(":", "\\:").replace(";", "\\;");
    }

    /** The entries of a complex value in their order. */
    public static java.util.Map<String, String> decodeComplexValue(String value)
    {
        java.util.Map<String, String> result = new java.util.LinkedHashMap<String, String>();
        if (value == null)
            return result;
        StringBuilder name = new StringBuilder();
        StringBuilder current = name;
        StringBuilder val = null;
        for (int i = 0; i <= value.length(); i++)
        {
            char c = i < value.length() ? value.charAt(i) : ';';
            if (c == '\\' && i + 1 < value.length())
                current.append(value.charAt(++i));
            else if (c == ':' && val == null)
                current = val = new StringBuilder();
            else if (c == ';')
            {
                if (name.length() > 0)
                    result.put(name.toString(), val == null ? "" : val.toString());
                current = name = new StringBuilder();
                val = null;
            }
            else
                current.append(c);
        }
        return result;
    }
}
