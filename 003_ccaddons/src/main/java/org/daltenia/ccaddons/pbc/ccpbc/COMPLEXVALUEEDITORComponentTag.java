/*
 * Names CCComplexValueEditor as the page bean; the class literal keeps the name correct if that
 * class moves.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.complexvalue.CCComplexValueEditor;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class COMPLEXVALUEEDITORComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCComplexValueEditor.class.getName();
	}

	
}
