/*
 * Records one key attribute placement: its id, an int sort order and whether subtotals are shown.
 * PivotConfiguration keeps lists of these for the left and top axes, and JAXB maps them through
 * the getters and setters.
 */
package org.daltenia.ccaddons.pivot;

public class PivotConfigurationKey
{
    
    String m_id;
    
    /**
     * These defaults, sort order 0 and subtotals shown, apply to new objects and to imported
     * elements that leave these values out.
     */
    int m_sortOrder = 0;
    
    boolean m_showSubTotals = true;
    
    public PivotConfigurationKey()
    {
        
    }
    
    /**
     * The arguments come in the order id, showSubTotals, sortOrder, which differs from the field
     * order. Because the last two differ in type, swapping them does not compile.
     */
    public PivotConfigurationKey(String id, boolean showSubTotals, int sortOrder)
    {
        m_id = id;
        m_showSubTotals = showSubTotals;
        m_sortOrder = sortOrder;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }

    public int getSortOrder()
    {
        return m_sortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        m_sortOrder = sortOrder;
    }

    public boolean getShowSubTotals()
    {
        return m_showSubTotals;
    }

    public void setShowSubTotals(boolean showSubTotals)
    {
        m_showSubTotals = showSubTotals;
    }
    
}
