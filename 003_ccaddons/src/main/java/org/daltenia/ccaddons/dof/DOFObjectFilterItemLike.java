package org.daltenia.ccaddons.dof;

import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Filter item for specifying a condition based on "like" comparison (like should
 * be applied on string fields only and it is implied that the result is true when
 * the value of the field contains the provided filter condition 
 * 
 */
public class DOFObjectFilterItemLike implements IDOFObjectFilterItem {

	DOFPropertyType m_propertyType;

	String m_value;

	/**
	 * Constructor for the like filter item
	 * 
	 * @param propertyType
	 *            The property type to which this filter applies
	 */
	public DOFObjectFilterItemLike(DOFPropertyType propertyType) {
		m_propertyType = propertyType;
	}

	/**
	 * Checking value
	 * 
	 * @return
	 */
	public String getValue() {
		return m_value;
	}

	/**
	 * Checking value
	 * 
	 * @param value
	 */
	public void setValue(String value) {
		this.m_value = value;
	}

	/**
	 * Returns the property type to that the filter applies
	 */
	public DOFPropertyType getPropertyType() {
		return m_propertyType;
	}
	
	public IDOFObjectFilterItem createClone() {
		DOFObjectFilterItemLike result = new DOFObjectFilterItemLike(m_propertyType);
		result.m_value = m_value;
		return result;
	}

	public String toFilterString() {
		if (m_value != null) {
			DOFValueUtil.FormatForPropertyResponse f = DOFValueUtil.getFormatForProperty(m_propertyType);
			// The leading "*" marks a like condition in the filter string, and the value is
			// formatted with the property's format.
			return "*" + ValueManager.convertObject2DisplayString(m_value, f.format, f.formatMask, f.timeZone, true);
		}
		return "";
	}

	public Object[] exportValues() {
		return new Object[] { m_value };
	}

	public void importValues(Object[] values) {
		// Only the first non-null, non-empty value is taken. If there is none, the current value
		// stays unchanged.
		for (Object value : values) {
			if (value == null || value.toString().length() == 0) {
				continue;
			}
			m_value = value.toString();
			break;
		}
	}

	public boolean isEmpty() {
		if (m_value == null) {
			return true;
		}
		// A value of only whitespace also counts as empty.
		if (m_value.toString().trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * This is a case-sensitive substring test on string forms. A null or empty filter value
	 * matches everything, and a null field value only matches an empty filter.
	 */
	public boolean checkIfValueMatches(Object value) {
		String s1 = "";
		String s2 = "";
		if (value != null) {
			s1 = "" + value;
		}
		if (m_value != null) {
			s2 = "" + m_value;
		}
		return s1.contains(s2);
	}

	

}
