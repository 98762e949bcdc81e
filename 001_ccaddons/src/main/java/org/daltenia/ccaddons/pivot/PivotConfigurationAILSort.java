/*
 * Describes one sort entry of the aggregated item list: a direction, a sort reference string and
 * an int position. JAXB binds it as a nested element of PivotConfigurationAIL's sorting list,
 * writing its child elements in propOrder sequence.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(propOrder =
{"ascending", "sortreference", "sequence"})
public class PivotConfigurationAILSort
{

    boolean m_ascending;

    String m_sortreference;

    int m_sequence;

    // The boolean property uses an is-getter, which JAXB maps to the name "ascending" listed in
    // propOrder.
    public boolean isAscending()
    {
        return m_ascending;
    }

    public void setAscending(boolean ascending)
    {
        m_ascending = ascending;
    }

    public String getSortreference()
    {
        return m_sortreference;
    }

    public void setSortreference(String sortreference)
    {
        m_sortreference = sortreference;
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
