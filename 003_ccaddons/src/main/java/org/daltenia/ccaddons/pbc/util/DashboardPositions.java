/*
 * Wraps a list of dashboard positions as an XML root element and offers lookup by id.
 */
package org.daltenia.ccaddons.pbc.util;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.valuemgmt.ValueManager;

/**
 * List of dashboard positions, marshalled as XML.
 */
@XmlRootElement
public class DashboardPositions
{
    List<DashboardPosition> m_positions = new ArrayList<DashboardPosition>();
    
    /**
     * Each list entry is written as its own position element.
     */
    @XmlElement(name="position")
    public List<DashboardPosition> getPositions()
    {
        return m_positions;
    }
    public void setPositions(List<DashboardPosition> positions)
    {
        m_positions = positions;
    }
    
    /**
     * Scans in list order and returns the first position whose id matches, or null when none does,
     * so with duplicate ids the later entries are never returned.
     */
    public DashboardPosition findPosition(String id)
    {
        for (DashboardPosition position : m_positions) {
            if (ValueManager.checkIfStringsAreEqual(position.getId(), id))
                return position;
        }
        return null;
    }
}
