/*
 * Reuses the base DOFPropertyUI unchanged; only its class differs from other property UIs.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFPropertyType;

public class DOFPropertyCheckBoxUI extends DOFPropertyUI {
	
	public DOFPropertyCheckBoxUI(IListener objectUI, DOFPropertyType propertyType) {
		super(objectUI, propertyType);
	}
	
}
