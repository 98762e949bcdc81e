package org.daltenia.ccaddons.dof;

import org.daltenia.ccaddons.dof.util.DOFTimeUtil;

//<editor-fold defaultstate="collapsed" desc="comment">
/**
 * Special item that filters for todays value - no value export!
 */
//</editor-fold>
public class DOFObjectFilterItemEqualsToday extends DOFObjectFilterItemEquals implements IDOFObjectFilterItem {

	/**
	 * The value is computed again on every getValue call from the property type, so the filter
	 * always follows the current day and m_value is ignored.
	 */
	public DOFObjectFilterItemEqualsToday(DOFPropertyType propertyType) {
		super(propertyType);
	}
	
	//
	// getter
	// 
	@Override
	public Object getValue(){
	    return DOFTimeUtil.today(getPropertyType());
	}
	
    //
    // Implementation of interface methods =========================================================================
    // 
    @Override
    public IDOFObjectFilterItem createClone() {
        // Nothing is copied, because the value is not stored.
        DOFObjectFilterItemEqualsToday result = new DOFObjectFilterItemEqualsToday(m_propertyType);
        return result;
    }

	@Override
	public String toFilterString() {
		return super.toFilterString();
	}

	@Override
	public Object[] exportValues() {
		// Nothing is exported and import is ignored, so a saved filter comes back as "today"
		// rather than a fixed date.
		return new Object[0];
	}

	@Override
	public void importValues(Object[] values) {
		// cannot import values
	}
	
}
