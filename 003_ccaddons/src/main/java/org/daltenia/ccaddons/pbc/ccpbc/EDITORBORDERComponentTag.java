/*
 * Names EditorBorder, by its fully qualified class name, as the page bean of this wrapper tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.propertyeditors.EditorBorder;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class EDITORBORDERComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return EditorBorder.class.getName();
	}

	
}
