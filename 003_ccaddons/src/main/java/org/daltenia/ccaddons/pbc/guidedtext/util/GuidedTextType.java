/*
 * JAXB-bound description of one text type. Id, text, image and start prompt are XML attributes,
 * and the start parameters are repeated startParam child elements.
 * GuidedTextUtils.createStartPrompt fills the ${key} placeholders of the start prompt.
 */
package org.daltenia.ccaddons.pbc.guidedtext.util;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class GuidedTextType {
	
	String m_id;
	String m_text;
	String m_image;
	/**
	 * Starts empty so getStartParams returns a list rather than null until setStartParams replaces
	 * it.
	 */
	List<GuidedTextParam> m_startParams = new ArrayList<GuidedTextParam>();
	String m_startPrompt;
	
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
	public String getImage() {
		return m_image;
	}
	public void setImage(String image) {
		m_image = image;
	}
	@XmlElement(name="startParam")
	public List<GuidedTextParam> getStartParams() {
		return m_startParams;
	}
	public void setStartParams(List<GuidedTextParam> startParams) {
		m_startParams = startParams;
	}
	@XmlAttribute
	public String getStartPrompt() {
		return m_startPrompt;
	}
	public void setStartPrompt(String startPrompt) {
		m_startPrompt = startPrompt;
	}

}
