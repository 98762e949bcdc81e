package org.daltenia.ccaddons.pagebeanpaintarea;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Parameter that a configuration declares: its id, referenced as ${id} by contained instances,
 * and a text describing it.
 */
@XmlType(propOrder={"id", "text"})
public class PageBeanPaintAreaParam 
{
	// The XML element order is fixed by propOrder: id, then text. Renaming a property needs that
	// list changed too.
	String m_id;
	
	String m_text;

	public String getId() {
		return m_id;
	}

	public void setId(String id) {
		this.m_id = id;
	}

	public String getText() {
		return m_text;
	}

	public void setText(String text) {
		this.m_text = text;
	}
	
}
