/*
 * Shows a text read-only with a case-insensitive line filter, either embedded through bound
 * attribute references or as a popup. The raw text lives in m_textRef, while the displayed text is
 * cached in m_filteredText, built by applyFilter. onBeforeRendering rebuilds the cache when it is
 * empty or the raw text differs from the value seen at the previous render. The filter action
 * always rebuilds it, and getText returns only the cached result. openPopupInstance sets the text,
 * resets the cache and calls onBeforeRendering itself, so the popup has content before it is first
 * shown.
 */
package org.daltenia.ccaddons.pbc.text;

import java.io.Serializable;
import java.util.Map;
import java.util.StringTokenizer;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCShowText}")
public class CCShowText extends PageBeanComponentAsControlWithAction implements Serializable, 
																			    IPageBeanComponentAsControlImplicitlyCreateInstance {
			
	private IListener m_listener;
	
	/**
	 * Cached display text; null means it must be rebuilt by applyFilter.
	 */
	String m_filteredText = null;
	
	@attributeReference
	AttributeReferenceString m_heightRef = new AttributeReferenceString("100%");
	
	@attributeReference
	AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");
	
	@attributeReference
	AttributeReferenceString m_textRef = new AttributeReferenceString("");
	
	@attributeReference
	AttributeReferenceString m_stylevarianttextpaneRef = new AttributeReferenceString("cc_code");
	
	@attributeReference
	AttributeReferenceString m_stylevariantscrollpaneRef = new AttributeReferenceString("ccaddons_showtext");
	
	@attributeReference
	AttributeReferenceString m_stylevariantpaneRef = new AttributeReferenceString("ccaddons_showtext");
	
	@attributeReference
	AttributeReferenceString m_filterRef = new AttributeReferenceString("");
	
	/**
	 * Raw text seen at the last render, used to detect that the bound text changed.
	 */
	String m_lastTextValue = null;
	
	boolean m_withFooter = false;
	
	public String getRootExpressionUsedInPage() {
		return "#{d.CCShowText}";				
	}
	
	public static ModelessPopup openPopupInstance (final IPageBean opener, 
												   String title,
												   final String text) 
	{
		// The cast holds because modal false always takes the modeless branch.
		return (ModelessPopup)openPopupInstance(opener, title, text, false);
	}
	
	public static BasePopup openPopupInstance (final IPageBean opener, 
			   								   String title,
			   								   final String text,
			   								   final boolean modal)
	{
		final CCShowText ui = new CCShowText();
		ui.prepare(new IListener() {
			public void reactOnClose() {
				opener.closePopup(ui);
			}
		});
		ui.setText(text);
		// The footer is off by default and turned on only for popups.
		ui.setWithFooter(true);
		// Resetting before onBeforeRendering forces the filter to run on the text just set.
		ui.resetFilteredText();
		ui.onBeforeRendering();
		if (title == null)
			title = "";
		if (modal == false)
		{
			ModelessPopup p;
			p = opener.openModelessPopup(ui, title, 1000, 600, new ModelessPopup.IModelessPopupListener() {
				public void reactOnPopupClosedByUser() {
					opener.closePopup(ui);
				}
			});
			p.setLeftTopReferenceCentered();
			return p;
		}
		else
		{
			ModalPopup p;
			p = opener.openModalPopup(ui, title, 1000, 600, new ModalPopup.IModalPopupListener() {
				public void reactOnPopupClosedByUser() {
					opener.closePopup(ui);
				}
			});
			p.setLeftTopReferenceCentered();
			return p;
		}
	}

	//
	// API
	//
	public void prepare (IListener listener)
	{
		m_listener = listener;
	}
	
	/**
	 * initialize pb: forwards the attribute references that connect the outer scope values
	 * with the inner scope to the base class.
	 * @param fixParams
	 * @param dynParams
	 */
	@Override
	public void initializePageBean (Map<String,String> fixParams, Map<String,IValueDelegation<?>> dynParams)
	{
		super.initializePageBean(fixParams, dynParams);
	}
		
	/**
	 * is called when component is rendered; re-applies the filter if the text changed
	 */
	@Override
	public void onBeforeRendering ()
	{
		// Example: the raw text changes from "a" to "b", so the strings differ and the cache is
		// rebuilt. Changing only the filter does not trigger this; that needs the filter action or
		// resetFilteredText.
		if (   m_filteredText == null
			|| ValueManager.checkIfStringsAreEqual(m_lastTextValue, (String)m_textRef.getValue()) == false)
		{
			applyFilter();
		}
		m_lastTextValue = (String)m_textRef.getValue();
	}
	
	/**
	 * getter and setters
	 */
	public String getStyleVariantTextPane ()
	{
		return (String)m_stylevarianttextpaneRef.getValue();
	}

	public String getStyleVariantScrollPane ()
	{
		return (String)m_stylevariantscrollpaneRef.getValue();
	}

	public String getStyleVariantPane ()
	{
		return (String)m_stylevariantpaneRef.getValue();
	}

	public String getFilter ()
	{
		return (String)m_filterRef.getValue();
	}
	
	public void setFilter (String value)
	{
		m_filterRef.setValue(value);
	}
	
	public String getText ()
	{
		// Returns the filtered, space-converted text, not the raw value; setText only takes effect
		// here after the next rebuild.
		return m_filteredText;
	}
	
	public void setText (String value)
	{
		m_textRef.setValue(value);
	}
	
	public String getWidth ()
	{
		return (String)m_widthRef.getValue();
	}
	
	public void setWidth (String value)
	{
		m_widthRef.setValue(value);
	}
	
	public String getHeight ()
	{
		return (String)m_heightRef.getValue();
	}
	
	public void setHeight (String value)
	{
		m_heightRef.setValue(value);
	}
	
	public boolean getWithFooter ()
	{
		return m_withFooter;
	}
	
	public void setWithFooter (boolean value)
	{
		m_withFooter = value;
	}

	/**
	 * action listener
	 */
	public void onFitlerAction (ActionEvent event)
	{
		// Clearing the cache forces applyFilter to run with the current filter.
		m_filteredText = null;
		if (m_filteredText == null)
		{
			applyFilter();
		}
	}

	public void onCloseAction (ActionEvent event)
	{
		if (m_listener != null)
			m_listener.reactOnClose();
		// After the listener, the close is also passed on as the action "showTextClose()".
		delegateActionEvent("showTextClose()");
	}

	/**
	 * helper methods
	 */
	public void resetFilteredText ()
	{
		m_filteredText = null;
	}
	
	private void applyFilter ()
	{
		String text = (String)m_textRef.getValue();
		String filter = (String)m_filterRef.getValue();
		// A null text leaves the cache as it was.
		if (text != null)
		{
			// An empty or null filter shows the whole text unchanged, apart from the space
			// conversion below.
			if (filter == null || filter.length() == 0)
			{
				m_filteredText = text;
			}
			else
			{
				try
				{
					// Both \r and \n act as delimiters, so empty lines are dropped: "a\r\n\r\nb"
					// yields "a" and "b". Each kept line is matched in lower case against the
					// lower-cased filter, then written back ending in "\r\n".
					StringTokenizer tokenizer = new StringTokenizer(text, "\r\n");
					StringBuffer sb = new StringBuffer();
					while (tokenizer.hasMoreTokens())
					{
						String line = tokenizer.nextToken();
						if (ValueManager.checkIfStringMatchesSearchStringAND(line.toLowerCase(), filter.toLowerCase()))
						{
							sb.append(line);
							sb.append("\r\n");
						}
					}
					m_filteredText = sb.toString();
				}
				catch (Throwable t)
				{
					// If filtering fails, the unfiltered text is shown.
					m_filteredText = text;
				}
			}
		}
		if (m_filteredText != null)
		{
			// Spaces become non-breaking spaces so that runs of spaces keep their width in the
			// rendered text.
			m_filteredText = m_filteredText.replace(" ", "\u00A0");
		}
	}
	
	public static interface IListener extends Serializable { 
		
		public void reactOnClose ();
		
	}
	
}
