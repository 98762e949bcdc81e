package org.daltenia.ccaddons.dof;

/**
 * A PropertyStatus provides the information if a property is valid, enabled and mandatory... 
 * 
 */
public class DOFObjectPropertyStatus {

	/**
	 * With these defaults, a status created on demand is valid and enabled but not mandatory, so
	 * it places no restriction on the property.
	 */
	boolean m_valid = true;

	boolean m_enabled = true;

	boolean m_manadatory = false;

	public boolean isValid() {
		return m_valid;
	}

	public void setValid(boolean valid) {
		this.m_valid = valid;
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		this.m_enabled = enabled;
	}

	public boolean isManadatory() {
		return m_manadatory;
	}

	public void setManadatory(boolean manadatory) {
		this.m_manadatory = manadatory;
	}

}
