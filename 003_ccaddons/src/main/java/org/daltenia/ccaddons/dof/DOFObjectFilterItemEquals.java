/*
 * An equality filter item for one property that holds a single value, shows it formatted for that
 * property, exports and imports it as a one-element array, and tests candidates with equals.
 * isEmpty counts a null value or one whose string form is blank as empty, which is how
 * executeQuery drops unset items.
 */
package org.daltenia.ccaddons.dof;

import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.util.valuemgmt.ValueManager;

//<editor-fold defaultstate="collapsed" desc="comment">
/**
 * Filter item of equal class
 */
//</editor-fold>
public class DOFObjectFilterItemEquals implements IDOFObjectFilterItem {
	
	//
	// static properties  
	//
	DOFPropertyType m_propertyType;
	
	//
	// session properties
	//
	Object m_value;
	
	//
	// constructor
	//
	public DOFObjectFilterItemEquals( DOFPropertyType propertyType ) {
		m_propertyType = propertyType;
	}
	
	//
	// Getter
	// 
    public Object getValue() {
		return m_value;
	}
	public void setValue(Object valueFrom) {
		this.m_value = valueFrom;
	}
	
    //
    // Implementation of interface methods =========================================================================
    // 
    @Override
    public DOFPropertyType getPropertyType() {
        return m_propertyType;
    }
	
    @Override
    public IDOFObjectFilterItem createClone() {
        // The clone shares the same value object.
        DOFObjectFilterItemEquals result = new DOFObjectFilterItemEquals(m_propertyType);
        result.m_value = this.m_value;
        return result;
    }

	@Override
	public String toFilterString() {
		// Formats with the property's format, mask and time zone through ValueManager; a null
		// value is shown as "".
		if ( getValue() != null ) {
	        DOFValueUtil.FormatForPropertyResponse f = DOFValueUtil.getFormatForProperty(m_propertyType);
			return ValueManager.convertObject2DisplayString( getValue(), f.format, f.formatMask, f.timeZone, true );
		} else {
			return "";
		}
	}

	@Override
	public Object[] exportValues() {
		return new Object[] { m_value };
	}

	@Override
	public void importValues(Object[] values) {
		// Takes the first value that is non-null with a non-empty string form, so {null, "", 5}
		// sets 5. If none qualifies, the previous value stays.
		for ( Object value : values ) {
			if ( value != null && value.toString().length() > 0 ) {
				m_value = value;
				return;
			}
		}
	}
	
	@Override
	public boolean isEmpty () {
		if ( getValue() == null ) {
			return true;
		} 
		// A whitespace-only value such as " " counts as empty.
		if ( getValue().toString().trim().length() == 0 ) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean checkIfValueMatches ( Object value ) {
		// Relies on the candidate's equals, so the types must match: an Integer 5 does not match a
		// Long 5. Two nulls match.
		if ( value != null ) {
			return value.equals(getValue());
		} else if ( getValue() == null ) {
			return true;
		} else {
			return false;
		}
	}

}
