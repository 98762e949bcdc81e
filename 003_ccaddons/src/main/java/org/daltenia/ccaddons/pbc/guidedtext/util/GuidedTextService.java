/*
 * Holds the process-wide IGuidedTextService, first a GuidedTextServiceChatGPT; initialize replaces
 * it for all later instance() calls.
 */
package org.daltenia.ccaddons.pbc.guidedtext.util;

import org.daltenia.ccaddons.pbc.guidedtext.impl.GuidedTextServiceChatGPT;

public class GuidedTextService {
	
	static IGuidedTextService s_instance = new GuidedTextServiceChatGPT();
	
	public static IGuidedTextService instance() {
		return s_instance;
	}
	
	public static void initialize(IGuidedTextService instance) {
		s_instance = instance;
	}

}
