/*
 * Supplies the guided-text service. Text types are read from a bundled XML resource on the
 * classpath and parsed with GuidedTextTypes.fromXML again on every call, and each createContext
 * call returns a new GuidedTextContextChatGPT.
 */
package org.daltenia.ccaddons.pbc.guidedtext.impl;

import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextTypes;
import org.daltenia.ccaddons.pbc.guidedtext.util.IGuidedTextContext;
import org.daltenia.ccaddons.pbc.guidedtext.util.IGuidedTextService;
import org.daltenia.util.file.ClassloaderReader;

public class GuidedTextServiceChatGPT implements IGuidedTextService {

	@Override
	public GuidedTextTypes getGuidedTextTypes() {
		String xml = new ClassloaderReader(true).readUTF8File("/org/daltenia/ccaddons/pbc/guidedtext/impl/GuidedTextTypesChatGPT.xml", true);
		return GuidedTextTypes.fromXML(xml);
	}

	@Override
	public IGuidedTextContext createContext() {
		return new GuidedTextContextChatGPT();
	}

}
