package org.daltenia.ccaddons.pagebeanpaintarea;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Value of one parameter of a contained instance; the value may reference the parameters of the
 * containing configuration as ${id}.
 */
@XmlType(propOrder={"id", "value"})
public class PageBeanPaintAreaParamValue 
{
	// The XML element order is fixed by propOrder: id, then value. Renaming a property needs that
	// list changed too.
	String m_id;
	
	String m_value;

	public String getId() {
		return m_id;
	}

	public void setId(String id) {
		this.m_id = id;
	}

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		this.m_value = value;
	}
	
}
