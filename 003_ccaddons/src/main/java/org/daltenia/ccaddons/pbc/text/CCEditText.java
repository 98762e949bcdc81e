/*
 * Lets a user edit a text and hands the result to a listener on OK or cancel. The text lives in an
 * attribute reference, so it can be bound to a value in an outer scope. openAsPopup builds an
 * instance, wraps the caller's listener and opens it in a centered modal popup. OK only reaches
 * the listener when checkText accepts the current text, so a rejected text keeps the editor open
 * with its content.
 */
package org.daltenia.ccaddons.pbc.text;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.PageBeanComponentAsControlConfigItem;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

@CCGenClass(expressionBase="#{d.CCEditText}")
public class CCEditText extends PageBeanComponentAsControlWithAction implements Serializable {
			
	public interface IListener extends Serializable {
		
		public void reactOnOK (String text);
		
		public void reactOnCancel ();
		
		public boolean checkText (String text);
	}
	
	/**
	 * A listener that ignores both actions and accepts any text.
	 */
	public static class DefaultListener implements IListener {
		
		public void reactOnCancel ()
		{
		}
		
		public boolean checkText (String text)
		{
			return true;
		}
		
		public void reactOnOK (String text)
		{
		}
	}
		
	private IListener m_listener;
		
	@attributeReference
	AttributeReferenceString m_textRef = new AttributeReferenceString("");


	public String getRootExpressionUsedInPage() {
		return "#{d.CCEditText}";				
	}
	
	
	public static void openAsPopup (final IPageBean caller, //
									String text, //
									final IListener listener)
	{
		final CCEditText ui = new CCEditText();
		// This wrapper closes the popup before forwarding, so the caller's listener may be null;
		// with no listener every text is accepted.
		ui.prepare(text, new IListener () {

			@Override
			public void reactOnOK(String text) {
				caller.closePopup(ui);
				if (listener != null)
					listener.reactOnOK(text);
				
			}

			@Override
			public void reactOnCancel() {
				caller.closePopup(ui);
				if (listener != null)
					listener.reactOnCancel();
			}

			@Override
			public boolean checkText(String text) {
				if (listener != null)
					return listener.checkText(text);
				return true;
			}
			
		});
		// Closing the popup through its own frame is reported to the caller as a cancel, the same
		// as the cancel button.
		ModalPopup p = caller.openModalPopup(ui, "Text editor", 1000, 600, new ModalPopup.IModalPopupListener() {
			public void reactOnPopupClosedByUser() {
				caller.closePopup(ui);
				if (listener != null)
					listener.reactOnCancel();
			}
		});
		p.setLeftTopReferenceCentered();
		
	}

	
	//
	// API
	//
	public void prepare (String text, IListener listener)
	{
		// Must be called before display, since the text and both actions depend on these values.
		m_textRef.setValue(text);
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
	 * initialize the attribute references that can be managed by a controlling bean.
	 * @param configItems
	 */
	@Override
	public void initializePageBeanConfigItems (List<PageBeanComponentAsControlConfigItem> configItems)
	{
		// simply forward to the base call!!!
		super.initializePageBeanConfigItems(configItems);
	}
		
	
	/**
	 * is called when component is rendered
	 */
	@Override
	public void onBeforeRendering ()
	{
	}
	
	
	/**
	 * getter and setters
	 */
	public String getText ()
	{
		return (String)m_textRef.getValue();
	}
	
	public void setText (String value)
	{
		m_textRef.setValue(value);
	}

	
	/**
	 * event listener
	 */
	public void onCancelAction (ActionEvent event)
	{
		if (m_listener != null)
			m_listener.reactOnCancel();
	}
	
	public void onOKAction (ActionEvent event)
	{
		if (m_listener != null)
		{
			// When checkText returns false, reactOnOK is not called and the popup stays open.
			if (m_listener.checkText(getText()))
				m_listener.reactOnOK(getText());
		}
	}
	
}
