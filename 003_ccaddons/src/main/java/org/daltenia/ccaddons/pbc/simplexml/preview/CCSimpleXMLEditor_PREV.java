/*
 * Preview configurator for the full editor, which, unlike the tree preview, receives the sample
 * document as XML text.
 */
package org.daltenia.ccaddons.pbc.simplexml.preview;

import org.daltenia.ccaddons.pbc.simplexml.CCSimpleXMLEditor;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLLogic;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCSimpleXMLEditor_PREV implements IPreviewInstanceConfigurator<CCSimpleXMLEditor> {

	public void configureForPreview(String string, CCSimpleXMLEditor instance) {
		SXMLLogic.createTestMetaData();
		SimpleXMLElement top = new SimpleXMLElement("document");
		SimpleXMLElement header = new SimpleXMLElement("header");
		top.addSubElement(header);
		for (int i=0; i<3; i++) {
			SimpleXMLElement text = new SimpleXMLElement("text");
			header.addSubElement(text);
		}
		// The same document > header > three text tree is serialized with toXML, and prepare gets
		// freshly created test metadata and a null listener.
		String xml = top.toXML();
		instance.prepare(SXMLLogic.createTestMetaData(), xml, null);
	}
}
