package org.daltenia.ccaddons.job;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.quartz.data.DOJob;
import org.daltenia.ccee.quartz.logic.CCEEJobLogic;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.JobDefinitionDetail}")
public class JobDefinitionDetail 
	extends PageBeanComponent
	implements Serializable
{
    /** 
   	 * Typed callback implementable by caller for typesafe communication
     */
    public interface IListener
    {
        /**
         * Called only after the job definition was saved without an exception.
         */
        public void reactOnSaved (
        	DOJob	job);
        
        public void reactOnCancel();
    }
    
    
    //******************************************************************************************
    // ***                             private properties                                      ***
    //******************************************************************************************
    private IListener m_listener;
    // Data object of job definition
    DOJob				m_job						= new DOJob();      
    // Is job new or an existing one
    boolean				m_newJob					= false;

    //******************************************************************************************
    // ***                             life cycle from page composer                           ***
    //******************************************************************************************
    public String					getRootExpressionUsedInPage ()
    {
    	return "#{d.JobDefinitionDetail}";
    }

    //******************************************************************************************
    // ***                             call-back listener for caller                           ***
    //******************************************************************************************
    public void 					prepare(
    		DOJob					job,
    		boolean					newJob,
    		IListener				listener
    	)
    {
        // The job object is kept as given and edited in place; callers that need a cancel to leave
        // their data untouched pass a copy.
        m_job 			= job;
        m_listener		= listener;
        // Only a new job gets an editable key field, see getKeyEnabled.
        m_newJob		= newJob;
    }
    //******************************************************************************************
    // ***                             getters for expressions (CCGEN)                         ***
    //******************************************************************************************
    /**
     * Data object of job which is edited
     */
    public 	DOJob					getJob()
    {
    	return m_job;
    }
    
    /**
     * Should the primary key field be enabled (only for new jobs)?
     */
    public boolean					getKeyEnabled()
    {
    	return m_newJob;
    }
    
    //******************************************************************************************
    // ***                             action listeners for expressions (CCGEN)                ***
    //******************************************************************************************

    /**
     * When the user saves the job definition changes
     */
    public void onSaveAction(ActionEvent event)
    {
    	try
    	{
    		// Any failure, including unchecked errors, ends in the catch below, so the listener is
    		// not told of a save that failed.
    		CCEEJobLogic.saveJobDefinition(m_job);
    		if (m_listener != null)
    		{
    			// The listener receives the same instance that was just saved.
    			m_listener.reactOnSaved(m_job);
    		}
    	}
    	catch (Throwable t)
    	{
    		// Only the message is shown; the popup stays open so the user can correct and retry.
    		Statusbar.outputAlert(t.getMessage());
    	}

    }

    /**
     * User cancels the editing of the job definition
     */
    public void onCancelAction (ActionEvent event)
    {
    	// Without a listener, cancel does nothing and the popup is not closed here.
    	if (m_listener != null)
    	{
    		m_listener.reactOnCancel();
    	}
    }
    

}
