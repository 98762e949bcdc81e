/*
 * Names CCUsageVariantButton as the page bean; the class literal keeps the name correct if that
 * class moves.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.usagevariants.CCUsageVariantButton;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class CCUSAGEVARIANTBUTTONComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCUsageVariantButton.class.getName();
	}

	
}
