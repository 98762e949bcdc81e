/*
 * Page bean that offers a single action, which sets up the scheduler through
 * QuartzSchedulerManager. prepare only stores a listener whose interface declares no methods, so
 * the scheduler action works whether or not prepare was called.
 */
package org.daltenia.ccaddons.job;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.quartz.logic.QuartzSchedulerManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.JobStartStop}")
public class JobStartStop
	extends PageBeanComponent
	implements Serializable
{
    /** 
   	 * Typed callback implementable by caller for typesafe communication
     */
    public interface IListener
    {
    }
    
    
    //******************************************************************************************
    // ***                             private properties                                      ***
    //******************************************************************************************
    private IListener m_listener;
    
    //******************************************************************************************
    // ***                             life cycle from page composer                           ***
    //******************************************************************************************
    public String					getRootExpressionUsedInPage ()
    {
    	// Returns the same expression as the @CCGenClass annotation's expressionBase.
    	return "#{d.JobStartStop}";
    }

    //******************************************************************************************
    // ***                             call-back listener for caller                           ***
    //******************************************************************************************
    public void 					prepare(
    		IListener				listener
    	)
    {
        // we only keep the parameters for the logic in local properties
        m_listener					= listener;
    }
    
    //******************************************************************************************
    // ***                             action listeners for expressions (CCGEN)                ***
    //******************************************************************************************

    public void onStartScheduler(ActionEvent event)
    {
    	// Each click runs setup again. Unlike JobDefinitionList's start action, nothing here
    	// catches a Throwable or writes a status message, so any failure leaves this method.
    	QuartzSchedulerManager.setup();
    }

}
