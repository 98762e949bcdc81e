/*
 * JAXB-bound command read from the text-types XML. Id, text and prompt each map to an XML
 * attribute through the annotated getters, and the setters let unmarshalling fill them.
 */
package org.daltenia.ccaddons.pbc.guidedtext.util;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GuidedTextCommand {
	
	String m_id;
	String m_text;
	String m_prompt;
	
	@XmlAttribute
	public String getId() {
		return m_id;
	}
	public void setId(String id) {
		m_id = id;
	}
	@XmlAttribute
	public String getText() {
		return m_text;
	}
	public void setText(String text) {
		m_text = text;
	}
	@XmlAttribute
	public String getPrompt() {
		return m_prompt;
	}
	public void setPrompt(String prompt) {
		m_prompt = prompt;
	}
	
	

}
