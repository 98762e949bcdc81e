/*
 * Column filter that lets the user pick entries from a list of id/text pairs. addValue feeds each
 * pair both to the CCMultiValueSelection popup and to m_values, which refreshText uses to turn the
 * selected ids into display text. The selected ids live only in m_selectionUI. The selection
 * listener set in the constructor rebuilds the text and notifies m_listener, while import and
 * clear rebuild the text themselves. Export writes the selected ids as CSV and import reads them
 * back.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.CCMultiValueSelection;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.DGVColumnFilterExplicitValues}")
public class DGVColumnFilterExplicitValues extends DGVColumnFilterBase implements Serializable
{
	// Maps id to display text. clearValues and addValue keep it in step with the popup's value
	// list, and refreshText reads it.
	Map<String,String>    m_values = new HashMap<String,String>();
	
	CCMultiValueSelection m_selectionUI = new CCMultiValueSelection();
	
	String                m_text;

	public DGVColumnFilterExplicitValues()
	{
		// Each selection change in the popup rebuilds m_text before m_listener is told the column
		// filter changed.
		m_selectionUI.prepare(new CCMultiValueSelection.IListener()
		{
			
			@Override
			public void reactOnSelectionUpdate(Set<String> selectedIds)
			{
				refreshText();
				m_listener.reactOnColumnFilterChanged();
			}
		});
		m_selectionUI.setAvailableFilterBar(true);
		m_selectionUI.setAvailableButtonBar(true);
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.DGVColumnFilterExplicitValues}";		
	}

	public CCMultiValueSelection getSelectionUI()
	{
		return m_selectionUI;
	}
	
	public void onTextAction(ActionEvent event)
	{
		// Only value-help events open the popup, and other action events are ignored.
		// lazyLoadValues runs just before opening, so a subclass can fill the values at that
		// point.
		if (event instanceof BaseActionEventValueHelp)
		{
			// potentially lazy load the values
			lazyLoadValues();
			// just open modeless popup
			ModelessPopup p = openModelessPopup(m_selectionUI, "", 300, 250, new DefaultModelessPopupListener (this, m_selectionUI));
			p.setUndecorated(true);
			p.setCloseonclickoutside(true);
		}
	}
	
	public String getFilterDisplayText()
	{
		return getText();
	}

	public String getText()
	{
		return m_text;
	}

	public void setText(String text)
	{
		m_text = text;
	}

	// set of APIs that support the filling of the value lists
	// ========================================================================================================
	// ========================================================================================================
	public void clearValues()
	{
		m_selectionUI.clear();
		m_values.clear();
	}
	public void addValue(String id, String text)
	{
		m_selectionUI.addValue(id, text);
		m_values.put(id, text);
	}
	
	// everything needed for the filter implementation
	// ========================================================================================================
	// ========================================================================================================
	
	public boolean checkIfFilterMatches(Object valueObject, String valueString)
	{
		// The row value is compared by its value string against each selected id. For example, a
		// selection of "A" and "B" matches a row whose value string is "B" and rejects one with
		// "C".
		String   valueDataString = ValueManager.convertObject2ValueString(valueObject);
		Set<String> selectedValues = m_selectionUI.getSelectedIds();
		// An empty selection filters nothing, so every row matches.
		if (selectedValues.size()==0)
			return true;
		for (String selectedValue: selectedValues)
		{
			if (ValueManager.checkIfStringsAreEqual(selectedValue, valueDataString))
				return true;
		}
		return false;
	}

	public String exportFilterToString()
	{
		Set<String> values    = m_selectionUI.getSelectedIds();
		List<String> valueList = new ArrayList<String>(values);
		String csv = ValueManager.encodeCSV(valueList);
		return csv;
	}

	public boolean isSet()
	{
		if (m_selectionUI.getSelectedIds().size()>0)
			return true;
		else
			return false;
	}

	// Null clears the selection. Import calls refreshText, so the display text is updated here.
	public void importFilterFromString(String s)
	{
		if (s!=null)
		{
			String[] values = ValueManager.decodeCSV(s);
			// Duplicate entries in the CSV collapse into one id in the set.
			Set<String> valueSet = new HashSet<String>();
			for (String value: values)
			{
				valueSet.add(value);
			}
			m_selectionUI.setSelectedIds(valueSet);
		}
		else
		{
			m_selectionUI.setSelectedIds(null);
		}
		refreshText();
	}

	public void clearFilter()
	{
		m_selectionUI.setSelectedIds(null);
		refreshText();
	}

	protected void lazyLoadValues()
	{
		// to be overwritten with real value load when needed, a litle bit late loading as it is acceptable 
		// when popup is opened
	}
	
	// everything needed for internal management
	// ========================================================================================================
	// ========================================================================================================
	private void refreshText()
	{
		// Texts are joined with single spaces in the selection's iteration order. An id with no
		// stored text shows as the id itself, so ids "1" and "9", with only "1" mapped to "Red",
		// give "Red 9" or "9 Red".
		StringBuffer sb = new StringBuffer();
		for (String id: m_selectionUI.getSelectedIds())
		{
			String text = m_values.get(id);
			if (sb.length()>0)
				sb.append(" ");
			if (text!=null)
				sb.append(text);
			else
				sb.append(id);
		}
		m_text = sb.toString();
	}
	
}
