/*
 * Holds the saved filter and grid layout state for one object type as a JAXB root element: a list
 * of filter items, a text filter applied across all columns, sort order, column sequence, a second
 * column sequence list and column widths. Each value is exposed through a getter/setter pair,
 * which JAXB's default property access uses to read and write the XML.
 */
package org.daltenia.ccaddons.dof.util.filterdata;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.daltenia.jsfserver.util.fixgridpersistence.GridColumnSequenceInfo;
import org.daltenia.jsfserver.util.fixgridpersistence.GridColumnSortInfo;
import org.daltenia.jsfserver.util.fixgridpersistence.GridColumnWidthInfo;

/**
 * Container for filter data
 */
@XmlRootElement
public class DOFObjectFilterData
{
	String m_objectTypeId;
	
	/**
	 * Every list field starts as an empty ArrayList, so a fresh instance returns non-null lists. A
	 * setter that gets null stores null, and setters keep the passed list reference rather than
	 * copying it.
	 */
	List<DOFObjectFilterItemData> m_items = new ArrayList<DOFObjectFilterItemData>();

	String m_allTextFilter;
	
	List<GridColumnSortInfo> m_sortInfos = new ArrayList<GridColumnSortInfo>();
	
	List<GridColumnSequenceInfo> m_columnSequenceInfos = new ArrayList<GridColumnSequenceInfo>();
	
	/**
	 * A second list of the same element type as m_columnSequenceInfos. It is read and written
	 * through its own getter/setter pair, independent of that list.
	 */
	List<GridColumnSequenceInfo> m_columnSequenceExcludedInfos = new ArrayList<GridColumnSequenceInfo>();

	List<GridColumnWidthInfo> m_columnWidthInfos = new ArrayList<GridColumnWidthInfo>();

	public String getObjectTypeId()
	{
		return m_objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId)
	{
		m_objectTypeId = objectTypeId;
	}

	public List<DOFObjectFilterItemData> getItems()
	{
		return m_items;
	}

	public void setItems(List<DOFObjectFilterItemData> items)
	{
		m_items = items;
	}

	public List<GridColumnSortInfo> getSortInfos()
	{
		return m_sortInfos;
	}

	public void setSortInfos(List<GridColumnSortInfo> sortInfos)
	{
		m_sortInfos = sortInfos;
	}

	public String getAllTextFilter()
	{
		return m_allTextFilter;
	}

	public void setAllTextFilter(String allTextFilter)
	{
		m_allTextFilter = allTextFilter;
	}

	public List<GridColumnSequenceInfo> getColumnSequenceInfos()
	{
		return m_columnSequenceInfos;
	}

	public void setColumnSequenceInfos(List<GridColumnSequenceInfo> columnSequenceInfos)
	{
		m_columnSequenceInfos = columnSequenceInfos;
	}

	public List<GridColumnWidthInfo> getColumnWidthInfos()
	{
		return m_columnWidthInfos;
	}

	public void setColumnWidthInfos(List<GridColumnWidthInfo> columnWidthInfos)
	{
		m_columnWidthInfos = columnWidthInfos;
	}

	public List<GridColumnSequenceInfo> getColumnSequenceExcludedInfos()
	{
		return m_columnSequenceExcludedInfos;
	}

	public void setColumnSequenceExcludedInfos(List<GridColumnSequenceInfo> columnSequenceExcludedInfos)
	{
		m_columnSequenceExcludedInfos = columnSequenceExcludedInfos;
	}
	
	
}
