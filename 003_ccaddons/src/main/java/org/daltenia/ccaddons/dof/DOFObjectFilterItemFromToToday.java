package org.daltenia.ccaddons.dof;

import java.util.Date;

import org.daltenia.ccaddons.dof.util.DOFTimeUtil;

/**
 * Filter item for specifying a range of values relative to 'today', e.g the
 * delivery date may be 3 days before today and 5 days after today.
 * 
 * This kind of filter can only be applied to dates.
 * 
 */
public class DOFObjectFilterItemFromToToday extends DOFObjectFilterItemFromTo implements 
		IDOFObjectFilterItem {

	// >>>>>Available parameters
	/**
	 * How many days before today
	 */
	int m_beforeDays = 0;

	/**
	 * How many days after today
	 */
	int m_afterDays = 0;

	// <<<<<Available parameters

	/**
	 * Constructor for the today-filter-item
	 * 
	 * @param propertyType
	 */
	public DOFObjectFilterItemFromToToday(DOFPropertyType propertyType) {
		super(propertyType);

	}

	/**
	 * Number of days before today
	 * 
	 * @return
	 */
	public int getBeforeDays() {
		return m_beforeDays;
	}

	/**
	 * Number of days before today
	 * 
	 * @param beforeDays
	 */
	public void setBeforeDays(int beforeDays) {
		this.m_beforeDays = beforeDays;
	}

	/**
	 * Number of days after today
	 * 
	 * @return
	 */
	public int getAfterDays() {
		return m_afterDays;
	}

	/**
	 * Number of days after today
	 * 
	 * @param afterDays
	 */
	public void setAfterDays(int afterDays) {
		this.m_afterDays = afterDays;
	}

	/**
	 * Returning date of computed "from" date
	 */
	public Object getFrom() {
		// This ignores m_from and is recomputed on every call, so the range follows the current
		// day. For example, beforeDays=3 gives three days before today, and a negative value moves
		// the start forward.
		Date today = DOFTimeUtil.today(getPropertyType());
		Date result = DOFTimeUtil.plusDays(today, (-1) * m_beforeDays, getPropertyType());
		return result;
	}

	/**
	 * Returning date of computed "to" date
	 */
	public Object getTo() {
		Date today = DOFTimeUtil.today(getPropertyType());
		// Adding afterDays+1 days and then subtracting one millisecond makes the inclusive upper
		// bound end just before the day after the last covered day. With afterDays=0 it ends one
		// millisecond before today plus one day.
		Date result = DOFTimeUtil.plusDays(today, m_afterDays + 1, getPropertyType());
		result = new Date(result.getTime() - 1);
		return result;
	}
	
	public IDOFObjectFilterItem createClone() {
		// Only the day offsets are copied, because the getters never read the inherited m_from and
		// m_to.
		DOFObjectFilterItemFromToToday result = new DOFObjectFilterItemFromToToday(m_propertyType);
		result.m_afterDays = m_afterDays;
		result.m_beforeDays = m_beforeDays;
		return result;
	}

	public Object[] exportValues() {
		// no values because all parameters are contained in instance
		return new Object[0];
	}

	public void importValues(Object[] values) {
		// no values because all parameters are contained in instance
	}	
	

	
}
