/*
 * JAXB bean that names one allowed child tag; its tag name is written as an XML attribute.
 */
package org.daltenia.ccaddons.pbc.simplexml.logic;

import jakarta.xml.bind.annotation.XmlAttribute;

public class SXMLMetaDataChildTag {

	private String m_tagName;

	@XmlAttribute
	public String getTagName() {
		return m_tagName;
	}

	public void setTagName(String tagName) {
		this.m_tagName = tagName;
	}

}
