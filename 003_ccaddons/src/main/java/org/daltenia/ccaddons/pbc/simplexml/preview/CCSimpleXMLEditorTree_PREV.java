/*
 * Preview configurator that fills the tree editor with test metadata and a small sample document
 * before it is shown.
 */
package org.daltenia.ccaddons.pbc.simplexml.preview;

import org.daltenia.ccaddons.pbc.simplexml.CCSimpleXMLEditorTree;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLLogic;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaData;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCSimpleXMLEditorTree_PREV implements IPreviewInstanceConfigurator<CCSimpleXMLEditorTree> {

	public void configureForPreview(String string, CCSimpleXMLEditorTree instance) {
		SXMLMetaData md = SXMLLogic.createTestMetaData();
		// Builds document > header > three text elements, then hands the root element itself, not
		// XML text, to prepare together with a default listener, so the tree has content to show.
		SimpleXMLElement top = new SimpleXMLElement("document");
		SimpleXMLElement header = new SimpleXMLElement("header");
		top.addSubElement(header);
		for (int i=0; i<3; i++) {
			SimpleXMLElement text = new SimpleXMLElement("text");
			header.addSubElement(text);
		}
		instance.prepare(md,top,new CCSimpleXMLEditorTree.DefaultListener());
	}
}
