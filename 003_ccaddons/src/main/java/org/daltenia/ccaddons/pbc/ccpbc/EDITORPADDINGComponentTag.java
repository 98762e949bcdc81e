/*
 * Names EditorPadding, by its fully qualified class name, as the page bean of this wrapper tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.propertyeditors.EditorPadding;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class EDITORPADDINGComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return EditorPadding.class.getName();
	}

	
}
