/*
 * Holds a list of matrix dashboard positions with a lookup by id. The getter has no XmlElement
 * name, so JAXB writes each entry under the default element name positions.
 */
package org.daltenia.ccaddons.pbc.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.daltenia.util.valuemgmt.ValueManager;

@XmlRootElement
public class MatrixDashboardPositions {

	List<MatrixDashboardPosition> m_positions = new ArrayList<>();
	
	/**
	 * Returns the first entry whose id matches, or null when none does.
	 */
	public MatrixDashboardPosition findPosition (String id)
	{
		for (MatrixDashboardPosition pos : m_positions)
		{
			if (ValueManager.checkIfStringsAreEqual(pos.getId(), id))
			{
				return pos;
			}
		}
		return null;
	}

	public List<MatrixDashboardPosition> getPositions() {
		return m_positions;
	}

	public void setPositions(List<MatrixDashboardPosition> positions) {
		m_positions = positions;
	}

}
