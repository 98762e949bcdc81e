/*
 * Describes one key attribute used to group pivot data, with a flag for showing subtotals and an
 * int sort order.
 */
package org.daltenia.ccaddons.pivot;

public class PivotKey
{
    PivotAttribute m_keyAttribute;
    boolean m_showSubTotals;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    int m_sortOrder = 0;

    public PivotKey(PivotAttribute keyAttribute, boolean showSubTotals)
    {
        m_keyAttribute = keyAttribute;
        m_showSubTotals = showSubTotals;
    }

    /**
     * Same as the two-argument form but also sets the sort order; the attribute reference is kept
     * as given.
     */
    public PivotKey(PivotAttribute keyAttribute, boolean showSubTotals, int sortOrder)
    {
        m_keyAttribute = keyAttribute;
        m_showSubTotals = showSubTotals;
        m_sortOrder = sortOrder;
    }

    public PivotAttribute getKeyAttribute()
    {
        return m_keyAttribute;
    }

    public void setKeyAttribute(PivotAttribute keyAttribute)
    {
        m_keyAttribute = keyAttribute;
    }

    public boolean getShowSubTotals()
    {
        return m_showSubTotals;
    }

    public void setShowSubTotals(boolean showSubTotals)
    {
        m_showSubTotals = showSubTotals;
    }

    public int getSortOrder()
    {
        return m_sortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        m_sortOrder = sortOrder;
    }
}
