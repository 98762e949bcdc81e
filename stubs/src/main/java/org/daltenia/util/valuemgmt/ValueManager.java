// Stand-in for the framework's value helpers: string comparison and search, and the ";"
// separated value lists that pages exchange.
package org.daltenia.util.valuemgmt;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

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

    /** The ";" separated values; empty for null or "". */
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

    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value)
    {
        return !isEmpty(value);
    }

    public static boolean checkIfFormatIsNumeric(String format)
    {
        return Arrays.asList("int", "short", "long", "biginteger", "float", "double", "bigdecimal").contains(format);
    }

    public static boolean checkIfFormatIsDate(String format)
    {
        return Arrays.asList("date", "datetime", "time").contains(format);
    }

    /** The class that a field of the format edits; "LOCAL" time zones edit java.time values. */
    public static Class<?> getPreferredClassForFieldFormat(String format, String timezone)
    {
        boolean local = "LOCAL".equals(timezone);
        if (format == null)
            return String.class;
        switch (format)
        {
            case "int": return Integer.class;
            case "short": return Short.class;
            case "long": return Long.class;
            case "biginteger": return BigInteger.class;
            case "float": return Float.class;
            case "double": return Double.class;
            case "bigdecimal": return BigDecimal.class;
            case "boolean": return Boolean.class;
            case "date": return local ? LocalDate.class : Date.class;
            case "datetime": return local ? LocalDateTime.class : Date.class;
            case "time": return local ? LocalTime.class : Date.class;
            default: return String.class;
        }
    }

    /**
     * Converts a value string into an object of the class: numbers in plain notation, booleans
     * "true"/"false", dates as milliseconds (or ISO "yyyy-MM-dd[ HH:mm:ss]"), java.time values and
     * enums by their ISO form or name. An empty string gives null.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Object convertStringIntoObject(String value, Class c)
    {
        if (value == null || (value.length() == 0 && c != String.class))
            return null;
        if (c == String.class || c == Object.class)
            return value;
        String v = value.trim();
        if (c == Integer.class || c == int.class)
            return Integer.valueOf(v);
        if (c == Long.class || c == long.class)
            return Long.valueOf(v);
        if (c == Short.class || c == short.class)
            return Short.valueOf(v);
        if (c == Float.class || c == float.class)
            return Float.valueOf(v);
        if (c == Double.class || c == double.class)
            return Double.valueOf(v);
        if (c == BigInteger.class)
            return new BigInteger(v);
        if (c == BigDecimal.class)
            return new BigDecimal(v);
        if (c == Boolean.class || c == boolean.class)
            return Boolean.valueOf(v);
        if (Date.class.isAssignableFrom(c))
        {
            if (v.matches("-?\\d+"))
                return new Date(Long.parseLong(v));
            try
            {
                return new SimpleDateFormat(v.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(v);
            }
            catch (ParseException ex)
            {
                throw new IllegalArgumentException("Not a date: " + v, ex);
            }
        }
        if (c == LocalDate.class)
            return LocalDate.parse(v);
        if (c == LocalDateTime.class)
            return LocalDateTime.parse(v.replace(' ', 'T'));
        if (c == LocalTime.class)
            return LocalTime.parse(v);
        if (c.isEnum())
            return Enum.valueOf(c, v);
        throw new IllegalArgumentException("Cannot convert into " + c.getName() + ": " + value);
    }

    /** The value string of an object, the reverse of convertStringIntoObject; dates as milliseconds. */
    public static String convertObject2ValueString(Object value)
    {
        if (value == null)
            return null;
        if (value instanceof Date)
            return "" + ((Date) value).getTime();
        if (value instanceof BigDecimal)
            return ((BigDecimal) value).toPlainString();
        if (value instanceof Enum)
            return ((Enum<?>) value).name();
        return value.toString();
    }

    /**
     * The text that a client shows for an object of the format: numbers with the "decN" mask
     * rounded to N digits, dates formatted in the time zone ("LOCAL" and java.time values as they
     * are), booleans "true"/"false". Null gives "".
     */
    public static String convertObject2ClientDisplayString(Object value, String format, String formatmask, String timezone, boolean forSearch, boolean forBoolean)
    {
        if (value == null)
            return "";
        if (value instanceof Number && formatmask != null && formatmask.startsWith("dec"))
        {
            int digits = Integer.parseInt(formatmask.substring(3));
            return new BigDecimal(value.toString()).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        }
        if (value instanceof Number)
            return convertObject2ValueString(value);
        if (value instanceof Date)
        {
            String pattern = "time".equals(format) ? "HH:mm:ss" : "datetime".equals(format) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            if (timezone != null && !"LOCAL".equals(timezone))
                sdf.setTimeZone(TimeZone.getTimeZone(timezone));
            return sdf.format((Date) value);
        }
        return value.toString();
    }

    /** Midnight of today in the time zone. */
    public static Date createToday(String timezone)
    {
        return createTodayPlus(timezone, 0);
    }

    /** Midnight of today plus the days in the time zone. */
    public static Date createTodayPlus(String timezone, int days)
    {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /** "true"/"false" (any case) as boolean, anything else the default. */
    public static boolean decodeBoolean(String value, boolean defaultValue)
    {
        if ("true".equalsIgnoreCase(value))
            return true;
        if ("false".equalsIgnoreCase(value))
            return false;
        return defaultValue;
    }

    public static String encodeHexString(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /** A map as "key:value;key:value"; ";", ":" and "\" inside keys and values are escaped by "\". */
    public static String encodeComplexValue(Map<String, String> values)
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet())
        {
            if (sb.length() > 0)
                sb.append(';');
            sb.append(escapeComplex(e.getKey())).append(':').append(escapeComplex(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    /** The map of "key:value;key:value", in the order of the string. */
    public static Map<String, String> decodeComplexValue(String value)
    {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (isEmpty(value))
            return result;
        StringBuilder key = new StringBuilder();
        StringBuilder current = key;
        StringBuilder val = null;
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length())
                current.append(value.charAt(++i));
            else if (c == ':' && val == null)
                current = val = new StringBuilder();
            else if (c == ';')
            {
                result.put(key.toString(), val == null ? null : val.toString());
                current = key = new StringBuilder();
                val = null;
            }
            else
                current.append(c);
        }
        if (key.length() > 0 || val != null)
            result.put(key.toString(), val == null ? null : val.toString());
        return result;
    }

    static String escapeComplex(String s)
    {
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(":", "\\:");
    }

    /** The event info "name(p0,p1,...)" of a method call; "," and ")" in parameters are escaped by "\". */
    public static String encodeMethod(String name, String[] params)
    {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; params != null && i < params.length; i++)
            sb.append(i == 0 ? "" : ",").append(params[i] == null ? "" : params[i].replace("\\", "\\\\").replace(",", "\\,").replace(")", "\\)"));
        return sb.append(')').toString();
    }

    public static String getStackstraceString(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** The lower case form of an id (locale independent). */
    public static String toLowerCaseId(String value)
    {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }

    /** Replaces the characters that a file name may not hold (besides the path separators) by "_". */
    public static String encodeIntoValidFileName(String fileName)
    {
        return fileName == null ? null : fileName.replaceAll("[*?\"<>|\\x00-\\x1F]", "_");
    }

    /** True if the value contains each blank separated token of the search string. */
    public static boolean checkIfStringContainsTokenizedSearchString(String value, String searchString)
    {
        return checkIfStringMatchesSearchStringAND(value, searchString, true);
    }
}
