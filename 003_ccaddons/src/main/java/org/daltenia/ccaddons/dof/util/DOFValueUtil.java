/*
 * Converts DOF property values between three forms: the string form, the in-memory form typed by
 * the property's data class, and the external form typed by its persistence data class. It also
 * picks display formats per property. Inbound values pass through an optional data converter, then
 * class coercion and trimming. Outbound values go the reverse way, with coercion on both sides of
 * the converter. All class coercion funnels into convertObjectToDataClass, which bridges types
 * through a string, and small helpers build key strings, strip HTML and split words.
 */
package org.daltenia.ccaddons.dof.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFDataConverter;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyCalendarFieldUI;
import org.daltenia.util.valuemgmt.ValueManager;

public class DOFValueUtil {

    /**
     * Result of getFormatForProperty; a null field means no setting of that kind, e.g. number
     * formats carry no time zone and date formats no mask.
     */
    public static class FormatForPropertyResponse {
        public String format;
        public String formatMask;
        public String align;
        public String timeZone;

        public FormatForPropertyResponse(String format, String formatMask, String align, String timeZone) {
            this.format = format;
            this.formatMask = formatMask;
            this.align = align;
            this.timeZone = timeZone;
        }
    }

    /**
     * tranforms a string value into an object value, based on the property type
     */
    /*
     *****************************************************************************************
     *****************************************************************************************
     * Value conversion support
     *
     *****************************************************************************************
     *****************************************************************************************
     */
    public static Object toObject(DOFPropertyType property, String value) {
        if (value == null) {
            return null;
        }
        // DATE and TIME both parse into java.util.Date; ENUM parses with the property's own enum
        // class, and a data class with no case here hands the string back unchanged.
        switch (property.readDataClass()) {
        case STRING:
            return value;
        case INTEGER:
            return ValueManager.convertStringIntoObject(value, Integer.class);
        case LONG:
            return ValueManager.convertStringIntoObject(value, Long.class);
        case FLOAT:
            return ValueManager.convertStringIntoObject(value, Float.class);
        case DOUBLE:
            return ValueManager.convertStringIntoObject(value, Double.class);
        case BIGDECIMAL:
            return ValueManager.convertStringIntoObject(value, BigDecimal.class);
        case BIGINTEGER:
            return ValueManager.convertStringIntoObject(value, BigInteger.class);
        case BOOLEAN:
            return ValueManager.convertStringIntoObject(value, Boolean.class);
        case DATE:
            return ValueManager.convertStringIntoObject(value, Date.class);
        case TIME:
            return ValueManager.convertStringIntoObject(value, Date.class);
        case ENUM:
            return ValueManager.convertStringIntoObject(value, property.readEnumClass());
        default:
            // should not happen ...
            return value;
        }
    }

    /**
     * transforms an object value into a string value
     */
    public static String toString(DOFPropertyType property, Object value) {
        if (value == null) {
            return null;
        }
        /*
         * Direct conversion - we dont need the property knowledge there ...
         */
        return ValueManager.convertObject2ValueString(value);
    }

    /**
     * transforms content into display string, e.g. for a specific date value it transforms it into the right date format here
     */
    public static String toDisplayString(DOFPropertyType property, Object value) {
        if (value == null) {
            return null;
        }
        // Only format, mask and time zone are passed on; the alignment in the response is not used
        // for the display string.
        FormatForPropertyResponse f = getFormatForProperty(property);
        return ValueManager.convertObject2DisplayString(value, f.format, f.formatMask, f.timeZone, false);
    }

