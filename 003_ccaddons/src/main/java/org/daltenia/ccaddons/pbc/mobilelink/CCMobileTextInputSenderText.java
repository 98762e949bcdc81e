/*
 * Backs a plain text input page that keeps no text of its own. Title and text are read from and
 * written to the owner given to prepare, and clear, OK, cancel and text events are passed on to
 * the owner's reactions. activate takes a new focus counter so the text field is focused again
 * each time.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;

@CCGenClass(expressionBase="#{d.CCMobileTextInputSenderText}")
public class CCMobileTextInputSenderText
    extends PageBeanComponent
implements Serializable{
	

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.CCMobileTextInputSenderText}";
	}
	
	private CCMobileTextInputSender.IOwner m_owner;
	
	public void prepare (CCMobileTextInputSender.IOwner owner){
		m_owner = owner;
	}

	public String getTitle (){
		return m_owner.getTitle();
	}
	
	public String getText (){
		return m_owner.getText();
	}
	
	public void setText (String text){
		m_owner.setText(text, null, null);
	}
	
	/**
	 * Stays -1 until activate runs.
	 */
	private long m_textFocus = -1;
	
	
	public long getTextFocus (){
		return m_textFocus;
	}
	
	
	public void activate (){
		m_textFocus = RequestFocusManager.getNewRequestFocusCounter();
	}
	
	/**
	 * Unlike setText, which only stores through the owner, clearing also fires reactOnTextChange.
	 */
	public void onClearAction (ActionEvent event){
		m_owner.setText(null, null, null);
		m_owner.reactOnTextChange();
	}

	public void onOKAction (ActionEvent event){
		m_owner.reactOnOK();
	}

	public void onCancelAction (ActionEvent event){
		m_owner.reactOnCancel();
	}
	
	
	public void onTextAction (ActionEvent event){
		m_owner.reactOnTextChange();
	}
	
	public void destroy (){
		m_owner = null;
	}
}
