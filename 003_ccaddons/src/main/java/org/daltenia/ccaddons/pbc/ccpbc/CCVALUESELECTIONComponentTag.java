/*
 * Names CCValueSelection as the page bean; the class literal keeps the name correct if that class
 * moves.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.valueselection.CCValueSelection;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class CCVALUESELECTIONComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCValueSelection.class.getName();
	}

	
}
