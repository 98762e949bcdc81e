/*
 * Displays one job execution together with its protocol, which prepare reads once through
 * CCEEJobLogic.readProtocol using the execution's id. The page reads both objects through getJex
 * and getJexp. The only action hands control back to the caller through the cancel callback.
 */
package org.daltenia.ccaddons.job;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.quartz.data.DOJobExecution;
import org.daltenia.ccee.quartz.data.DOJobExecutionProtocol;
import org.daltenia.ccee.quartz.logic.CCEEJobLogic;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.JobExecutionProtocolDetail}")
public class JobExecutionProtocolDetail 
	extends PageBeanComponent
	implements Serializable
{
    /** 
   	 * Typed callback implementable by caller for typesafe communication
     */
    public interface IListener
    {
        /**
         * The only callback: the popup has no save path, so the caller just closes it.
         */
        public void reactOnCancel();
    }
    
    
    //******************************************************************************************
    // ***                             private properties                                      ***
    //******************************************************************************************
    private IListener 					m_listener;
    
    DOJobExecution						m_jex;
    
    // Set only in prepare and never reread, so it shows the protocol as it stood when prepare ran.
    DOJobExecutionProtocol				m_jexp;
    
    //******************************************************************************************
    // ***                             life cycle from page composer                           ***
    //******************************************************************************************
    public String					getRootExpressionUsedInPage ()
    {
    	return "#{d.JobExecutionProtocolDetail}";
    }

    //******************************************************************************************
    // ***                             call-back listener for caller                           ***
    //******************************************************************************************
    public void 					prepare(
    		DOJobExecution 			jex,
    		IListener				listener
    	)
    {
        // keep the parameters and read the protocol of the execution
        m_jex			 			= jex;
        // jex must not be null because its id is read here. Calling the getters before prepare
        // returns null for both objects.
        m_jexp						= CCEEJobLogic.readProtocol(jex.getId());
        m_listener					= listener;
    }
    
    //******************************************************************************************
    // ***                             action listeners for expressions (CCGEN)                ***
    //******************************************************************************************

    public void onCancelAction(ActionEvent event)
    {
    	// With no listener registered, the cancel action has no effect.
    	if (m_listener != null)
    	{
    		m_listener.reactOnCancel();
    	}
    }

    // ******************************************************************************************
    // ***                             getters for expressions (CCGEN)                         ***
    // ******************************************************************************************
    
    public DOJobExecutionProtocol	getJexp()
    {
    	return m_jexp;
    }
    public DOJobExecution			getJex()
    {
    	return m_jex;
    }
}
