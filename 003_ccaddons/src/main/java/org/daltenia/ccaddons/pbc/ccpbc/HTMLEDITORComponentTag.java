/*
 * Names CCHtmlEditor, by its fully qualified class name, as the page bean of this wrapper tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.html.CCHtmlEditor;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

public class HTMLEDITORComponentTag extends BaseComponentTagPageBeanWrapper {

	@Override
	protected String getPageBeanClassName() {
		return CCHtmlEditor.class.getName();
	}

	
}
