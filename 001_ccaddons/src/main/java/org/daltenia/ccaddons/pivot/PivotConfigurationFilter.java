/*
 * Pairs a filter id with a key string. It is a plain bean that JAXB maps through its getters and
 * setters wherever it appears in PivotConfiguration's filter list.
 */
package org.daltenia.ccaddons.pivot;

public class PivotConfigurationFilter
{

    String m_id;

    String m_keyString;

    /**
     * JAXB uses this constructor to create instances on import.
     */
    public PivotConfigurationFilter()
    {

    }

    public PivotConfigurationFilter(String id, String keyString, int filterType)
    {
        m_id = id;
        m_keyString = keyString;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }

    public String getKeyString()
    {
        return m_keyString;
    }

    public void setKeyString(String keyString)
    {
        m_keyString = keyString;
    }

}
