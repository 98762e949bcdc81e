/*
 * JAXB bean for one allowed value of an attribute. It holds the value together with a description
 * and an image reference, and all three are written as XML attributes.
 */
package org.daltenia.ccaddons.pbc.simplexml.logic;

import jakarta.xml.bind.annotation.XmlAttribute;

public class SXMLMetaDataValidValue {

	String m_value;

	String m_description;

	String m_image;

	@XmlAttribute
	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	@XmlAttribute
	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}

	@XmlAttribute
	public String getImage() {
		return m_image;
	}

	public void setImage(String image) {
		m_image = image;
	}

}
