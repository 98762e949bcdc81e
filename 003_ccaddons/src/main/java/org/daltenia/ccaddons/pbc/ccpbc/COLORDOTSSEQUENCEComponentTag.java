/*
 * Names CCColorDotsSequence, by its fully qualified class name, as the page bean of this wrapper
 * tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.CCColorDotsSequence;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class COLORDOTSSEQUENCEComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCColorDotsSequence.class.getName();
	}

	
}
