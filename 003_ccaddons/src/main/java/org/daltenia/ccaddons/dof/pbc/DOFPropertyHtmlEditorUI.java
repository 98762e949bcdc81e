/*
 * Adds nothing to the base DOFPropertyUI; only the class differs from the other property UIs.
 */
package org.daltenia.ccaddons.dof.pbc;

import org.daltenia.ccaddons.dof.DOFPropertyType;

public class DOFPropertyHtmlEditorUI extends DOFPropertyUI {
	
	public DOFPropertyHtmlEditorUI(IListener objectUI, DOFPropertyType propertyType) {
		super(objectUI, propertyType);
	}
	
	
}
