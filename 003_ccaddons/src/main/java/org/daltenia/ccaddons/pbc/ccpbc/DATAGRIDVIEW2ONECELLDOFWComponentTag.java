package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.datagridview2dofw.CCDataGridView2DOFW;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Maps to CCDataGridView2DOFW, which the DATAGRIDVIEW2DOFW tag does not use.
 */
public class DATAGRIDVIEW2ONECELLDOFWComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCDataGridView2DOFW.class.getName();
	}

	
}
