/*
 * JAXB-bound start parameter of a text type, with id and text as XML attributes; JAXB needs the
 * no-argument constructor, and the two-argument one builds instances directly.
 */
package org.daltenia.ccaddons.pbc.guidedtext.util;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GuidedTextParam {
	
	String m_id;
	String m_text;
	
	public GuidedTextParam() {
	}
	public GuidedTextParam(String id, String text) {
		m_id = id;
		m_text = text;
	}
	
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

}
