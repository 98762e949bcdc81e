/*
 * Holds a named tool configuration for XML binding: the name is written as an attribute, and each
 * class and service entry as a repeated classInfo or serviceInfo element.
 */
package org.daltenia.ccaddons.pojo.pagebeans.tools.logic;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class ToolConfig {

	String m_name;

	List<ToolConfigClassInfo> m_classInfos = new ArrayList<>();

	List<ToolConfigServiceInfo> m_serviceInfos = new ArrayList<>();

	@XmlAttribute
	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	/**
	 * Returns the live list, which CCBeanToolXMLCreator clears and refills in place.
	 */
	@XmlElement(name = "classInfo")
	public List<ToolConfigClassInfo> getClassInfos() {
		return m_classInfos;
	}

	public void setClassInfos(List<ToolConfigClassInfo> classes) {
		m_classInfos = classes;
	}

	@XmlElement(name = "serviceInfo")
	public List<ToolConfigServiceInfo> getServiceInfos() {
		return m_serviceInfos;
	}

	public void setServiceInfos(List<ToolConfigServiceInfo> serviceInfos) {
		m_serviceInfos = serviceInfos;
	}
}
