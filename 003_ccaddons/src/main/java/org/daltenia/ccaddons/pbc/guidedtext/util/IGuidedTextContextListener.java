package org.daltenia.ccaddons.pbc.guidedtext.util;

public interface IGuidedTextContextListener {
	
	/**
	 * When text is updated, it can decide whether it wants to take over that new text or not
	 */
	public String reactOnTextUpdated();

}
