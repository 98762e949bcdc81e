/*
 * Holds the sub bean and list bean name arrays given to the constructor; the getters return those
 * same array references, not copies.
 */
package org.daltenia.ccaddons.dof.util;

/**
 * Information about possible sub beans and list object
 * 
 *
 */
public class DOFBeanInfo
{
    String[] m_subBeans;
    
    String[] m_listBeans;

    public DOFBeanInfo(String[] subBeans, String[] listBeans)
    {
        m_subBeans = subBeans;
        m_listBeans = listBeans;
    }

    public String[] getSubBeans()
    {
        return m_subBeans;
    }

    public String[] getListBeans()
    {
        return m_listBeans;
    }
    
}
