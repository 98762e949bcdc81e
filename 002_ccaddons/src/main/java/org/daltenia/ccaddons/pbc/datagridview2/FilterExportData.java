package org.daltenia.ccaddons.pbc.datagridview2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root data structure for exporting filter definitions of the datagridview in XML format
 */
@XmlRootElement (name="filterExportData")
public class FilterExportData
{
	// Each item is written as a filterItem element under the filterExportData root.
	public final static String TAGNAME_FILTERITEM = "filterItem";
	
	List<FilterExportDataItem> m_items = new ArrayList<FilterExportDataItem>();
	
	@XmlElement (name=TAGNAME_FILTERITEM)
	public List<FilterExportDataItem> getItems()
	{
		return m_items;
	}

	// Replaces the list reference; the caller's list is used directly.
	public void setItems(List<FilterExportDataItem> items)
	{
		m_items = items;
	}

}
