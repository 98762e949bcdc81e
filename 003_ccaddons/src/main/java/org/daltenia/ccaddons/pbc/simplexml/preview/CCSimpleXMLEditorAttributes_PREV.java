/*
 * Preview configurator for the attributes editor; configureForPreview leaves the given instance as
 * it is and does not read the string argument.
 */
package org.daltenia.ccaddons.pbc.simplexml.preview;

import org.daltenia.ccaddons.pbc.simplexml.CCSimpleXMLEditorAttributes;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCSimpleXMLEditorAttributes_PREV implements IPreviewInstanceConfigurator<CCSimpleXMLEditorAttributes>{

	public void configureForPreview(String string,
			CCSimpleXMLEditorAttributes instance) {
	}
}
