package org.daltenia.ccaddons.dof.util.filterdata;

import java.util.ArrayList;
import java.util.List;

/**
 * One stored filter item: the property it filters, the item class and the item's exported values
 * as value strings.
 */
public class DOFObjectFilterItemData
{
	String m_propertyTypeId;

	String m_itemClassName;

	/**
	 * Starts as an empty list, not null. setValues keeps the given list itself, not a copy, so
	 * later changes to that list show here.
	 */
	List<String> m_values = new ArrayList<String>();

	public String getPropertyTypeId()
	{
		return m_propertyTypeId;
	}

	public void setPropertyTypeId(String propertyTypeId)
	{
		m_propertyTypeId = propertyTypeId;
	}

	public String getItemClassName()
	{
		return m_itemClassName;
	}

	public void setItemClassName(String itemClassName)
	{
		m_itemClassName = itemClassName;
	}

	public List<String> getValues()
	{
		return m_values;
	}

	public void setValues(List<String> values)
	{
		m_values = values;
	}
}
