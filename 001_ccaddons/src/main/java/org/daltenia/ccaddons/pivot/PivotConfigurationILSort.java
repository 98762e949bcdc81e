/*
 * Describes one sort entry of the item list: a direction, an attribute id and an int position.
 * JAXB binds it as a nested element of PivotConfigurationIL's sorting list, with its children in
 * propOrder sequence.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(propOrder =
{"ascending", "attributeId", "sequence"})
public class PivotConfigurationILSort
{

    boolean m_ascending;

    String m_attributeId;

    int m_sequence;

    // The is-getter supplies the "ascending" property named in propOrder.
    public boolean isAscending()
    {
        return m_ascending;
    }

    public void setAscending(boolean ascending)
    {
        m_ascending = ascending;
    }

    public String getAttributeId()
    {
        return m_attributeId;
    }

    public void setAttributeId(String attributeId)
    {
        m_attributeId = attributeId;
    }

    public int getSequence()
    {
        return m_sequence;
    }

    public void setSequence(int sequence)
    {
        m_sequence = sequence;
    }

}
