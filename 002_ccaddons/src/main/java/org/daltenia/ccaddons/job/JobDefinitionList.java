/*
 * Shows every job definition in a grid and lets the user create, edit and delete them, or restart
 * the scheduler. Create and edit go through a modal JobDefinitionDetail popup. The constructor
 * fills the grid at once through prepare and refreshGrid, which rebuild it from CCEEJobLogic. Each
 * popup reports back through an anonymous JobDefinitionDetail.IListener: a save updates or inserts
 * the grid item and closes the popup, while a cancel only closes it. Deletes go through a yes/no
 * confirmation and remove both the stored definition and the selected grid row.
 */
package org.daltenia.ccaddons.job;

import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.ICCEEConstants;
import org.daltenia.ccee.log.AppLog;
import org.daltenia.ccee.quartz.data.DOJob;
import org.daltenia.ccee.quartz.logic.CCEEJobLogic;
import org.daltenia.ccee.quartz.logic.QuartzSchedulerManager;
import org.daltenia.ccee.util.CloneUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.JobDefinitionList}")
public class JobDefinitionList 
	extends PageBeanComponent
	implements Serializable, ICCEEConstants
{
	// *********************************************************************************************
	// ***             Constructor                                                               ***
	// *********************************************************************************************
	public JobDefinitionList()
	{
		// Even with a null listener this runs refreshGrid, so the grid holds all stored job
		// definitions as soon as the bean is built.
		prepare(null);
	}
	// *********************************************************************************************
	// ***            Grid data holder                                                           ***
	// *********************************************************************************************
	public class GridItem extends FIXGRIDItem	implements Serializable
	{
		// *******************************************************
		// *****        Constructor                              *
		// *******************************************************
		public GridItem (DOJob	job)
		{
			// The item keeps this DOJob reference; editJob later replaces it with the saved object
			// rather than changing the item's fields in place.
			i_job						=	job;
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
			// Executing a row opens the edit popup for that row's job, while selecting a row does
			// nothing.
			editJob (this);
		}

		// *******************************************************
		// *****        Get/set                                  *
		// *******************************************************
		public DOJob					getJob ()
		{
			return i_job;
		}

		
		// *********************************************************************************************
		// ***             Instance properties                                                       ***
		// *********************************************************************************************
	 	DOJob				i_job						= new DOJob();      
	 	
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
    private IListener m_listener;
    
    // Grid rows of the page. refreshGrid, the create callback and the delete confirmation all
    // change its item list directly.
    FIXGRIDListBinding<GridItem>	m_grid					= new FIXGRIDListBinding<GridItem>();
    
    // *********************************************************************************************
    // ***             prepare                                                                   ***
    // *********************************************************************************************
    public void 					prepare(
    		IListener				listener)
    	{
    		// Keep the parameters for logic processing
    		m_listener 										= listener;
      		
      		refreshGrid();
    	}
        
    // *********************************************************************************************
    // ***             Get/set, grid and data                                                    ***
    // *********************************************************************************************
    public FIXGRIDListBinding<GridItem>		getGrid ()
    {
    	return m_grid;
    }
    // *********************************************************************************************
    // ***             Logic                                                                    ***
    // *********************************************************************************************
   
    private void		refreshGrid ()
    {
    	// Clearing first makes the grid mirror exactly the list returned by readAllJobDefinitions,
    	// in its order, instead of appending duplicates on a repeated call.
    	m_grid.getItems().clear();
    	List<DOJob>		jobs 	= CCEEJobLogic.readAllJobDefinitions();
    	for (DOJob job : jobs)
    	{
    		m_grid.getItems().add(new GridItem (job));
    	}
    }
     
    // *********************************************************************************************
    // ***             Getters for expessions (CCGEN)                                            ***
    // *********************************************************************************************
  
    public boolean					getDeleteAvailable()
    {
    	// Decides whether delete is offered: true only while a grid row is selected, which
    	// onDeleteJobAction relies on when it reads the selection.
    	return (m_grid.getSelectedItem() != null);
    }

    // *********************************************************************************************
    // ***             Actions                                                                   ***
    // *********************************************************************************************
    /**
     * User wants to edit job
     */
    public void					editJob (
    		final GridItem			gridItem)
    {
		DOJob					job		= gridItem.getJob();
		// The popup receives the object returned by CloneUtil.createClone instead of the grid's
		// own reference. The grid item is only repointed in reactOnSaved, so on cancel the row
		// keeps its previous job reference.
		job														= (DOJob) CloneUtil.createClone(job);
		final JobDefinitionDetail		ui 	= new JobDefinitionDetail ();
		// false marks an existing job, so JobDefinitionDetail.getKeyEnabled returns false and the
		// key field stays disabled.
		ui.prepare(
				job, // job to be edited 
				false,
				new JobDefinitionDetail.IListener ()
				{
					public void reactOnSaved(DOJob job)
					{
						// Replaces the row's job with the object the detail popup saved; the grid
						// item itself stays at its position.
						gridItem.i_job		= job;
						closePopup (ui);
					}
					public void reactOnCancel()
					{
						closePopup (ui);
					}
				});
			openModalPopup(
					ui,
					"Job definition",
					500,
					600,
					new DefaultModalPopupListener (
							this,
							ui));
    }

    
    /**
     * User starts creation of a job
     * @param event
     */
    public void					onCreateJobAction (ActionEvent event)
    {
		DOJob					job		= new DOJob();
		final JobDefinitionDetail		ui 	= new JobDefinitionDetail ();
		// true enables the key field, since a new job needs its primary key entered.
		ui.prepare(
				job, // job to be edited 
				true,
				new JobDefinitionDetail.IListener ()
				{
					public void reactOnSaved(DOJob job)
					{
						GridItem		gi	= new GridItem (job);
						// The saved job goes in at index 0, so it appears at the top of the grid.
						// The old selection is then cleared and the new row is selected and
						// focused; nothing is added when the user cancels.
						m_grid.getItems().add(0, gi);
						m_grid.deselectCurrentSelection();
						m_grid.selectAndFocusItem(gi);
						closePopup (ui);
					}
					public void reactOnCancel()
					{
						closePopup (ui);
					}
				});
			openModalPopup(
					ui,
					"Job definition",
					500,
					600,
					new DefaultModalPopupListener (
							this,
							ui));
    }

    /**
     * User deletes job
     * @param event
     */
    public void					onDeleteJobAction (ActionEvent event)
    {
    	// The job is taken from the selection when the action runs, and its id appears in the
    	// confirmation title.
    	DOJob					job		= m_grid.getSelectedItem().getJob();
		YESNOPopup.createInstance(
				"Delete job " + job.getId(), 
				"Do you really want to delete thi selected job definition?", 
				new YESNOPopup.IYesNoListener()
				{
					public void reactOnYes ()
					{
						// Runs only after the user answers yes; the no branch changes nothing.
						CCEEJobLogic.deleteJobDefinition(job);
						
						// The row removed is the grid's selected item at the moment yes is
						// clicked, looked up again rather than captured before the popup opened.
						GridItem		gi	= m_grid.getSelectedItem();
						m_grid.getItems().remove(gi);
					}

					public void reactOnNo ()
					{
					}
				});
    }
    /**
     * User requested to start scheduler
     * @param event
     */
    public void						onStartSchedulerAction		(ActionEvent event)
    {
    	try
    	{
    		// Calls the scheduler manager's setup; the success message reports this as a restart.
    		QuartzSchedulerManager.setup();
    		Statusbar.outputSuccessWithPopup("Scheduler was restarted.");
    	}
    	catch(Throwable t)
    	{
    		// On any Throwable the error is logged at LL_ERR with its stack, and its message is
    		// shown as a status bar alert, so the failure does not leave this action.
    		AppLog.L.log(
    				LL_ERR, 
    				"Problem starting scheduler", 
    				t);
    		Statusbar.outputAlert(t.getMessage());
    	}
    }

    // *********************************************************************************************
    // ***             Life cycle                                                                ***
    // *********************************************************************************************
    public String					getRootExpressionUsedInPage ()
    {
    	// Returns the same expression as the @CCGenClass annotation's expressionBase.
    	return "#{d.JobDefinitionList}";
    }
}
