/*
 * Names EditorFont, by its fully qualified class name, as the page bean of this wrapper tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.propertyeditors.EditorFont;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class EDITORFONTComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return EditorFont.class.getName();
	}

	
}
