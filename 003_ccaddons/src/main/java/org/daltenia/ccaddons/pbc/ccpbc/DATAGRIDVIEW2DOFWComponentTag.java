package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2OneCell;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Maps to CCDataGridView2OneCell, the same bean as the ONECELL tag, not the DOFW bean.
 */
public class DATAGRIDVIEW2DOFWComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCDataGridView2OneCell.class.getName();
	}

	
}
