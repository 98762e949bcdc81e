/*
 * Names CCGridPager, by its fully qualified class name, as this wrapper tag's page bean.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.CCGridPager;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class GRIDPAGERComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCGridPager.class.getName();
	}

	
}
