/*
 * Names CCBoxWithSideComment, by its fully qualified class name, as the page bean for the
 * inherited wrapper tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.CCBoxWithSideComment;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class BOXWITHSIDECOMMENTComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCBoxWithSideComment.class.getName();
	}

	
}
