/*
 * Source of the available text types and factory for new guided-text contexts.
 */
package org.daltenia.ccaddons.pbc.guidedtext.util;

public interface IGuidedTextService {
	
	 GuidedTextTypes getGuidedTextTypes();
	 
	 IGuidedTextContext createContext();

}
