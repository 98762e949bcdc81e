// Stand-in for the framework's value helpers: string comparison and search, number and boolean
// decoding with defaults, the ";" separated value lists, complex values ("name:value;name:value",
// with ":", ";" and "\" escaped by "\"), method strings "name(p0,p1)", hex strings and file names.
package org.daltenia.util.valuemgmt;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class ValueManager
{
    public static class NameValue
    {
        public String name;
        public String value;

        public NameValue(String name, String value)
        {
            this.name = name;
            this.value = value;
        }
    }

    public static boolean checkIfStringsAreEqual(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean checkIfObjectsAreEqual(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value)
    {
        return !isEmpty(value);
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

    /** Case-insensitive: the value contains every blank separated word of the search string. */
    public static boolean checkIfStringContainsTokenizedSearchString(String value, String searchString)
    {
        return checkIfStringMatchesSearchStringAND(value, searchString, false);
    }

    public static boolean checkIfStringMatchesRegularExpression(String value, String regex)
    {
        return value != null && regex != null && value.matches(regex);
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

    public static long decodeLong(String value, long defaultValue)
    {
        try
        {
            return Long.parseLong(value.trim());
        }
        catch (RuntimeException ex)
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
        catch (RuntimeException ex)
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
        catch (RuntimeException ex)
        {
            return defaultValue;
        }
    }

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

    public static String toLowerCaseText(String value)
    {
        return value == null ? null : value.toLowerCase();
    }

    public static String toUpperCaseText(String value)
    {
        return value == null ? null : value.toUpperCase();
    }

    public static String toLowerCaseId(String value)
    {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }

    public static String toUpperCaseId(String value)
    {
        return value == null ? null : value.toUpperCase(Locale.ROOT);
    }

    public static String getStackstraceString(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** A file name with "/" as separator; a directory name (isDirectory) ends with "/". */
    public static String encodeIntoValidFileName(String fileName, boolean isDirectory)
    {
        if (fileName == null)
            return null;
        String result = fileName.replace('\\', '/');
        if (isDirectory && !result.endsWith("/"))
            result = result + "/";
        return result;
    }

    /** Joins the values with ";". */
    public static String encodeCSV(Collection<String> values)
    {
        return encodeCSV(values.toArray(new String[0]));
    }

    public static String encodeCSV(String[] values)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++)
            sb.append(i == 0 ? "" : ";").append(values[i] == null ? "" : values[i]);
        return sb.toString();
    }

    public static String[] decodeCSV(String value)
    {
        if (value == null || value.length() == 0)
            return new String[0];
        return value.split(";", -1);
    }

    /** Joins the values in double quotes with the separator. */
    public static String encodeCSVWithQuotes(List<String> values, String separator)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++)
            sb.append(i == 0 ? "" : separator).append('"').append(values.get(i).replace("\"", "\"\"")).append('"');
        return sb.toString();
    }

    /** Splits at the separator, except inside double quotes; the quotes are removed. */
    public static String[] tokenizeStringWithQuotes(String value, char separator)
    {
        List<String> result = new ArrayList<String>();
        if (value == null)
            return new String[0];
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (char c : value.toCharArray())
        {
            if (c == '"')
                quoted = !quoted;
            else if (c == separator && !quoted)
            {
                if (sb.length() > 0)
                    result.add(sb.toString());
                sb.setLength(0);
            }
            else
                sb.append(c);
        }
        if (sb.length() > 0)
            result.add(sb.toString());
        return result.toArray(new String[0]);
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

    public static int[] decodeStraighIntCSV(String value)
    {
        return decodeStraightIntCSV(value);
    }

    public static String encodeComplexValue(Map<String, String> values)
    {
        List<NameValue> nvs = new ArrayList<NameValue>();
        for (Map.Entry<String, String> e : values.entrySet())
            nvs.add(new NameValue(e.getKey(), e.getValue()));
        return encodeComplexValue(nvs, false);
    }

    /** Pairs with an empty or null value are only kept with withEmptyValues. */
    public static String encodeComplexValue(List<NameValue> values, boolean withEmptyValues)
    {
        StringBuilder sb = new StringBuilder();
        for (NameValue nv : values)
        {
            if (!withEmptyValues && isEmpty(nv.value))
                continue;
            if (sb.length() > 0)
                sb.append(';');
            sb.append(escape(nv.name)).append(':').append(escape(nv.value));
        }
        return sb.toString();
    }

    public static Map<String, String> decodeComplexValue(String value)
    {
        Map<String, String> result = new LinkedHashMap<String, String>();
        for (NameValue nv : decodeComplexValueIntoList(value))
            result.put(nv.name, nv.value);
        return result;
    }

    public static List<NameValue> decodeComplexValueIntoList(String value)
    {
        List<NameValue> result = new ArrayList<NameValue>();
        if (isEmpty(value))
            return result;
        StringBuilder name = null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length())
                sb.append(value.charAt(++i));
            else if (c == ':' && name == null)
            {
                name = sb;
                sb = new StringBuilder();
            }
            else if (c == ';')
            {
                result.add(name == null ? new NameValue(sb.toString(), null) : new NameValue(name.toString(), sb.toString()));
                name = null;
                sb = new StringBuilder();
            }
            else
                sb.append(c);
        }
        result.add(name == null ? new NameValue(sb.toString(), null) : new NameValue(name.toString(), sb.toString()));
        return result;
    }

    static String escape(String s)
    {
        if (s == null)
            return "";
        return s.replace("\\", "\\\\").replace(":", "\\:").replace(";", "\\;");
    }

    /** "name(p0,p1)". */
    public static String encodeMethod(String name, String[] params)
    {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < params.length; i++)
            sb.append(i == 0 ? "" : ",").append(params[i] == null ? "" : params[i]);
        return sb.append(')').toString();
    }

    public static String encodeHexString(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public static byte[] decodeHexString(String value)
    {
        byte[] result = new byte[value.length() / 2];
        for (int i = 0; i < result.length; i++)
            result[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        return result;
    }

    /** Escapes the characters that XML text and attributes cannot hold as they are. */
    public static String encodeIntoValidXMLString(String value)
    {
        if (value == null)
            return null;
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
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

    /** A size "width;height" (also "widthxheight"); an empty or null value gives null. */
    public static int[] decodeStraighSizeCSV(String value)
    {
        if (value == null || value.trim().length() == 0)
            return null;
        return decodeStraightIntCSV(value.replace('x', ';').replace('X', ';'));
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
        else if (c == Short.class || c == short.class)
            result = Short.valueOf(value.trim());
        else if (c == java.time.LocalDate.class)
            result = java.time.LocalDate.parse(value.trim());
        else if (c == java.time.LocalDateTime.class)
            result = java.time.LocalDateTime.parse(value.trim());
        else if (c == java.time.LocalTime.class)
            result = java.time.LocalTime.parse(value.trim());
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

    public static boolean checkIfFormatIsNumeric(String format)
    {
        return java.util.Arrays.asList("int", "short", "long", "biginteger", "float", "double", "bigdecimal").contains(format);
    }

    public static boolean checkIfFormatIsDate(String format)
    {
        return java.util.Arrays.asList("date", "datetime", "time").contains(format);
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
            case "biginteger": return java.math.BigInteger.class;
            case "float": return Float.class;
            case "double": return Double.class;
            case "bigdecimal": return java.math.BigDecimal.class;
            case "boolean": return Boolean.class;
            case "date": return local ? java.time.LocalDate.class : java.util.Date.class;
            case "datetime": return local ? java.time.LocalDateTime.class : java.util.Date.class;
            case "time": return local ? java.time.LocalTime.class : java.util.Date.class;
            default: return String.class;
        }
    }

    /** The text a client shows for a value of the format (see convertObject2DisplayString); "LOCAL" is no time zone. */
    public static String convertObject2ClientDisplayString(Object value, String format, String formatMask, String timeZone, boolean asFilterText, boolean forBoolean)
    {
        return convertObject2DisplayString(value, format, formatMask, "LOCAL".equals(timeZone) ? null : timeZone, asFilterText);
    }

    /** Midnight of today in the time zone. */
    public static java.util.Date createToday(String timezone)
    {
        return createTodayPlus(timezone, 0);
    }

    /** Midnight of today plus the days, in the time zone. */
    public static java.util.Date createTodayPlus(String timezone, int days)
    {
        java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(timezone));
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        cal.add(java.util.Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /** A file name with "/" as separator. */
    public static String encodeIntoValidFileName(String fileName)
    {
        return encodeIntoValidFileName(fileName, false);
    }

    /**
     * The text as a file path: "\\" becomes "/", characters that file names cannot hold become
     * "_"; with toLowerCase the path is also lower case.
     */
    public static String convertStringIntoFilePath(String value, boolean toLowerCase)
    {
        if (value == null)
            return null;
        String result = value.replace('\\', '/').replaceAll("[^A-Za-z0-9_./\\-]", "_");
        return toLowerCase ? result.toLowerCase(Locale.ROOT) : result;
    }

    /** The display string of a value without format: its text, "" for null. */
    public static String convertObject2DisplayString(Object value)
    {
        return value == null ? "" : value.toString();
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

    /** Joins the values with the separator. */
    public static String encodeCSV(Collection<String> values, String separator)
    {
        return String.join(separator, values.stream().map(v -> v == null ? "" : v).toList());
    }
}
