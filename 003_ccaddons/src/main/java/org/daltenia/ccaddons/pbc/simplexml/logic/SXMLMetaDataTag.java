/*
 * JAXB bean describing one tag of the metadata: its name, whether it may be the top element, its
 * attribute definitions, the child tags allowed under it, and a title and description. The scalar
 * values are written as XML attributes, except the description, which becomes a nested element.
 */
package org.daltenia.ccaddons.pbc.simplexml.logic;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SXMLMetaDataTag {

	private String m_tagName;

	private boolean m_isTop = false;

	private List<SXMLMetaDataAttribute> m_attributes = new ArrayList<>();

	/**
	 * Backed by a HashSet of SXMLMetaDataChildTag, which does not override equals, so two entries
	 * with the same tag name both stay, and the order of the marshalled child elements is not
	 * fixed.
	 */
	private Set<SXMLMetaDataChildTag> m_children = new HashSet<>();
	
	private String m_title;
	private String m_description;

	@XmlAttribute
	public String getTagName() {
		return m_tagName;
	}

	public void setTagName(String tagName) {
		m_tagName = tagName;
	}

	@XmlAttribute
	public boolean getIsTop() {
		return m_isTop;
	}

	public void setIsTop(boolean isTop) {
		m_isTop = isTop;
	}

	/**
	 * Each list entry is written as its own attribute element, in list order.
	 */
	@XmlElement(name = "attribute")
	public List<SXMLMetaDataAttribute> getAttributes() {
		return m_attributes;
	}

	public void setAttributes(List<SXMLMetaDataAttribute> attributes) {
		m_attributes = attributes;
	}

	
	@XmlElement(name = "child")
	public Set<SXMLMetaDataChildTag> getChildren() {
		return m_children;
	}

	public void setChildren(Set<SXMLMetaDataChildTag> children) {
		this.m_children = children;
	}

	@XmlAttribute
	public String getTitle() {
		return m_title;
	}

	public void setTitle(String title) {
		this.m_title = title;
	}

	@XmlElement
	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		this.m_description = description;
	}

}
