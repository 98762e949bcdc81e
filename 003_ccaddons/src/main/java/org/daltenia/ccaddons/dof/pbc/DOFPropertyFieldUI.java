/*
 * Uses the base DOFPropertyUI unchanged; only the class differs from other property UIs.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFPropertyType;

public class DOFPropertyFieldUI extends DOFPropertyUI {
	
	public DOFPropertyFieldUI(IListener objectUI, DOFPropertyType propertyType) {
		super(objectUI, propertyType);
	}
	
}
