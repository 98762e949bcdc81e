/*
 * Free-text column filter. prepare stores the data class and picks a placeholder. setFilterValue
 * holds the typed text, and onFilterAction calls refreshFilter. checkIfFilterMatches passes each
 * row value and the stored text to Util's AND string match. The text is also the exported form, so
 * export and import pass it through unchanged, and clearFilter nulls it so isSet turns false.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;

@CCGenClass (expressionBase="#{d.DGVColumnFilterByDisplayString}")
public class DGVColumnFilterByDisplayString extends DGVColumnFilterBase implements Serializable
{
	protected Class         m_dataClass;
	protected String        m_filterValue;
	
	String                  m_placeHolder;
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.DGVColumnFilterByDisplayString}";		
	}

	public void prepare(IDGVColumnFilter.IListener listener, CCDataGridView2<?> listPageBean, Class<?> dataClass, Configuration configuration, ConfigurationColumn column, PropertyFormatData resolvedFormat)
	{
		super.prepare(listener, listPageBean, dataClass, configuration, column, resolvedFormat);
		
		m_placeHolder = m_column.getSearchFieldPlaceHolder();
		m_dataClass   = dataClass;
	
		// A column without its own placeholder gets one proposed from the data class and the
		// property name.
		if (m_placeHolder==null)
		{
			m_placeHolder = Util.instance().proposeSearchFieldPlaceHolder(m_dataClass, m_column.getPropertyName());
		}

	}

	public void onFilterAction(ActionEvent event)
	{
		refreshFilter();
	}
	
	public String getTooltip()
	{
		return m_column.getSearchFieldTooltip();
	}
	public String getPlaceHolder()
	{
		return m_placeHolder;
	}
	public int getFlushTimer()
	{
		return m_configuration.getFlushTimer();
	}
	
	public String getFilterDisplayText() 
	{
		return getFilterValue();
	}

	public String getFilterValue()
	{
		return m_filterValue;
	}

	public void setFilterValue(String value)
	{
		m_filterValue = value;
	}
	
	public boolean checkIfFilterMatches(Object valueObject, String valueString) 
	{
		return Util.instance().checkIfStringMatchesSearchStringAND(valueObject, valueString, m_filterValue);
	}

	public String exportFilterToString() 
	{
		return m_filterValue;
	}

	// An empty string counts as not set, the same as null.
	public boolean isSet() 
	{
		if (m_filterValue!=null&&m_filterValue.length()>0)
			return true;
		else
			return false;
	}

	public void importFilterFromString(String s) 
	{
		m_filterValue = s;
	}

	public void clearFilter() 
	{
		m_filterValue = null;
	}

}
