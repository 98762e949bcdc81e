package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.datagridview2dofw.CCDataGridView2DOFW;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Binds the DATAGRIDVIEW2DOFW tag to the CCDataGridView2DOFW page bean.
 */
public class DATAGRIDVIEW2DOFWComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCDataGridView2DOFW.class.getName();
	}

	
}
