/*
 * Single-choice dialog page bean for the prompt chat. prepare stores the description in m_text and
 * loads each option's id and text into m_optionsVVS for the page's choice list. The page writes
 * the chosen id into m_option through setOption. onSelectAction forwards that id to the listener,
 * and cancel reports cancellation.
 */
package org.daltenia.ccaddons.pbc.prompting.tools;

import java.io.Serializable;
import java.util.List;

import org.daltenia.ccaddons.pbc.prompting.IPageBeanInPrompt;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Derive from class PageBeanComponent to get acces to automatically exposed API
 * for creating dialogs inside the prompting chat.
 */

@CCGenClass (expressionBase="#{d.UserOptionsOneUI}")

public class UserOptionsOneUI
    extends PageBeanComponent
    implements IPageBeanInPrompt
{

    private IListener m_listener;

    // Holds the id of the chosen option, not its text.
    String m_option;

	public static interface IListener extends Serializable
    {
		public void reactOnSelection (String id);

        public void reactOnCancel();
    }
    
    ValidValuesBinding m_optionsVVS = new ValidValuesBinding();
    
    String m_text;

    public UserOptionsOneUI()
    {
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.UserOptionsOneUI}";
    }

    public void prepare(
    		String description,
    		List<IdTextObject> options,
            IListener listener)
    {
    	
    	m_text = description;

        for (IdTextObject option : options)
        {
        	// The id is what gets stored in m_option on selection, and the text is what the user
        	// sees.
        	m_optionsVVS.addValidValue(option.getId(), option.getText());
        }
        m_listener = listener;


    }
    
    public String getOption() {
		return m_option;
	}

	public void setOption(String value) {
		m_option = value;
	}

	public ValidValuesBinding getOptionsVVS() {
		return m_optionsVVS;
	}

	public String getText() {
		return m_text;
	}

	public void setText(String value) {
		m_text = value;
	}

	public void onSelectAction (ActionEvent event)
    {
        // With no choice made, an error is shown in the status bar, the listener is not called,
        // and the dialog stays open.
        if (ValueManager.isEmpty(m_option))
        {
            Statusbar.outputError(readLiteral("msgNoOptionSelected"));
            return;
        }
        if (m_listener != null)
        {
            m_listener.reactOnSelection(m_option);
        }
    }
    
    // The options are always laid out vertically.
    public String getOrientation ()
    {
        return "vertical";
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
        // Returns true so cancelling the dialog reaches the listener.
        return true;
    }

}
