/*
 * Maps a property type to the filter item classes that may be offered for it, and to the page file
 * suffix of its filter editor. Both methods decide mainly by the property's data class; the suffix
 * method first looks at an explicit editor class.
 */
package org.daltenia.ccaddons.dof.util;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemEquals;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemEqualsToday;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromTo;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromToToday;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyCalendarFieldUI;
import org.daltenia.ccaddons.dof.pbc.DOFPropertyCheckBoxUI;

public class DOFFilterUtil {

    /**
     * These arrays are shared static objects returned directly, so every caller gets the same
     * array instance.
     */
    static Class[] FILTERS_BOOLEAN = new Class[] { DOFObjectFilterItemEquals.class };

    static Class[] FILTERS_STRING = new Class[] { DOFObjectFilterItemLike.class, DOFObjectFilterItemEquals.class, DOFObjectFilterItemFromTo.class };

    static Class[] FILTERS_VALUE = new Class[] { DOFObjectFilterItemEquals.class, DOFObjectFilterItemFromTo.class };

    /**
     * Only DATE adds the "today" variants to equals and from/to.
     */
    static Class[] FILTERS_DATE = new Class[] { DOFObjectFilterItemEquals.class, DOFObjectFilterItemFromTo.class, DOFObjectFilterItemEqualsToday.class,
                DOFObjectFilterItemFromToToday.class };

    public static Class[] getFilterTypesForPropertyType(DOFPropertyType pt) {
        DOFENUMDataClass dc = pt.readDataClass();
        // Every data class other than STRING, BOOLEAN and DATE, TIME included, falls to
        // FILTERS_VALUE; a null data class makes the switch throw a NullPointerException.
        switch (dc) {
        case STRING:
            return FILTERS_STRING;
        case BOOLEAN:
            return FILTERS_BOOLEAN;
        case DATE:
            return FILTERS_DATE;
        default:
            return FILTERS_VALUE;
        }
    }

    public static String findPageExtensionForFiterItem(DOFPropertyType pt) {
        String result = null;
        // An explicit calendar or checkbox editor wins; any other editor, or none, falls through
        // to the choice by data class below.
        Class editorClass = pt.readEditorClass();
        if (editorClass != null) {
            if (editorClass == DOFPropertyCalendarFieldUI.class) {
                result = "_calendarfield.xml";
            } else if (editorClass == DOFPropertyCheckBoxUI.class) {
                result = "_checkbox.xml";
            }
        }
        if (result == null) {
            if (pt.readDataClass() == DOFENUMDataClass.STRING) {
                // STRING uses the plain page, so its suffix is just ".xml".
                result = ".xml";
            } else if (pt.readDataClass() == DOFENUMDataClass.BOOLEAN) {
                result = "_checkbox.xml";
            } else if (pt.readDataClass() == DOFENUMDataClass.DATE || pt.readDataClass() == DOFENUMDataClass.TIME) {
                // DATE and TIME share the calendar page, e.g. a TIME property without a special
                // editor gets "_calendarfield.xml"; all remaining classes get
                // "_formattedfield.xml".
                result = "_calendarfield.xml";
            } else {
                result = "_formattedfield.xml";
            }
        }
        return result;
    }
}
