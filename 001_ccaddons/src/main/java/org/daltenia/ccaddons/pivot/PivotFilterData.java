/*
 * Holds a filter on one pivot attribute: a set of value strings and a mode that either removes the
 * listed values or keeps only them. Values are turned into strings the same way when added,
 * removed or checked, so callers can pass raw values or IPivotIdText items.
 */
package org.daltenia.ccaddons.pivot;

import java.util.HashSet;
import java.util.Set;

public class PivotFilterData
{
    /**
     * Any filter type other than 0 behaves as show-listed mode in the checks below.
     */
    public static final int FILTERTYPE_REMOVELISTEDVALUES = 0;
    public static final int FILTERTYPE_SHOWLISTEDVALUES = 1;

    PivotAttribute m_attribute;

    /**
     * The getter returns this set itself and the setter stores the given set, so changes are
     * shared with the caller.
     */
    Set<String> m_filterValues = new HashSet<String>();

    int m_filterType = FILTERTYPE_REMOVELISTEDVALUES;

    public PivotFilterData()
    {

    }

    public PivotFilterData(PivotAttribute attribute)
    {
        m_attribute = attribute;
    }

    public PivotAttribute getAttribute()
    {
        return m_attribute;
    }

    public void setAttribute(PivotAttribute attribute)
    {
        m_attribute = attribute;
    }

    public Set<String> getFilterValues()
    {
        return m_filterValues;
    }

    public void setFilterValues(Set<String> filterValues)
    {
        m_filterValues = filterValues;
    }

    /**
     * IPivotIdText items are keyed by getStringOfId; other values, or items whose id string is
     * null, use string concatenation, so a null value becomes "null".
     */
    public void addFilterValue(Object value)
    {
        String s = null;
        if (value instanceof IPivotIdText)
            s = ((IPivotIdText) value).getStringOfId();
        if (s == null)
            s = value + "";
        m_filterValues.add(s);
    }

    public void removeFilterValue(Object value)
    {
        String s = null;
        if (value instanceof IPivotIdText)
            s = ((IPivotIdText) value).getStringOfId();
        if (s == null)
            s = value + "";
        m_filterValues.remove(s);
    }

    /**
     * Returns true when the value is to be hidden. Example: with set {"A"}, remove mode hides only
     * "A", while show mode hides every value except "A".
     */
    public boolean checkIfValueIsFiltered(Object value)
    {
        String s = null;
        if (value instanceof IPivotIdText)
            s = ((IPivotIdText) value).getStringOfId();
        if (s == null)
            s = value + "";
        boolean contained = m_filterValues.contains(s);
        if (m_filterType == FILTERTYPE_REMOVELISTEDVALUES)
        {
            return contained;
        }
        else
        {
            return !contained;
        }
    }

    public int findNumberOfFilterValuesAsInt()
    {
        return m_filterValues.size();
    }

    /**
     * Prefixes the count with - in remove mode and + otherwise, e.g. "-3" or "+3".
     */
    public String findNumberOfFilterValuesAsString()
    {
        if (m_filterType == FILTERTYPE_REMOVELISTEDVALUES)
        {
            return "-" + m_filterValues.size();
        }
        else
            return "+" + m_filterValues.size();
    }

    public int getFilterType()
    {
        return m_filterType;
    }

    public void setFilterType(int filterType)
    {
        this.m_filterType = filterType;
    }

}
