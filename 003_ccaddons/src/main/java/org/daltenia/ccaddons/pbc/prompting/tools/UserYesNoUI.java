/*
 * Yes/no dialog page bean for the prompt chat. prepare stores the question and the listener. The
 * yes action, the no action and cancel each forward to the matching listener method, and each does
 * nothing while no listener is set.
 */
package org.daltenia.ccaddons.pbc.prompting.tools;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.prompting.IPageBeanInPrompt;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Derive from class PageBeanComponent to get acces to automatically exposed API
 * for creating dialogs inside the prompting chat.
 */
@CCGenClass (expressionBase="#{d.UserYesNoUI}")
public class UserYesNoUI
    extends PageBeanComponent
    implements IPageBeanInPrompt
{

    private IListener m_listener;

    // Question shown to the user through getQuestionText.
    String m_questionText;

    public UserYesNoUI()
    {
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.UserYesNoUI}";
    }

    public void prepare(
            String questionText,
            IListener listener)
    {
        m_questionText = questionText;
        m_listener = listener;
    }

    // Called by the page's yes button. The listener decides what answer is sent.
    public void onYESAction (ActionEvent event)
    {
        if (m_listener != null)
        {
            m_listener.reactOnYes();
        }
    }
    public void onNOAction (ActionEvent event)
    {
        if (m_listener != null)
        {
            m_listener.reactOnNo();
        }
    }

    public String getQuestionText()
    {
        return m_questionText;
    }

    public void cancel()
    {
        if (m_listener != null)
        {
            m_listener.reactOnCancel();
        }
    }

    public boolean checkIfCancellingIsRequired()
    {
        // Returns true so cancelling the dialog calls reactOnCancel.
        return true;
    }

    // Exactly one of these methods is called per user action.
    public static interface IListener extends Serializable
    {
        public void reactOnYes();

        public void reactOnNo();

        public void reactOnCancel();
    }

}
