/*
 * Root of the text-types XML document, the textTypes element, which holds its textType and command
 * children in two lists. toXML and fromXML convert the whole tree through JAXBUtil, and
 * GuidedTextServiceChatGPT builds its types with fromXML.
 */
package org.daltenia.ccaddons.pbc.guidedtext.util;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccee.xml.JAXBUtil;

@XmlRootElement(name="textTypes")
public class GuidedTextTypes {

	List<GuidedTextType> m_textTypes = new ArrayList<GuidedTextType>();
	
	List<GuidedTextCommand> m_commands = new ArrayList<GuidedTextCommand>();
	
	@XmlElement(name="textType")
	public List<GuidedTextType> getTextTypes() {
		return m_textTypes;
	}

	public void setTextTypes(List<GuidedTextType> textTypes) {
		m_textTypes = textTypes;
	}
	
    @XmlElement(name="command")
	public List<GuidedTextCommand> getCommands() {
		return m_commands;
	}
	public void setCommands(List<GuidedTextCommand> commands) {
		m_commands = commands;
	}
	
	public String toXML() {
		return JAXBUtil.marshalSimpleObject(this);
	}
	public static GuidedTextTypes fromXML(String xml) {
		// The cast assumes that the unmarshalled root is a GuidedTextTypes.
		return (GuidedTextTypes) JAXBUtil.unmarshalSimpleObject(xml, GuidedTextTypes.class);
	}
	
}
