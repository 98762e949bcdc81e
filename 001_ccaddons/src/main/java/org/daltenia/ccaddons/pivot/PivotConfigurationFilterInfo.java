/*
 * Pairs a filter id with an int filter type. It is a plain bean that JAXB maps through its getters
 * and setters inside PivotConfiguration's filter-info list.
 */
package org.daltenia.ccaddons.pivot;

public class PivotConfigurationFilterInfo
{

    String m_id;

    int m_filterType;

    /**
     * JAXB uses this constructor to create instances on import.
     */
    public PivotConfigurationFilterInfo()
    {

    }

    public PivotConfigurationFilterInfo(String id, int filterType)
    {
        m_id = id;
        m_filterType = filterType;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }

    public int getFilterType()
    {
        return m_filterType;
    }

    public void setFilterType(int filterType)
    {
        m_filterType = filterType;
    }

}
