/*
 * Names CCDataGridView2OneCell as the page bean; the class literal keeps the name correct if that
 * class moves.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2OneCell;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class DATAGRIDVIEW2ONECELLComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCDataGridView2OneCell.class.getName();
	}

	
}
