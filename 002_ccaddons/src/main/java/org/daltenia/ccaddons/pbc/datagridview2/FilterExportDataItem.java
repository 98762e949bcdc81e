/*
 * Holds one column's exported filter: the property name it belongs to and that filter's string
 * export, both written by JAXB as XML attributes.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import javax.xml.bind.annotation.XmlAttribute;

public class FilterExportDataItem
{
	String m_propertyName;
	String m_filter;
	public FilterExportDataItem()
	{
		
	}
	@XmlAttribute 
	public String getPropertyName()
	{
		return m_propertyName;
	}
	public void setPropertyName(String propertyName)
	{
		m_propertyName = propertyName;
	}
	@XmlAttribute 
	public String getFilter()
	{
		return m_filter;
	}
	public void setFilter(String filter)
	{
		m_filter = filter;
	}
}
