/*
 * Page component for choosing one option from a list of id/text pairs. prepare fills a
 * ValidValuesBinding with the options and stores the description and listener, and the chosen id
 * arrives through setOption. The select action refuses an empty choice and otherwise passes the id
 * to the listener.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions;

import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.prompting.IPageBeanInPrompt;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.UserOptionsOneUI}")

public class UserOptionsOneUI
    extends PageBeanComponent 
    implements
        IPageBeanInPrompt
{
	/**
	 * Listener interface that is to be implemented to react on the selection of
	 * the user.
	 */
	public interface IListener
		extends
			Serializable
	{
		void reactOnSelection(String id);
		void reactOnCancel();
	}

    
    //<editor-fold defaultstate="collapsed" desc="CCGENCLASS_STARTMARKER">
    String m_option;

    /**
     * Holds the id/text pairs offered for m_option, filled by prepare.
     */
    ValidValuesBinding m_optionsVVS = new ValidValuesBinding();

    String m_text;

    public String getRootExpressionUsedInPage()
    {
        return "#{d.UserOptionsOneUI}";
    }

    private IListener m_listener;

    public void prepare(String description, List<IdTextObject> options, IListener listener)
    {
        m_text = description;
        // Adds to the binding without clearing it, so calling prepare again extends the options.
        for (IdTextObject option : options)
        {
            m_optionsVVS.addValidValue(option.getId(), option.getText());
        }
        m_listener = listener;
    }

    public String getOption()
    {
        return m_option;
    }

    public void setOption(String value)
    {
        m_option = value;
    }

    public ValidValuesBinding getOptionsVVS()
    {
        return m_optionsVVS;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String value)
    {
        m_text = value;
    }

    public void onSelectAction(ActionEvent event)
    {
        // With nothing chosen, the user gets a status-bar error from the literal
        // msgNoOptionSelected. The listener is not called, so no answer is sent yet.
        if (ValueManager.isEmpty(m_option))
        {
            Statusbar.outputError(readLiteral("msgNoOptionSelected"));
            return;
        } else
        {
        	if (m_listener != null)
        		m_listener.reactOnSelection(m_option);
        }
    }

    /**
     * Returns a fixed layout value; nothing in this class changes it.
     */
    public String getOrientation()
    {
        return "vertical";
    }

    @Override
    public void cancel()
    {
    	if (m_listener != null)
    		m_listener.reactOnCancel();
    }

    /**
     * Returns true unconditionally; cancel then forwards to the listener's reactOnCancel.
     */
    @Override
    public boolean checkIfCancellingIsRequired()
    {
        return true;
    }
    //</editor-fold>//CCGENCLASS_ENDMARKER

}
