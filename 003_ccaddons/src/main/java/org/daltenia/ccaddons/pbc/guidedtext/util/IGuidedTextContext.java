/*
 * Contract for a guided-text session: registering listeners, sending a prompt and reading the
 * current text.
 */
package org.daltenia.ccaddons.pbc.guidedtext.util;

public interface IGuidedTextContext {
	
	public void addListener(IGuidedTextContextListener instance);
	public void removeListener(IGuidedTextContextListener instance);
	
	public void sendPrompt(String prompt);
	public String getCurrentText();

}
