/*
 * Shows a property with the "date" format set once in the constructor and otherwise behaves like
 * the base DOFPropertyUI.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFPropertyType;

public class DOFPropertyCalendarFieldUI extends DOFPropertyUI {
	
	public DOFPropertyCalendarFieldUI(IListener objectUI, DOFPropertyType propertyType) {
		super(objectUI, propertyType);
		setFormat("date");
	}
	
	/*******************************************************************************************************************
	 * @see org.daltenia.ccaddons.dof.pbc.DOFPropertyUI#getValue()
	 ******************************************************************************************************************/
	@Override
	public Object getValue() {
		// Returns the inherited value unchanged; no conversion happens here.
		Object valueObject = super.getValue();
		return valueObject;
	}

	
}
