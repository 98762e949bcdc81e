package org.daltenia.ccaddons.dof;

import java.util.HashMap;
import java.util.Map;

/**
 * Status of a DOF object (informs if object is valid and the information as to
 * what property in the object is not valid). The property status is
 * stored in a map (mapping the ids of the properties to their property status)
 * 
 */
public class DOFObjectStatus {

	/**
	 * If the object status is valid
	 */
	boolean m_valid = true;

	/**
	 * Invalid text
	 */
	String m_invalidText = null;

	/**
	 * Keyed by property id. Entries are only added, never removed.
	 */
	Map<String, DOFObjectPropertyStatus> m_propertyStatus = new HashMap<String, DOFObjectPropertyStatus>();

	/**
	 * Retruns weather the object (or any of the properties within the object is supposed to be invalid
	 * @return
	 */
	public boolean isValid() {
		return m_valid;
	}
	

	/**
	 * Defines if the object is to be reagrded as valid
	 * @param valid
	 */
	public void setValid(boolean valid) {
		this.m_valid = valid;
	}

	/**
	 * Invalid text which may describe why the object is marked as invalid
	 * @return
	 */
	public String getInvalidText() {
		return m_invalidText;
	}

	/**
	 * Invalid text which may describe why the object is marked as invalid
	 * @param invalidText
	 */
	public void setInvalidText(String invalidText) {
		this.m_invalidText = invalidText;
	}

	/**
	 * Returns the property status for a property 
	 * @param id
	 * @return
	 */
	public DOFObjectPropertyStatus getPropertyStatus(String id) {
		// An unknown id gets a default status that is stored right away. So this never returns
		// null, and even a plain read adds an entry.
		DOFObjectPropertyStatus result = m_propertyStatus.get(id);
		if (result == null) {
			result = new DOFObjectPropertyStatus();
			m_propertyStatus.put(id, result);
			
		}
		return result;
			
	}
	
	/**
	 * Reseting object status to: valid - invalidText = null - all fields valid
	 */
	public void reset() {
		m_valid = true;
		m_invalidText = null;
		// Only validity is restored. The enabled and mandatory flags and all map entries stay as
		// they are.
		for (DOFObjectPropertyStatus stat : m_propertyStatus.values()) {
			stat.setValid(true);
		}
	}

}
