package org.daltenia.ccaddons.dof;

import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Filter item for specifying a range of values (usually applied on numbers and
 * dates).
 * 
 * The constructor requires the property type to which this filter item belongs.
 * 
 */
public class DOFObjectFilterItemFromTo implements IDOFObjectFilterItem {

	DOFPropertyType m_propertyType;

	Object m_from;

	Object m_to;

	/**
	 * Constructor for the range filter item
	 * 
	 * @param propertyType
	 *            The property type to which this filter belongs
	 */
	public DOFObjectFilterItemFromTo(DOFPropertyType propertyType) {
		m_propertyType = propertyType;
	}

	/**
	 * Returns property type to that this filter applies
	 * 
	 */
	public DOFPropertyType getPropertyType() {
		return m_propertyType;
	}

	/**
	 * Returns the value to the from-condition (i.e. the lowest value that is
	 * included into the selection result)
	 * 
	 * @return
	 */
	public Object getFrom() {
		return m_from;
	}

	/**
	 * Sets the value to the from-condition (i.e. the lowest value that is
	 * included into the selection result)
	 * 
	 * @param from
	 */
	public void setFrom(Object from) {
		this.m_from = from;
	}

	/**
	 * Returns the value to the to-condition (i.e. the upper bound that is
	 * included into the selection result)
	 * 
	 * @return
	 */
	public Object getTo() {
		return m_to;
	}

	/**
	 * Sets the value to the to-condition (i.e. the upper bound that is included
	 * into the selection result)
	 * 
	 * @param to
	 */
	public void setTo(Object to) {
		this.m_to = to;
	}

	/**
	 * Creation of the clone (same property, same from and to conditions)
	 */
	public IDOFObjectFilterItem createClone() {
		DOFObjectFilterItemFromTo result = new DOFObjectFilterItemFromTo(m_propertyType);
		// The clone shares the same bound objects; only the references are copied.
		result.m_from = m_from;
		result.m_to = m_to;
		return result;
	}

	/**
	 * Transformation into filter-string, e.g. 01.01.2011-02.01.2011, ....
	 */
	public String toFilterString() {
		DOFValueUtil.FormatForPropertyResponse f = DOFValueUtil.getFormatForProperty(m_propertyType);
		StringBuffer sb = new StringBuffer();
		if (getFrom() != null) {
			sb.append(ValueManager.convertObject2DisplayString(getFrom(), f.format, f.formatMask, f.timeZone, true));
		}
		// The dash is always written, so only a lower bound gives "a-", only an upper bound gives
		// "-b", and no bounds at all give "-".
		sb.append("-");
		if (getTo() != null) {
			sb.append(ValueManager.convertObject2DisplayString(getTo(), f.format, f.formatMask, f.timeZone, true));
		}
		return sb.toString();
	}

	/**
	 * The values to be put to the persistency are from and to...
	 */
	public Object[] exportValues() {
		return new Object[] { m_from, m_to };
	}

	/**
	 * From and to are expected in the array
	 */
	public void importValues(Object[] values) {
		// Non-empty values fill the bounds in order: from first, then to, and any further values
		// are ignored. For example, {null, "", a, b, c} gives from=a and to=b. Bounds that are
		// already set are kept. A two-element array is the exported pair, so its second value
		// never becomes from.
		int index = 0;
		for (Object value : values) {
			index++;
			if (value == null || value.toString().length() == 0) {
				continue;
			}
			if (m_from == null && !(values.length == 2 && index == 2)) {
				m_from = value;
			} else {
				if (m_to != null) {
					break;
				}
				m_to = value;
			}
		}
	}

	/**
	 * Empty when both from and to are not set...
	 */
	public boolean isEmpty() {
		StringBuffer sb = new StringBuffer();
		if (getFrom() != null) {
			sb.append(getFrom());
		}
		if (getTo() != null) {
			sb.append(getTo());
		}
		// Counts as empty when both bounds are null or their string forms are only whitespace.
		if (sb.toString().trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Both bounds are inclusive and a null bound is open. The value and the bounds must be
	 * mutually Comparable, or the cast throws ClassCastException.
	 */
	public boolean checkIfValueMatches(Object value) {
		if (value == null) {
			return false;
		}
		
		Comparable cValue = null;
		Comparable cFrom = null;
		Comparable cTo = null;
		if (value != null) {
			cValue = (Comparable) value;
		}
		if (getFrom() != null) {
			cFrom = (Comparable) getFrom();
		}
		if (getTo() != null) {
			cTo = (Comparable) getTo();
		}
		
		if (cFrom != null) {
			// A positive result means the value lies below the lower bound.
			int cr = cFrom.compareTo(cValue);
			if (cr > 0) {
				return false;
			}
		}
		if (cTo != null) {
			// A negative result means the value lies above the upper bound.
			int cr = cTo.compareTo(cValue);
			if (cr < 0) {
				return false;
			}
		}
		return true;
	}

}
