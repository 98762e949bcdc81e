/*
 * One name/value pair of a runtime style sheet, carried as the short XML attributes n and v. The
 * class has no root element, so it appears only nested inside a stylesheet.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

import javax.xml.bind.annotation.XmlAttribute;

public class RuntimeStyleSheetVariable {

	String m_name;

	String m_value;

	@XmlAttribute(name = "n")
	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	@XmlAttribute(name = "v")
	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

}
