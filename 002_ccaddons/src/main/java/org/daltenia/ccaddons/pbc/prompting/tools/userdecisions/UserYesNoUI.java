/*
 * Page component that shows one question and forwards a Yes, No or cancel action to the listener
 * given to prepare. Each action is ignored when prepare has supplied no listener.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.prompting.IPageBeanInPrompt;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.UserYesNoUI}")

public class UserYesNoUI 
	extends PageBeanComponent
	implements 
		IPageBeanInPrompt
{
	
	/**
	 * Listener interface that is to be implemented to react on the decision of
	 * the user.
	 */
	public interface IListener
		extends
			Serializable
	{
		void reactOnYes();
		void reactOnNo();
		void reactOnCancel();
	}

	
	//<editor-fold defaultstate="collapsed" desc="CCGENCLASS_STARTMARKER">
	String m_questionText;

	// Same expression as the CCGenClass expressionBase above.
	public String getRootExpressionUsedInPage()
	{
	    return "#{d.UserYesNoUI}";
	}

	private IListener m_listener;

	// Must run before any action, since the actions reach the caller only through the stored
	// listener.
	public void prepare(String questionText, IListener listener)
	{
	    m_questionText = questionText;
	    m_listener = listener;
	}

	public void onYESAction(ActionEvent event)
	{
	    if (m_listener != null)
	        m_listener.reactOnYes();
	}

	public void onNOAction(ActionEvent event)
	{
	    if (m_listener != null)
	        m_listener.reactOnNo();
	}

	public String getQuestionText()
	{
	    return m_questionText;
	}

	@Override
	public void cancel()
	{
	    if (m_listener != null)
	        m_listener.reactOnCancel();
	}

	// Returns true unconditionally, independent of any state.
	@Override
	public boolean checkIfCancellingIsRequired()
	{
	    return true;
	}

	//</editor-fold>//CCGENCLASS_ENDMARKER
}
