/*
 * Names CCColorDots, by its fully qualified class name, as this wrapper tag's page bean.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.CCColorDots;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class COLORDOTSComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCColorDots.class.getName();
	}

	
}
