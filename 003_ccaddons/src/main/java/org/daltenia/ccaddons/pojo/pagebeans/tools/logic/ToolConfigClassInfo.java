package org.daltenia.ccaddons.pojo.pagebeans.tools.logic;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A bean class whose properties the tool lists.
 */
public class ToolConfigClassInfo {

	String m_className;

	public ToolConfigClassInfo() {
	}

	/**
	 * Marshalled as an attribute of the class entry, not as a child element.
	 */
	@XmlAttribute
	public String getClassName() {
		return m_className;
	}

	public void setClassName(String className) {
		m_className = className;
	}
}
