/*
 * Wraps a list of matrix dashboard positions as an XML root element and finds entries by id.
 */
package org.daltenia.ccaddons.pbc.util;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.valuemgmt.ValueManager;

@XmlRootElement
public class MatrixDashboardPositions
{
    List<MatrixDashboardPosition> m_positions = new ArrayList<MatrixDashboardPosition>();
    
    /**
     * Linear scan in list order that returns the first entry with a matching id, or null when
     * there is none.
     */
    public MatrixDashboardPosition findPosition(String id)
    {
        for (MatrixDashboardPosition position : m_positions) {
            if (ValueManager.checkIfStringsAreEqual(position.getId(), id))
                return position;
        }
        return null;
    }

    public List<MatrixDashboardPosition> getPositions()
    {
        return m_positions;
    }

    public void setPositions(List<MatrixDashboardPosition> positions)
    {
        m_positions = positions;
    }
    
}
