/*
 * Describes one attribute type by id and display text; ordering uses the text alone, and
 * createClone gives a new instance with the same two fields.
 */
package org.daltenia.ccaddons.pbc.util.attributeassignment;

public class AttributeAssignmentType implements Comparable<AttributeAssignmentType>
{
    String m_id;
    String m_text;
    
    public AttributeAssignmentType(String id, String text)
    {
        m_id = id;
        m_text = text;
    }
    
    public String getId()
    {
        return m_id;
    }
    public void setId(String id)
    {
        m_id = id;
    }
    public String getText()
    {
        return m_text;
    }
    public void setText(String text)
    {
        m_text = text;
    }
    
    public AttributeAssignmentType createClone()
    {
        return new AttributeAssignmentType(m_id, m_text);
    }
    
    @Override
    public int compareTo(AttributeAssignmentType o)
    {
        // Types that share a text compare as equal even when their ids differ; both texts must be
        // non-null.
        return m_text.compareTo(o.m_text);
    }
    
    @Override
    public String toString()
    {
        return m_id + "/" + m_text;
    }
}
