package org.daltenia.ccaddons.pbc.guidedtext.impl;

import org.daltenia.ccaddons.pbc.guidedtext.util.IGuidedTextContext;
import org.daltenia.ccaddons.pbc.guidedtext.util.IGuidedTextContextListener;

/**
 * Every method here has an empty body, so listeners are not kept, prompts are not sent and
 * getCurrentText returns null.
 */
public class GuidedTextContextChatGPT implements IGuidedTextContext {

	@Override
	public void addListener(IGuidedTextContextListener instance) {
		
	}

	@Override
	public void removeListener(IGuidedTextContextListener instance) {
	
	}

	@Override
	public void sendPrompt(String prompt) {

	}

	@Override
	public String getCurrentText() {
		return null;
	}
	

}
