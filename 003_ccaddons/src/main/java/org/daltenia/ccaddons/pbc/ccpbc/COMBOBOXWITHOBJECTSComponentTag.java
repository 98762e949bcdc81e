/*
 * Names CCComboBoxWithObjects as the page bean; the class literal keeps the name correct if that
 * class moves.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.combo.CCComboBoxWithObjects;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class COMBOBOXWITHOBJECTSComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCComboBoxWithObjects.class.getName();
	}

	
}
