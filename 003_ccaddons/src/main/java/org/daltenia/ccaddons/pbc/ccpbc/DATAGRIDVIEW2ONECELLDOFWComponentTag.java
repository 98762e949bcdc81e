package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.datagridview2dofw.CCDataGridView2OneCellDOFW;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Binds the DATAGRIDVIEW2ONECELLDOFW tag to the CCDataGridView2OneCellDOFW page bean.
 */
public class DATAGRIDVIEW2ONECELLDOFWComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCDataGridView2OneCellDOFW.class.getName();
	}

	
}
