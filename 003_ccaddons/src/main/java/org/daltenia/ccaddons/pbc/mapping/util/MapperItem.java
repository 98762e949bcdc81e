/*
 * Holds one entry of a mapping: a page bean used as its content and a string id. The id starts as
 * a new UUID for each instance, and setId replaces it with a value the caller chooses.
 */
package org.daltenia.ccaddons.pbc.mapping.util;

import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class MapperItem
{
    IPageBean m_pageBean;
    
    String m_id = UniqueIdCreator.createUUID();
    
    public MapperItem()
    {
        
    }
    
    public IPageBean getPageBean()
    {
        return m_pageBean;
    }
    public void setPageBean(IPageBean pageBean)
    {
        m_pageBean = pageBean;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }
    
}
