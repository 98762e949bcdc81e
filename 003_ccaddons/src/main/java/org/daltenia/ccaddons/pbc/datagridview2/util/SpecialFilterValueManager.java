/*
 * Maps symbolic filter keywords such as TODAY or FARPAST to epoch-millisecond strings in a given
 * time zone, and lists localized labels for them. Callers reach a replaceable static instance.
 * isSpecialDateValue recognizes a keyword, and convertSpecialDateValue turns it into a millisecond
 * string while passing any other text through unchanged. fillSpecialValuesVVS loads keyword/label
 * pairs, using a bundle picked by the session locale.
 */
package org.daltenia.ccaddons.pbc.datagridview2.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.daltenia.ccaddons.pbc.datagridview2.DGVFromToSelector;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

public class SpecialFilterValueManager {

    public static String SPECIAL_TODAY = "TODAY";
    public static String SPECIAL_YESTERDAY = "YESTERDAY";
    public static String SPECIAL_TOMORROW = "TOMORROW";
    public static String SPECIAL_NOW = "NOW";
    public static String SPECIAL_FARFUTURE = "FARFUTURE";
    public static String SPECIAL_FARPAST = "FARPAST";
    /**
     * isSpecialDateValue scans only this array, so a keyword missing from it is not recognized
     * even if convertSpecialDateValue handles it.
     */
    public static String ALL_SPECIAL_VALUES[] = new String[] { SPECIAL_TODAY, SPECIAL_YESTERDAY,
            SPECIAL_TOMORROW, SPECIAL_NOW, SPECIAL_FARFUTURE, SPECIAL_FARPAST };

    private static SpecialFilterValueManager s_instance = new SpecialFilterValueManager();

    public static SpecialFilterValueManager instance() {
        return s_instance;
    }

    
    public static void initialize (SpecialFilterValueManager p_instance)
    {
        s_instance = p_instance;
    }
    
    public boolean isSpecialDateValue(String p_filterValue) {
        for (String sv : ALL_SPECIAL_VALUES) {
            // Calling equals on the constant makes a null filter value simply yield false.
            if (sv.equals(p_filterValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Will translate string value into current millis of day represented by the special
     */
    public String convertSpecialDateValue(String p_filterValue, String p_timeZone) {
        // LOCAL is mapped to UTC before the null check, so only a missing zone falls back to the
        // JVM default zone.
        if ("LOCAL".equals(p_timeZone)) {
            p_timeZone = "UTC";
        }
        if (p_timeZone == null) {
            p_timeZone = TimeZone.getDefault().getID();
        }
        if (p_filterValue == null) {
            return null;
        }
        if (SpecialFilterValueManager.SPECIAL_TODAY.equals(p_filterValue)) {
            return "" + ValueManager.createToday(p_timeZone).getTime();
        }
        if (SpecialFilterValueManager.SPECIAL_YESTERDAY.equals(p_filterValue)) {
            return "" + ValueManager.createTodayPlus(p_timeZone, -1).getTime();
        }
        if (SpecialFilterValueManager.SPECIAL_TOMORROW.equals(p_filterValue)) {
            return "" + ValueManager.createTodayPlus(p_timeZone, +1).getTime();
        }
        // NOW ignores the zone because epoch milliseconds are the same in every zone.
        if (SpecialFilterValueManager.SPECIAL_NOW.equals(p_filterValue)) {
            return "" + System.currentTimeMillis();
        }
        if (SpecialFilterValueManager.SPECIAL_FARFUTURE.equals(p_filterValue)) {
            return "" + createFarFutureDate(p_timeZone);
        }
        if (SpecialFilterValueManager.SPECIAL_FARPAST.equals(p_filterValue)) {
            return "" + createFarPastDate(p_timeZone);
        }
        // Text that is no keyword, such as an already numeric value, is returned unchanged, so
        // callers can pass every filter value through here.
        return p_filterValue;
    }

    /**
     * NOW is not offered here, so it can be converted but not picked from this list.
     */
    public void fillSpecialValuesVVS(ValidValuesBinding p_vvb) {
        ResourceBundle rb = findTextResourceBundle();
        p_vvb.addValidValue(SPECIAL_TODAY, findLiteral(rb, "Today"));
        p_vvb.addValidValue(SPECIAL_YESTERDAY, findLiteral(rb, "Yesterday"));
        p_vvb.addValidValue(SPECIAL_TOMORROW, findLiteral(rb, "Tomorrow"));
        p_vvb.addValidValue(SPECIAL_FARPAST, findLiteral(rb, "FarPast"));
        p_vvb.addValidValue(SPECIAL_FARFUTURE, findLiteral(rb, "FarFuture"));
    }

    /**
     * Any failure to resolve the key, including a null bundle or a missing entry, falls back to
     * the key itself, so FarPast is then shown as FarPast.
     */
    private String findLiteral(ResourceBundle p_rb, String p_key) {
        try {
            return p_rb.getString(p_key);
        } catch (Throwable t) {
            return p_key;
        }
    }

    /**
     * The labels come from the bundle named after the from-to selector class, in the session
     * locale, loaded through the hot-deploy class loader.
     */
    private ResourceBundle findTextResourceBundle() {
        Locale loc = HttpSessionAccess.getCurrentLocale();
        ResourceBundle result = ResourceBundle.getBundle(DGVFromToSelector.class.getName(), loc,
                HotDeployManager.currentClassLoader());
        return result;
    }

    private long createFarFutureDate(String p_timeZone) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(p_timeZone));
        // clear() resets every field, so the result is midnight starting 31 December 2199 (month
        // 11 is December) in the zone, not the current time of day.
        cal.clear();
        cal.set(Calendar.YEAR, 2199);
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        return cal.getTimeInMillis();
    }

    private long createFarPastDate(String p_timeZone) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(p_timeZone));
        cal.clear();
        // Month 0 is January, giving midnight of 1 January 1900; an unknown zone ID makes
        // TimeZone.getTimeZone use GMT.
        cal.set(Calendar.YEAR, 1900);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

}
