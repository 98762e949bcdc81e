/*
 * Names CCImagePalette, by its fully qualified class name, as the page bean of this wrapper tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.imagepalette.CCImagePalette;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class IMAGEPALETTEComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCImagePalette.class.getName();
	}

	
}
