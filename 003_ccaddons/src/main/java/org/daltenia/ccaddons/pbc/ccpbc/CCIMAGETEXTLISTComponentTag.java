/*
 * Names CCImageTextList as the page bean; the class literal keeps the name correct if that class
 * moves.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.imagepalette.CCImageTextList;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class CCIMAGETEXTLISTComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCImageTextList.class.getName();
	}

	
}