    /**
     * returns the standard format for the property
     */
    public static FormatForPropertyResponse getFormatForProperty(DOFPropertyType propertyType) {
        /*
         * Bigdecimal & double (with standard format settings)
         */
        if (propertyType.readDataClass() == DOFENUMDataClass.BIGDECIMAL || propertyType.readDataClass() == DOFENUMDataClass.FLOAT || propertyType.readDataClass() == DOFENUMDataClass.DOUBLE) {
            // Each default below is replaced only by a non-null setting on the property, so a
            // property with only the mask "dec4" set yields ("bigdecimal", "dec4", "right", null).
            String format = "bigdecimal";
            String formatmask = "dec2";
            String align = "right";
            if (propertyType.getFormat() != null) {
                format = propertyType.getFormat();
            }
            if (propertyType.getFormatMask() != null) {
                formatmask = propertyType.getFormatMask();
            }
            if (propertyType.getAlign() != null) {
                align = propertyType.getAlign();
            }
            return new FormatForPropertyResponse(format, formatmask, align, null);
        }
        /*
         * long, int, ...
         */
        if (propertyType.readDataClass() == DOFENUMDataClass.INTEGER || propertyType.readDataClass() == DOFENUMDataClass.LONG || propertyType.readDataClass() == DOFENUMDataClass.BIGINTEGER) {
            // Whole-number properties edited with the calendar field are formatted as dates with a
            // time zone, so a LONG with that editor and no settings yields ("date", null, its own
            // align, the default zone ID); align has no "right" default here.
            if (propertyType.readEditorClass() == DOFPropertyCalendarFieldUI.class) {
                String format = "date";
                if (propertyType.getFormat() != null) {
                    format = propertyType.getFormat();
                }
                return new FormatForPropertyResponse(format, null, propertyType.getAlign(), findTimeZone(propertyType));
            } else {
                String format = "int";
                String align = "right";
                if (propertyType.getFormat() != null) {
                    format = propertyType.getFormat();
                }
                if (propertyType.getAlign() != null) {
                    align = propertyType.getAlign();
                }
                return new FormatForPropertyResponse(format, null, align, null);
            }
        }
        /*
         * date
         */
        if (propertyType.readDataClass() == DOFENUMDataClass.DATE) {
            // Dates, times and booleans get no mask and no alignment, but each still carries a
            // resolved time zone.
            String format = "date";
            if (propertyType.getFormat() != null) {
                format = propertyType.getFormat();
            }
            return new FormatForPropertyResponse(format, null, null, findTimeZone(propertyType));
        }

        /*
         * time
         */
        if (propertyType.readDataClass() == DOFENUMDataClass.TIME) {
            String format = "time";
            if (propertyType.getFormat() != null) {
                format = propertyType.getFormat();
            }
            return new FormatForPropertyResponse(format, null, null, findTimeZone(propertyType));
        }

        /*
         * boolean
         */
        if (propertyType.readDataClass() == DOFENUMDataClass.BOOLEAN) {
            String format = "boolean";
            if (propertyType.getFormat() != null) {
                format = propertyType.getFormat();
            }
            return new FormatForPropertyResponse(format, null, null, findTimeZone(propertyType));
        }

        /*
         * remaining properties not handled
         */
        if (propertyType.readEditorClass() == DOFPropertyCalendarFieldUI.class) {
            // Any other data class, such as STRING or ENUM, is formatted as a date only when the
            // calendar editor is used; otherwise every field of the response is null.
            String format = "date";
            if (propertyType.getFormat() != null) {
                format = propertyType.getFormat();
            }
            return new FormatForPropertyResponse(format, null, null, findTimeZone(propertyType));
        }
        return new FormatForPropertyResponse(null, null, null, null);
    }

    /**
     * Returns the property's own zone ID when set, otherwise the JVM default zone's ID, so date,
     * time and boolean formats never carry a null zone.
     */
    public static String findTimeZone(DOFPropertyType propertyType) {
        if (propertyType.getTimeZone() != null) {
            return propertyType.getTimeZone();
        }
        return TimeZone.getDefault().getID();
    }

    /**
     * gets back a string composed as a key list of the object
     */
    public static String readKeyOfObject(DOFObject object) {
        // Key values are joined with ";" in the order findKeyPropertyTypes returns them, each
        // rendered by toString; no key properties gives "", and a null value is appended by
        // StringBuffer as the text "null".
        StringBuffer result = new StringBuffer();
        DOFObjectType objectType = object.getObjectType();
        for (DOFPropertyType pt : objectType.findKeyPropertyTypes()) {
            Object value = object.getPropertyValue(pt.getId());
            // The separator depends on the buffer length, so an empty first value adds no ";"
            // before the second.
            if (result.length() > 0) {
                result.append(";");
            }
            result.append(toString(pt, value));
        }
        return result.toString();
    }

    /**
     * value is set into object
     */
    public static void setExternalValueIntoInstance(DOFObject instance, DOFPropertyType propertyType, Object value) {
        // The value is converted to the in-memory form first, so the instance holds the property's
        // data class rather than the external one.
        value = convertValueFromExternalValue(propertyType, value);
        instance.setPropertyValue(propertyType.getId(), value);
    }

    public static Object convertValueFromExternalValue(DOFPropertyType propertyType, Object value) {
        // A data converter, when the property defines one, sees the raw external value before any
        // class coercion; coercion to the property's data class follows, so a converter may return
        // any type that coercion can turn into it.
        IDOFDataConverter dc = DOFUtil.createDataConverter(propertyType);
        if (dc != null) {
            value = dc.convertValueToDOF(value, propertyType);
        }
        value = convertValueClassToDOF(propertyType, value);

        /*
         * removes trailing whitespace from string values if the property requests trimming
         */
        if (value != null && value instanceof String && propertyType.getTrimStringPersistence()) {
            // Only the end is trimmed: "  ab \t" becomes "  ab". The trim runs after coercion, so
            // values that only became strings there are trimmed too.
            value = ((String) value).replaceAll("\\s+$", "");
        }

        return value;
    }

