/*
 * Popup editor for a from/to range. For date formats, prepare moves any special date value into
 * m_specialValueFrom or m_specialValueTo and shows its converted date in the plain field. Editing
 * a plain field drops the matching special value and fills an empty opposite bound. Picking a
 * special value recomputes the plain field. onOKAction reports each bound, preferring the special
 * value so it stays symbolic in the filter, and onClearAction resets all four fields and reports
 * two nulls.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.datagridview2.util.SpecialFilterValueManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.DGVFromToSelector}")
public class DGVFromToSelector extends PageBeanComponent implements Serializable
{
	public interface IListener extends Serializable
	{
		public void reactOnUpdate(String fromValue, String toValue);
	}
	
	private IListener             m_listener;

	PropertyFormatData            m_format;
	String                        m_fromValue;
	String                        m_toValue;
	String                        m_specialValueFrom;
	String                        m_specialValueTo;
	
	// Choices for the special-value selection, filled once in the constructor by
	// SpecialFilterValueManager.
	ValidValuesBinding            m_specialValuesVVS = new ValidValuesBinding ();
	
	public DGVFromToSelector()
	{
		SpecialFilterValueManager.instance().fillSpecialValuesVVS(m_specialValuesVVS);
	}
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.DGVFromToSelector}";		
	}

	// m_format stays null until prepare runs, so getTimezone, getFormat, getFormatmask and
	// getRenderedAsDate need this call first. Both special values are reset, so a reused selector
	// keeps no earlier choice.
	public void prepare(PropertyFormatData format, String fromValue, String toValue, IListener listener)
	{
		m_fromValue = fromValue;
		m_toValue   = toValue;
		
		m_format   = format;
		m_listener = listener;
		m_specialValueFrom = null;
		m_specialValueTo = null;
		
		if (ValueManager.checkIfFormatIsDate(m_format.getFormat()))
		{
			if (SpecialFilterValueManager.instance().isSpecialDateValue(m_fromValue))
			{
				m_specialValueFrom = m_fromValue;
				m_fromValue = SpecialFilterValueManager.instance().convertSpecialDateValue(m_fromValue, m_format.getTimezone());
			}
			if (SpecialFilterValueManager.instance().isSpecialDateValue(m_toValue))
			{
				m_specialValueTo = m_toValue;
				m_toValue = SpecialFilterValueManager.instance().convertSpecialDateValue(m_toValue, m_format.getTimezone());
			}
		}
	}
	
	public String getSpecialValueFrom()
	{
		return m_specialValueFrom;
	}

	public void setSpecialValueFrom(String value)
	{
		m_specialValueFrom = value;
	}

	public String getSpecialValueTo()
	{
		return m_specialValueTo;
	}

	public void setSpecialValueTo(String specialValueTo)
	{
		m_specialValueTo = specialValueTo;
	}

	public ValidValuesBinding getSpecialValuesVVS()
	{
		return m_specialValuesVVS;
	}

	public String getToValue()
	{
		return m_toValue;
	}

	public void setToValue(String value)
	{
		m_toValue = value;
	}

	public String getFromValue()
	{
		return m_fromValue;
	}

	public void setFromValue(String value)
	{
		m_fromValue = value;
	}

	public String getTimezone()
	{
		return m_format.getTimezone();
	}

	public String getFormatmask()
	{
		return m_format.getFormatmask();
	}

	public String getFormat()
	{
		return m_format.getFormat();
	}

	public boolean getRenderedAsDate()
	{
		return ValueManager.checkIfFormatIsDate(m_format.getFormat());
	}

	public void onToAction(ActionEvent event)
	{
		// Typing only a to-value makes it the from-value too, so to=10 with no from gives 10 to
		// 10. The special to-value is dropped so that OK reports the typed value.
		if (m_fromValue==null)
			m_fromValue = m_toValue;
		m_specialValueTo = null;
	}
	
	public void onFromAction(ActionEvent event)
	{
		// Mirror of onToAction: a lone from-value is copied to the to-value, and the special
		// from-value is dropped.
		if (m_toValue==null)
			m_toValue = m_fromValue;
		m_specialValueFrom = null;
	}
	
	public void onOKAction(ActionEvent event)
	{
		// Without a listener, OK changes nothing outside this selector.
		if (m_listener!=null)
		{
			String fromValue = m_fromValue;
			if (m_specialValueFrom!=null)
				fromValue = m_specialValueFrom;
			String toValue = m_toValue;
			if (m_specialValueTo!=null)
				toValue = m_specialValueTo;
			m_listener.reactOnUpdate(fromValue, toValue);
		}
	}

	public void onClearAction(ActionEvent event)
	{
		m_fromValue = null;
		m_toValue   = null;
		m_specialValueFrom = null;
		m_specialValueTo   = null;
		if (m_listener!=null)
		{
			m_listener.reactOnUpdate(null, null);
		}
	}
	
	public void onSpecialValueFromAction(ActionEvent event)
	{
		// The chosen special value is converted in the format's timezone to fill the visible
		// from-field. The special value itself stays set and is what OK reports.
		m_fromValue = SpecialFilterValueManager.instance().convertSpecialDateValue(m_specialValueFrom, m_format.getTimezone());
	}

	public void onSpecialValueToAction(ActionEvent event)
	{
		m_toValue = SpecialFilterValueManager.instance().convertSpecialDateValue(m_specialValueTo, m_format.getTimezone());
	}
}
