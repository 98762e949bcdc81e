/*
 * Holds one attribute value: the id of its type, its own id and a display text. Ordering uses the
 * text alone, while equality needs all three fields to match, so compareTo can return 0 for values
 * that are not equal.
 */
package org.daltenia.ccaddons.pbc.util.attributeassignment;

import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Attribute assignment!
 */
public class AttributeAssignmentValue implements Comparable<AttributeAssignmentValue>
{
    String m_typeId;
    String m_valueId;
    String m_text;
    
    public AttributeAssignmentValue(String typeId, String valueId, String text)
    {
        m_typeId = typeId;
        m_valueId = valueId;
        m_text = text;
    }
    
    public String getTypeId()
    {
        return m_typeId;
    }
    public void setTypeId(String typeId)
    {
        m_typeId = typeId;
    }
    public String getValueId()
    {
        return m_valueId;
    }
    public void setValueId(String valueId)
    {
        m_valueId = valueId;
    }
    public String getText()
    {
        return m_text;
    }
    public void setText(String text)
    {
        m_text = text;
    }
    
    public AttributeAssignmentValue createClone()
    {
        return new AttributeAssignmentValue(m_typeId, m_valueId, m_text);
    }
    
    @Override
    public int compareTo(AttributeAssignmentValue o)
    {
        // Both texts must be non-null.
        return m_text.compareTo(o.m_text);
    }
    
    @Override
    public String toString()
    {
        return m_typeId + "/" + m_valueId + "/" + m_text;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // An object of any other class, and null, yields false.
        if (obj instanceof AttributeAssignmentValue)
        {
            AttributeAssignmentValue av = (AttributeAssignmentValue)obj;
            if (av == this)
                return true;
            // Because equality is field-wise, List.remove and indexOf, as used when moving values,
            // act on the first entry with the same three fields rather than on the same instance.
            return ValueManager.checkIfStringsAreEqual(av.getTypeId(), this.getTypeId())
            &&     ValueManager.checkIfStringsAreEqual(av.getValueId(), this.getValueId())
            &&     ValueManager.checkIfStringsAreEqual(av.getText(), this.getText())
            ;
        }
        return false;
    }
}
