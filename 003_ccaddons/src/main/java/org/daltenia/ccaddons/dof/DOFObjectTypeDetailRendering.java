package org.daltenia.ccaddons.dof;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.valuemgmt.ValueManager;

/**
 * The DOF object type detail rendering configuration provides all the information to how to
 * render the DOF object instances in the detail rendering (panel area)
 * 
 */
public class DOFObjectTypeDetailRendering implements Serializable {

	String m_sequence;

	/**
	 * The sequence is kept as a single CSV string. An unset sequence gives an empty list, never
	 * null.
	 */
	public List<String> readSequence() {
		List<String> result = new ArrayList<String>();
		if (m_sequence != null) {
			String[] parts = ValueManager.decodeCSV(m_sequence);
			for (String part : parts) {
				result.add(part);
			}
		}
		return result;
	}

	public void defineSequence(List<String> sequence) {
		// A null or empty list is stored as null, so both read back as an empty list.
		if (sequence == null || sequence.size() == 0) {
			m_sequence = null;
		} else {
			m_sequence = ValueManager.encodeCSV(sequence);
		}
	}

	public String getSequence() {
		return m_sequence;
	}

	/**
	 * The raw CSV string is stored without any check and is decoded only when readSequence runs.
	 */
	public void setSequence(String sequence) {
		this.m_sequence = sequence;
	}

}
