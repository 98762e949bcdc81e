/*
 * Names CCEditText, by its fully qualified class name, as this wrapper tag's page bean.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.text.CCEditText;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class CCEDITTEXTComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCEditText.class.getName();
	}

	
}
