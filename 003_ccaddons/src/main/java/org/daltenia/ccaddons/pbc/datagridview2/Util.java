/*
 * Derives default display settings for grid columns from bean property types. One shared instance
 * is reached through instance() and can be swapped with initInstance, so every later instance()
 * call uses the replacement's proposals. Property lookup goes through BeanIntrospector and uses
 * the getter's return type. Any Throwable there is swallowed, and the caller gets the default
 * answer: null, or a PropertyFormatData with only the default width. Format names set here, such
 * as float and double, are the ones the range filter checks for its tolerance.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.TimeZone;

import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.valuemgmt.ValueManager;

public class Util {

    /**
     * Pixel widths per type group: LocalDate and LocalTime get the narrow width, while
     * java.util.Date and LocalDateTime get the wide one.
     */
    private static final int s_pixelWidthNumber = 80;
    private static final int s_pixelWidthDate = 80;
    private static final int s_pixelWidthDateTime = 150;
    private static final int s_pixelWidthBoolean = 50;

    public static final int PIXELWIDTHDEFAULT = 80;

    /**
     * Not final, so initInstance can replace it for all later instance() calls.
     */
    private static Util s_instance = new Util();

    public static Util instance() {
        return s_instance;
    }

    public static void initInstance(Util instance) {
        s_instance = instance;
    }

    /**
     * Shall propose the text for the placeholder within the filter text fields
     * 
     * @return null - default placeholder text, otherwise the proposed placeholder
     * filter
     */
    public String proposeSearchFieldPlaceHolder(Class clazz, String propertyName) {
        // Only boolean properties get a placeholder; other types, unknown properties and
        // introspection errors return null.
        if (clazz == null) {
            return null;
        }
        if (propertyName == null) {
            return null;
        }
        try {
            BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(clazz, propertyName);
            if (pii == null) {
                return null;
            }
            Class retType = pii.getGetter().getReturnType();
            if (retType == Boolean.class || retType == boolean.class) {
                return "+/-";
            }
        } catch (Throwable e) {
        }
        // Also reached after any Throwable from introspection, which is swallowed.
        return null;
    }

    /**
     * Proposes format, alignment and pixel width derived from the property's type.
     */
    public PropertyFormatData proposePropertyFormatData(Class clazz, String propertyName) {

        // Returned as is on early exit: null format, mask, alignment and timezone, and width 80.
        PropertyFormatData result = new PropertyFormatData();

        if (clazz == null) {
            return result;
        }
        if (propertyName == null) {
            return result;
        }

        try {
            BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(clazz, propertyName);
            if (pii == null) {
                return result;
            }

            Class retType = pii.getGetter().getReturnType();
            // Each branch accepts both the primitive and the boxed type; integer types get no
            // mask, while float, double and BigDecimal get dec2.
            if (retType == Integer.class || retType == int.class) {
                result.setAlign("right");
                result.setFormat("int");
                result.setPixelWidth(s_pixelWidthNumber);
            } else if (retType == Short.class || retType == short.class) {
                result.setAlign("right");
                result.setFormat("short");
                result.setPixelWidth(s_pixelWidthNumber);
            } else if (retType == Long.class || retType == long.class) {
                result.setAlign("right");
                result.setFormat("long");
                result.setPixelWidth(s_pixelWidthNumber);
            } else if (retType == BigInteger.class) {
                result.setAlign("right");
                result.setFormat("biginteger");
                result.setPixelWidth(s_pixelWidthNumber);
            } else if (retType == Float.class || retType == float.class) {
                result.setAlign("right");
                result.setFormat("float");
                result.setFormatmask("dec2");
                result.setPixelWidth(s_pixelWidthNumber);
            } else if (retType == Double.class || retType == double.class) {
                result.setAlign("right");
                result.setFormat("double");
                result.setFormatmask("dec2");
                result.setPixelWidth(s_pixelWidthNumber);
            } else if (retType == BigDecimal.class) {
                result.setAlign("right");
                result.setFormat("bigdecimal");
                result.setFormatmask("dec2");
                result.setPixelWidth(s_pixelWidthNumber);
            } else if (Date.class.isAssignableFrom(retType)) {
                result.setFormat("date");
                result.setTimezone(TimeZone.getDefault().getID());
                result.setPixelWidth(s_pixelWidthDateTime);
            } else if (retType == LocalDate.class) {
                result.setFormat("date");
                result.setTimezone("LOCAL");
                result.setPixelWidth(s_pixelWidthDate);
            } else if (retType == LocalDateTime.class) {
                result.setFormat("datetime");
                result.setTimezone("LOCAL");
                result.setPixelWidth(s_pixelWidthDateTime);
            } else if (retType == LocalTime.class) {
                result.setFormat("time");
                result.setTimezone("LOCAL");
                result.setPixelWidth(s_pixelWidthDate);
            } else if (retType == Boolean.class || retType == boolean.class) {
                result.setFormat("boolean");
                result.setPixelWidth(s_pixelWidthBoolean);
            } else {
                result.setPixelWidth(PIXELWIDTHDEFAULT);
            }

        } catch (Throwable e) {
        }
        // Reached also after a swallowed Throwable; since every setter runs only after
        // introspection returns, that result is the default object.
        return result;

    }

    /**
     * @return - true if filter matches, false otherwise
     */
    public boolean checkIfStringMatchesSearchStringAND(Object valueObject, String valueString, String filterText) {
        return ValueManager.checkIfStringMatchesSearchStringAND(valueString, filterText);
    }

    /**
     * Same as the no-argument constructor: no format, mask or timezone, width 80.
     */
    public PropertyFormatData proposePropertyFormatDataString() {
        PropertyFormatData result = new PropertyFormatData();
        return result;
    }

}
