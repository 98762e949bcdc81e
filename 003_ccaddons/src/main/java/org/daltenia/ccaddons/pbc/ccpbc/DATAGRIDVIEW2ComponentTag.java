/*
 * Names CCDataGridView2, by its fully qualified class name, as the page bean of this wrapper tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class DATAGRIDVIEW2ComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCDataGridView2.class.getName();
	}

	
}
