/*
 * Lists job executions started within a user-chosen time window and shows the protocol of a chosen
 * execution in a modal JobExecutionProtocolDetail popup. The window bounds are bound through
 * getters and setters. The grid stays empty until onRefreshAction turns the bounds into a flat
 * query array for CCEEJobLogic.readJobExecutions and rebuilds the rows from the result. Executing
 * a row calls showDetails, whose popup closes itself through an anonymous listener on cancel.
 */
package org.daltenia.ccaddons.job;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.ICCEEConstants;
import org.daltenia.ccee.quartz.data.DOJobExecution;
import org.daltenia.ccee.quartz.logic.CCEEJobLogic;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.JobExecutionList}")
public class JobExecutionList 
	extends PageBeanComponent
	implements Serializable, ICCEEConstants
{
	// *********************************************************************************************
	// ***            Grid data holder                                                           ***
	// *********************************************************************************************
	public class GridItem extends FIXGRIDItem	implements Serializable
	{
		// *******************************************************
		// *****        Constructor                              *
		// *******************************************************
		public GridItem (DOJobExecution	jobex)
		{
			// The row keeps this execution reference for showDetails.
			i_jobex						=	jobex;
		}
		// *******************************************************
		// *****        Get/set                                  *
		// *******************************************************
		public DOJobExecution					getJobex ()
		{
			return i_jobex;
		}

		// *******************************************************
		// *****        Actions                                  *
		// *******************************************************
		@Override
		public void onRowSelect ()
		{

		}
		
		public void onRowExecute ()
		{
			// Executing a row opens the protocol popup for this row's execution; selecting it does
			// nothing.
			showDetails (this);
		}

		// *********************************************************************************************
		// ***             Instance properties                                                       ***
		// *********************************************************************************************
	 	DOJobExecution				i_jobex						= new DOJobExecution();    	 	
	}

	// *********************************************************************************************
    // ***             Typed listener for call-back                                              ***
    // *********************************************************************************************
    /** 
   	 * Typed callback implementable by caller for typesafe communication
     */
    public interface IListener
    {
    }

    // *********************************************************************************************
    // ***             Instance properties                                                       ***
    // *********************************************************************************************
    private IListener 				m_listener;
    
    FIXGRIDListBinding<GridItem>	m_grid					= new FIXGRIDListBinding<GridItem>();
    
    // Upper bound of the start-time window; while null, no upper condition is added to the query.
    Date							m_startedTo;
    // Default: one day back from now
    Date							m_startedFrom			= new Date (new Date().getTime() - 1000*60*60*24);
    // *********************************************************************************************
    // ***             prepare                                                                   ***
    // *********************************************************************************************
    public void 					prepare(
    		IListener				listener)
    	{
    		// Only keep the parameters for logic processing
    		m_listener 										= listener;
      	}
        
    // *********************************************************************************************
    // ***             Get/set, grid and data                                                    ***
    // *********************************************************************************************
    public FIXGRIDListBinding<GridItem>		getGrid ()
    {
    	return m_grid;
    }
    public Date								getStartedTo ()
    {
    	return m_startedTo;
    }
    public void								setStartedTo (Date value)
    {
    	m_startedTo				= value;
    }
    
    public Date								getStartedFrom ()
    {
    	return m_startedFrom;
    }
    
    public void								setStartedFrom (Date value)
    {
    	m_startedFrom				= value;
    }
    
    // The upper bound stays null, so by default only the lower bound filters the list. That bound
    // is 1000*60*60*24 = 86,400,000 ms, or 24 hours, before the moment the bean was created.
    public JobExecutionList()
    {
    	m_startedTo				= null;
    }

    // *********************************************************************************************
    // ***             Actions                                                                   ***
    // *********************************************************************************************
    /**
     * User refreshes the list of job executions
     * @param event
     */
    public void					onRefreshAction (ActionEvent event)
    {
    	// Rows are cleared before the query is run, so each refresh shows only the latest result.
    	m_grid.getItems().clear();
		// query is a flat sequence of property, operator and value triples joined by "AND", and it
		// is passed to readJobExecutions in that form.
		List		query			= new ArrayList ();
		if (m_startedFrom != null)
		{
			query.add (DOJobExecution.P_JOBSTARTED);
			query.add (">=");
			query.add (m_startedFrom);
			// The connective is added only when both bounds are set, so a single bound yields just
			// three elements and never a trailing "AND".
			if (m_startedTo != null)
			{
				query.add ("AND");
			}
		}
		// Example: with both bounds set the array becomes [P_JOBSTARTED, ">=", from, "AND",
		// P_JOBSTARTED, "<=", to], seven elements; with only the upper bound it holds just the
		// last three.
		if (m_startedTo != null)
		{
			query.add (DOJobExecution.P_JOBSTARTED);
			query.add ("<=");
			query.add (m_startedTo);
		}
		// With neither bound set the array is empty and readJobExecutions is called with no
		// conditions.
		Object[]	queryArray	= new Object[query.size()];
		query.toArray (queryArray);
		
    	List<DOJobExecution> jobexs		= CCEEJobLogic.readJobExecutions(queryArray);
    	for (DOJobExecution jobex : jobexs)
    	{
    		// Rows keep the order of the returned list.
    		m_grid.getItems().add(new GridItem (jobex));
    	}
    	
    }

    /**
     * Shows the protocol of a job execution in a popup
     */
    private void				showDetails(GridItem gridItem)
    {
    	
		// The popup reads the execution's protocol inside its prepare call, before it is opened.
		final JobExecutionProtocolDetail	ui 	= new JobExecutionProtocolDetail ();
		ui.prepare(
				gridItem.getJobex(),// jobex
				new JobExecutionProtocolDetail.IListener ()
				{
					public void reactOnCancel()
					{
						closePopup (ui);
					}
				});
			// Opens the protocol popup at 500 by 700, larger than the job definition popup's 500
			// by 600.
			openModalPopup(
					ui,
					"Job execution protocol",
					500,
					700,
					new DefaultModalPopupListener (
							this,
							ui));
    }

    // *********************************************************************************************
    // ***             Life cycle                                                                ***
    // *********************************************************************************************
    public String					getRootExpressionUsedInPage ()
    {
    	// Returns the same expression as the @CCGenClass annotation's expressionBase.
    	return "#{d.JobExecutionList}";
    }
}
