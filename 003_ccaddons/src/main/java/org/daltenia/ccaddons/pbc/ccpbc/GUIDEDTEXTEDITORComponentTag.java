/*
 * Names GuidedTextEditor as the page bean; the class literal keeps the name correct if that class
 * moves.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.guidedtext.GuidedTextEditor;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class GUIDEDTEXTEDITORComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return GuidedTextEditor.class.getName();
	}

	
}