    public static Object convertValueToExternalValue(DOFPropertyType propertyType, Object value) {
        // Outbound is the reverse of convertValueFromExternalValue: coerce to the persistence data
        // class, let the converter map it, then coerce again because the converter's result may be
        // of another class; without a converter only the first coercion applies.
        value = convertValueClassFromDOF(propertyType, value);
        IDOFDataConverter dc = DOFUtil.createDataConverter(propertyType);
        if (dc != null) {
            value = dc.convertValueFromDOF(value, propertyType);
            value = convertObjectToDataClass(value, propertyType.readDataClassPersistence());
        }
        return value;
    }

    /**
     * reads the property value from the object, converted into its external representation
     */
    public static Object getExternalValueFromInstance(DOFObject instance, DOFPropertyType propertyType) {
        Object result = instance.getPropertyValue(propertyType.getId());
        // A null value is replaced by the property's null-value persistence setting, first coerced
        // to the in-memory data class so it takes the same outbound path as a real value.
        if (result == null) {
            if (propertyType.getNullValuePersistence() != null) {
                result = convertValueClassToDOF(propertyType, propertyType.getNullValuePersistence());
            }
        }
        result = convertValueToExternalValue(propertyType, result);
        return result;
    }

    public static String removeAllHtmlTags(String html) {
        if (html == null) {
            return null;
        }
        // Steps run in order: carriage returns are dropped and raw line breaks become spaces
        // before "<br>" becomes a line break, so only "<br>" yields a newline; "a\n<b>b</b><br>c"
        // becomes "a b\nc".
        html = html.replaceAll("\r", "");
        html = html.replaceAll("\n", " ");
        html = html.replaceAll("<br>", "\n");

        // The non-greedy pattern removes each tag separately and keeps the text between tags;
        // "<br/>" or "<BR>" does not match the earlier step and is removed here without a newline.
        html = html.replaceAll("\\<.*?\\>", "");

        html = html.trim();
        return html;
    }

    /*
     *****************************************************************************************
     *****************************************************************************************
     * automatic conversion of class types
     *
     *****************************************************************************************
     *****************************************************************************************
     */
    private static Object convertValueClassToDOF(DOFPropertyType propertyType, Object value) {

        // Coerces into the in-memory class given by readDataClass; a null data class leaves the
        // value as it is.
        DOFENUMDataClass todc = propertyType.readDataClass();
        Object result = value;
        if (todc != null) {
            result = convertObjectToDataClass(result, todc);
        }
        return result;
    }

    private static Object convertValueClassFromDOF(DOFPropertyType propertyType, Object value) {
        // Same as convertValueClassToDOF but targets the persistence data class.
        DOFENUMDataClass todc = propertyType.readDataClassPersistence();
        Object result = value;
        if (todc != null) {
            result = convertObjectToDataClass(result, todc);
        }
        return result;
    }

    private static Object convertObjectToDataClass(Object value, DOFENUMDataClass dataClass) {
        if (value == null) {
            return null;
        }
        if (dataClass == null) {
            return value;
        }
        // Only an exact class match short-circuits; any other value, subclasses included, is
        // rebuilt from its string form.
        Class c = dataClass.getJavaClass();
        if (value.getClass() == c) {
            return value;
        }
        String valueString = null;
        // Dates are bridged as epoch milliseconds, so a Date with getTime() 1000 becomes "1000",
        // then 1000L for LONG or an equal Date for DATE and TIME.
        if (Date.class.isAssignableFrom(value.getClass())) {
            valueString = ((Date) value).getTime() + "";
        } else {
            valueString = value.toString();
        }
        switch (dataClass) {
        case STRING:
            return valueString;
        case INTEGER:
            // The numeric and boolean decodes receive 0, 0L, 0f, 0d or false as their second
            // argument, while BigDecimal and BigInteger use their constructors, which throw
            // NumberFormatException on text such as "1.5" for BIGINTEGER.
            return ValueManager.decodeInt(valueString, 0);
        case LONG:
            return ValueManager.decodeLong(valueString, 0l);
        case FLOAT:
            return ValueManager.decodeFloat(valueString, 0f);
        case DOUBLE:
            return ValueManager.decodeDouble(valueString, 0d);
        case BIGDECIMAL:
            return new BigDecimal(valueString);
        case BIGINTEGER:
            return new BigInteger(valueString);
        case BOOLEAN:
            return ValueManager.decodeBoolean(valueString, false);
        case DATE:
            return new Date(ValueManager.decodeLong(valueString, 0l));
        case TIME:
            return new Date(ValueManager.decodeLong(valueString, 0l));
        // Any other data class, such as ENUM, returns the original value, not its string.
        default:
            return value;
        }
    }

    public static List<String> getContainedWords(String s) {
        List<String> result = new ArrayList<String>();
        if (s != null) {
            // StringTokenizer splits on space, tab, newline, carriage return and form feed and
            // yields no empty tokens, so "a  b\tc" gives [a, b, c]; null or blank input gives an
            // empty list.
            StringTokenizer st = new StringTokenizer(s);
            while (st.hasMoreTokens()) {
                result.add(st.nextToken());
            }
        }
        return result;
    }

}
