/*
 * Range filter for numeric and date columns. onAction opens a DGVFromToSelector popup seeded with
 * the current bounds. Its callback stores the new bounds, rebuilds the display text and calls
 * refreshFilter. checkIfFilterMatches converts the bounds and the row value to BigDecimal or Date
 * and rejects values outside the inclusive range, while other formats always match. The bounds go
 * out as XML through the ExportData JAXB bean, and import, clear and the popup callback each call
 * refreshText so m_text follows the bounds.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.faces.event.ActionEvent;
import javax.xml.bind.annotation.XmlRootElement;

import org.daltenia.ccaddons.pbc.datagridview2.util.SpecialFilterValueManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.util.valuemgmt.JAXBManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.DGVColumnFilterFromTo}")
public class DGVColumnFilterFromTo extends DGVColumnFilterBase implements Serializable
{
	// JAXB bean holding the two bound strings for exportFilterToString and importFilterFromString.
	@XmlRootElement
	public static class ExportData
	{
		String from;
		String to;
		
		public String getFrom()
		{
			return from;
		}
		public void setFrom(String from)
		{
			this.from = from;
		}
		public String getTo()
		{
			return to;
		}
		public void setTo(String to)
		{
			this.to = to;
		}
	}
	
	// Float and double ranges are widened by this amount on each side. A value stored as a binary
	// float, slightly off from its decimal bound, then still falls inside.
	final static BigDecimal FLOATDOUBLE_CORRECTION = new BigDecimal("0.0000002");
	
	String                  m_text;
	
	protected String        m_fromValue;
	protected String        m_toValue;
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.DGVColumnFilterFromTo}";		
	}

	public void onAction(ActionEvent event)
	{
		if (event instanceof BaseActionEventValueHelp)
		{
			DGVFromToSelector ui = new DGVFromToSelector();
			ui.prepare(m_resolvedFormat, m_fromValue, m_toValue, new DGVFromToSelector.IListener()
			{
				@Override
				public void reactOnUpdate(String fromValue, String toValue)
				{
					m_fromValue = fromValue;
					m_toValue   = toValue;
					refreshText();
					
					refreshFilter();
				}
			});
			ModelessPopup p = openModelessPopup(ui, "", 0, 0, new DefaultModelessPopupListener (this, ui));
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
	
	public boolean checkIfFilterMatches(Object valueObject, String valueString)
	{
		if (ValueManager.checkIfFormatIsNumeric(m_resolvedFormat.getFormat()))
		{
			// With no bounds at all, every row matches, even rows without a value.
			if (m_fromValue==null&&m_toValue==null)
				return true;
			if (valueObject==null)
				return false; // no value while filter there
			boolean applyDoubleCorrection = checkIfToApplyFloatDoubleCorrection();
			BigDecimal from = (BigDecimal) ValueManager.convertStringIntoObject(m_fromValue, BigDecimal.class);
			BigDecimal to = (BigDecimal) ValueManager.convertStringIntoObject(m_toValue, BigDecimal.class);
			String s = ValueManager.convertObject2ValueString(valueObject);
			BigDecimal value = (BigDecimal) ValueManager.convertStringIntoObject(s, BigDecimal.class);
			// A single bound serves as both bounds, so from=5 alone matches only values equal to
			// 5, or within the correction for float and double.
			if (from==null&&to!=null)
			{
				from = to;
			}
			if (to==null&&from!=null)
			{
				to = from;
			}
			// For a float column with from=1.5 and to=2.5, the range checked becomes 1.4999998 to
			// 2.5000002.
			if (applyDoubleCorrection&&from!=null)
			{
				from = from.subtract(FLOATDOUBLE_CORRECTION);
			}
			if (applyDoubleCorrection&&to!=null)
			{
				to = to.add(FLOATDOUBLE_CORRECTION);
			}
			// Both bounds are inclusive: a value of 5 with from=5 passes, because compareTo
			// returns 0.
			if (from.compareTo(value)>0||to.compareTo(value) <0)
			{
				return false;
			}
		}
		if (ValueManager.checkIfFormatIsDate(m_resolvedFormat.getFormat()))
		{
			if (m_fromValue==null&&m_toValue==null)
				return true;
			if (valueObject==null)
				return false; // no value while filter there
			// Bounds go through preprocessSpecialDateValueStrings, so a special value kept in the
			// filter becomes a concrete date at each check.
			Date from = (Date) ValueManager.convertStringIntoObject(preprocessSpecialDateValueStrings(m_fromValue), Date.class);
			Date to = (Date) ValueManager.convertStringIntoObject(preprocessSpecialDateValueStrings(m_toValue), Date.class);
			String s = ValueManager.convertObject2ValueString(valueObject);
			Date value = (Date) ValueManager.convertStringIntoObject(s, Date.class);
			if (from==null&&to!=null)
			{
				from = to;
			}
			if (to==null&&from!=null)
			{
				to = from;
			}
			if (from.compareTo(value)>0||to.compareTo(value) <0)
			{
				return false;
			}
 		}
		return true;
	}

	private boolean checkIfToApplyFloatDoubleCorrection()
	{
		if ("float".equals(m_resolvedFormat.getFormat()))
			return true;
		if ("double".equals(m_resolvedFormat.getFormat()))
			return true;
		return false;
	}
	
	public String exportFilterToString()
	{
		ExportData e = new ExportData();
		
		e.setFrom(m_fromValue);
		e.setTo(m_toValue);
		
		String result = JAXBManager.marshal(e);
		return result;
	}

	public boolean isSet()
	{
		// A bound that is an empty string still counts as set here, while refreshText skips empty
		// strings through ValueManager.isEmpty.
		if (m_fromValue==null&&m_toValue==null)
			return false;
		else
			return true;
	}

	public void importFilterFromString(String s)
	{
		if (s==null)
		{
			m_fromValue = null;
			m_toValue   = null;
		}
		else
		{
			ExportData e = (ExportData) JAXBManager.unmarshal(s, ExportData.class);
			
			m_fromValue = e.getFrom();
			m_toValue = e.getTo();
		}
		refreshText();
	}

	public void clearFilter()
	{
		m_fromValue = null;
		m_toValue = null;
		refreshText();
	}

	protected String preprocessSpecialDateValueStrings(String value)
	{
		return SpecialFilterValueManager.instance().convertSpecialDateValue(value, m_resolvedFormat.getTimezone());
	}
	
	private void refreshText()
	{
		PropertyFormatData pfd = m_resolvedFormat;
		
		// The bound strings are converted with the property's class when known. Otherwise the
		// class ValueManager prefers for the format and timezone is used.
		Class<?> c = m_propertyClass;
		if (c==null)
			c = ValueManager.getPreferredClassForFieldFormat(pfd.getFormat(), pfd.getTimezone());
		
		String fromValue = m_fromValue;
		String toValue   = m_toValue;
		// Special date values are resolved before display, so the text shows the concrete date
		// rather than the stored special value.
		if (ValueManager.checkIfFormatIsDate(m_resolvedFormat.getFormat()))
		{
			fromValue = preprocessSpecialDateValueStrings(fromValue);
			toValue   = preprocessSpecialDateValueStrings(toValue);
		}
		Object oFrom = null;
		if (!ValueManager.isEmpty(fromValue))
		{
			oFrom = ValueManager.convertStringIntoObject(fromValue, c);
		}
		Object oTo     = null;
		if (!ValueManager.isEmpty(toValue))
		{
			oTo = ValueManager.convertStringIntoObject(toValue, c);;
		}

		String to   = ValueManager.convertObject2ClientDisplayString(oTo, pfd.getFormat(), pfd.getFormatmask(), pfd.getTimezone(), false, false);
		String from = ValueManager.convertObject2ClientDisplayString(oFrom, pfd.getFormat(), pfd.getFormatmask(), pfd.getTimezone(), false, false);
		
		// Equal display strings are shown once, so 5 to 5 shows "5". Otherwise both are joined, as
		// in "1 - 10".
		if (ValueManager.checkIfStringsAreEqual(from, to))
			m_text = from;
		else
			m_text = from + " - " + to;
	}
}
