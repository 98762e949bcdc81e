/*
 * Shows a given HTML string with a close action, mostly as a popup opened by openPopupInstance.
 * That method builds the instance, wires a listener that closes the popup, and opens it modal or
 * modeless at 1000 by 600, centered. Closing by button or by the popup frame both end in the
 * opener's closePopup.
 */
package org.daltenia.ccaddons.pbc.text;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase="#{d.CCShowHTML}")
public class CCShowHTML extends PageBeanComponent implements Serializable {
			
	private IListener m_listener;
	
	String m_html;
	
	/**
	 * Defaults to false; the four-argument openPopupInstance always leaves it false.
	 */
	boolean m_avoidClientSanitizing = false;

	public String getRootExpressionUsedInPage() {
		return "#{d.CCShowHTML}";				
	}		
	
	public static BasePopup openPopupInstance (final IPageBean opener,
										   		String title,
										   		final String html, 
									 			final boolean avoidClientSanitizing, 
									 			final boolean modal)
	{
		final CCShowHTML ui = new CCShowHTML();
		ui.prepare(html, new IListener() {
			public void reactOnClose() {
				opener.closePopup(ui);
			}
		});
		ui.setAvoidClientSanitizing(avoidClientSanitizing);
		// A null title is replaced by "".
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
	
	public static BasePopup openPopupInstance (final IPageBean opener,
												String title,
												final String html,
												final boolean modal)
	{
		return openPopupInstance(opener, title, html, false, modal);
	}
	
	public boolean getAvoidClientSanitizing() {
		return m_avoidClientSanitizing;
	}

	public void setAvoidClientSanitizing(boolean avoidClientSanitizing) {
		this.m_avoidClientSanitizing = avoidClientSanitizing;
	}

	public void prepare (String html, IListener listener)
	{
		m_html = html;
		m_listener = listener;
	}
	
	public String getHtml ()
	{
		return m_html;
	}
	
	public void setHtml (String value)
	{
		m_html = value;
	}
	
	/**
	 * Without a listener, the close action does nothing.
	 */
	public void onCloseAction (ActionEvent event)
	{
		if (m_listener != null)
			m_listener.reactOnClose();
	}
	
	public static interface IListener extends Serializable {
		
		public void reactOnClose ();

	}
	
}
