/*
 * Names CCShowHTML, by its fully qualified class name, as this wrapper tag's page bean.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.text.CCShowHTML;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class CCSHOWHTMLComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCShowHTML.class.getName();
	}

	
}
