/*
 * Holds a JAXB-bound list of dashboard positions, written as repeated position elements, and finds
 * a single entry by its id.
 */
package org.daltenia.ccaddons.pbc.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.daltenia.util.valuemgmt.ValueManager;

@XmlRootElement
public class DashboardPositions {

	List<DashboardPosition> m_positions = new ArrayList<>();

	@XmlElement(name = "position")
	public List<DashboardPosition> getPositions() {
		return m_positions;
	}

	public void setPositions(List<DashboardPosition> positions) {
		m_positions = positions;
	}
	
	/**
	 * Scans the list in order and returns the first entry whose id matches by ValueManager's
	 * string check, or null when none matches; with duplicate ids, later entries are never
	 * returned.
	 */
	public DashboardPosition findPosition (String id)
	{
		for (DashboardPosition pos : m_positions)
		{
			if (ValueManager.checkIfStringsAreEqual(pos.getId(), id))
			{
				return pos;
			}
		}
		return null;
	}

}
