/*
 * Holds one exported pivot cell as exactly one of three kinds, a single text, a list of values
 * exported as numbers with optional per value format masks, or a list of texts, plus an optional
 * color.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.util.List;

public class PivotExportCellValue
{
    /**
     * Kind tags stored in i_isNumber; each constructor sets one of them.
     */
    static final int ISSINGLETEXT = 0;
    static final int ISNUMBERLIST = 1;
    static final int ISTEXTLIST = 2;

    /**
     * A String for the single text kind, otherwise a List; getters only cast, so callers must test
     * the kind first.
     */
    Object i_value;
    int i_isNumber = ISSINGLETEXT;
    String i_color;

    /**
     * Matched to list values by position; null for text lists.
     */
    List<String> i_formatmasks;

    public PivotExportCellValue(
            String a_value,
            String a_color)
    {
        i_value = a_value;
        i_isNumber = ISSINGLETEXT;
        i_color = a_color;
    }

    public PivotExportCellValue(
            List<Object> a_valuelist,
            String a_color,
            List<String> a_formatmasks)
    {
        i_value = a_valuelist;
        i_isNumber = ISNUMBERLIST;
        i_color = a_color;
        i_formatmasks = a_formatmasks;
    }
    
    public PivotExportCellValue(
            List<String> a_valuelist,
            String a_color)
    {
        i_value = a_valuelist;
        i_isNumber = ISTEXTLIST;
        i_color = a_color;
        i_formatmasks = null;
    }

    /**
     * Serves both list kinds; a text list is returned through an unchecked cast.
     */
    public List<Object> getValueAsObjectList()
    {
        return (List<Object>) i_value;
    }

    public String getValueAsString()
    {
        return (String) i_value;
    }

    public boolean isNumber()
    {
        if (i_isNumber == ISNUMBERLIST)
        {
            return true;
        }
        return false;
    }

    public boolean isString()
    {
        if (i_isNumber == ISSINGLETEXT)
        {
            return true;
        }
        return false;
    }

    public boolean isStringList()
    {
        if (i_isNumber == ISTEXTLIST)
        {
            return true;
        }
        return false;
    }

    public String getColor()
    {
        return i_color;
    }

    public List<String> getFormatmasks()
    {
        return i_formatmasks;
    }

}
