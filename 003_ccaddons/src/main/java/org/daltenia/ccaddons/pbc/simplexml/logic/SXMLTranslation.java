/*
 * JAXB bean carrying one translated text, keyed by language and id. Language, id and text are all
 * XML attributes, so the text sits in an attribute rather than in element content.
 */
package org.daltenia.ccaddons.pbc.simplexml.logic;

import jakarta.xml.bind.annotation.XmlAttribute;

public class SXMLTranslation {

	String m_language;
	String m_id;

	String m_text;

	@XmlAttribute
	public String getLanguage() {
		return m_language;
	}

	public void setLanguage(String language) {
		m_language = language;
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
