/*
 * Pairs two mapper items as a connection from one to the other; both ends are set in the
 * constructor and can only be read afterwards.
 */
package org.daltenia.ccaddons.pbc.mapping.util;

public class MapperItemLink
{
    MapperItem m_from;
    MapperItem m_to;
    
    public MapperItemLink(MapperItem from, MapperItem to)
    {
        m_from = from;
        m_to = to;
    }
    
    public MapperItem getFrom()
    {
        return m_from;
    }
    
    public MapperItem getTo()
    {
        return m_to;
    }
}
