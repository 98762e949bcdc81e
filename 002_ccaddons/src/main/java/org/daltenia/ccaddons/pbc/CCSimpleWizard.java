/*
 * Runs a linear wizard: the steps are listed as grid rows beside the content page of the current
 * step. prepare installs the steps and listener, rebuilds the grid and selects the first step. Row
 * clicks and the previous and next buttons all go through selectStep. selectStep asks the
 * listener's checkIfStepNavigationIsAllowed and, on refusal, puts the grid selection back. Finish
 * asks the same check with a null target before reactOnFinish, and cancel is forwarded as is.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Wizard without branching and other complex topics...
 */
@CCGenClass (expressionBase="#{d.CCSimpleWizard}")
public class CCSimpleWizard
    extends PageBeanComponent
    implements Serializable
{
    // expression which is to be used as basis to create an instance of this PBC 
    // (pls. modify if expression is not correct)
    public String  getRootExpressionUsedInPage() {
        return "#{d.CCSimpleWizard}";
    }

    // Serializable so the component holding it stays serializable.
    public interface IListener
        extends Serializable
    {
        public boolean checkIfStepNavigationIsAllowed(WizardStep fromStep, WizardStep toStep);
        public void    reactOnPageSelected (WizardStep step);
        public void    reactOnFinish ();
        public void    reactOnCancel ();
    }
    
    // Allows every move and ignores all events; a base to override selectively.
    static public class DefaultListener
        implements IListener
    {
        public boolean checkIfStepNavigationIsAllowed(WizardStep fromStep, WizardStep toStep)
        {
            return true; 
        }
        public void    reactOnPageSelected (WizardStep step)
        {
            
        }
        public void    reactOnFinish ()
        {
            
        }
        public void    reactOnCancel ()
        {
            
        }
    }
    
    // Pairs a step's page bean with the title shown in the grid.
    public static class WizardStep
        implements Serializable
    {
        IPageBean i_pageBean;
        String    i_title;
        public WizardStep (IPageBean pageBean,
                           String    title)
        {
            i_pageBean = pageBean;
            i_title = title;
        }
        public IPageBean getPageBean ()
        {
            return i_pageBean;
        }
        public String getTitle ()
        {
            return i_title;
        }
        public void setTitle (String title)
        {
            i_title = title;
        }
    }
    
    public class GridItem
        extends FIXGRIDItem
        implements Serializable
    {
        WizardStep i_step;
        
        public GridItem (WizardStep step)
        {
            i_step = step;
        }
        
        public WizardStep getStep ()
        {
            return i_step;
        }
        
        public String getFont ()
        {
            // The current row is found by its position, so grid order must match step order.
            if (m_grid.getItems().indexOf(this) == i_currentWizardIndex)
            {
                return "weight:bold";
            }
            return null;
        }
        
        /**
         * Clicking another row navigates there; clicking the current row does nothing.
         */
        public void onRowSelect ()
        {
            int myIndex = m_grid.getItems().indexOf(this);
            if (i_currentWizardIndex != myIndex)
                selectStep (myIndex);
        }
        
        public void onRowExecute ()
        {
        }
    }
    
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();
    private IListener                i_listener;
    // -1 until the first selectStep.
    private int                      i_currentWizardIndex = -1;
    private List<WizardStep>         i_steps = new ArrayList<WizardStep>();
    IPageBean                        m_contentUI;
    boolean                          m_withFinishButton = true;
    boolean                          m_withCancelButton = true;
    
    // Resetting the content to null makes the first selectStep skip the listener check. With an
    // empty list no step is selected and the content stays null.
    public void prepare (List<WizardStep> steps,
                         IListener        listener)
    {
        i_listener = listener;
        i_steps = steps;
        i_currentWizardIndex = -1;
        m_contentUI = null;
        updateWizardContent();
    }
    
    public boolean getWithFinishButton ()
    {
        return m_withFinishButton;
    }
    
    public void setWithFinishButton (boolean withFinishButton)
    {
        m_withFinishButton = withFinishButton;
    }
    
    public boolean isWithCancelButton() {
        return m_withCancelButton;
    }
    
    public void setWithCancelButton (boolean withCancelButton) {
        m_withCancelButton = withCancelButton; 
    }
    
    public FIXGRIDListBinding<GridItem> getGrid ()
    {
        return m_grid;
    }
    
    // The check runs only once a step is shown and a listener exists. On refusal the grid
    // selection returns to the current row if a click moved it. Otherwise the index, selection,
    // scroll position and content change, and the listener is told.
    public void selectStep (int index)
    {
        if (m_contentUI != null && i_listener != null)
        {
            WizardStep fromStep = i_steps.get(i_currentWizardIndex);
            WizardStep toStep = i_steps.get(index);
            
            if (!i_listener.checkIfStepNavigationIsAllowed(fromStep, toStep))
            {
                if (m_grid.getSelectedItem() != m_grid.getItems().get(i_currentWizardIndex))
                {
                    m_grid.deselectCurrentSelection();
                    m_grid.selectItem(i_currentWizardIndex);
                }
                return;
            }
        }
       
        i_currentWizardIndex = index;
        
        m_grid.deselectCurrentSelection();
        m_grid.selectItem (index);
        m_grid.ensureItemToBeDisplayed(index);
        
        GridItem selItem = m_grid.getItems().get(index);
        m_contentUI = selItem.getStep().getPageBean();
        if (i_listener != null)
            i_listener.reactOnPageSelected(selItem.getStep());
    }
    
    public IPageBean getContentUI ()
    {
        return m_contentUI;
    }
    
    public boolean getAvailableNext ()
    {
        // Example with 3 steps: at index 1, next and previous are both available; at index 2 only
        // previous and finish are.
        return (i_currentWizardIndex < i_steps.size()-1);
    }
    
    public boolean getAvailablePrevious ()
    {
        return (i_currentWizardIndex > 0);
    }
    
    public boolean getAvailableFinish ()
    {
        if (m_withFinishButton == false)
            return false;
        return (i_currentWizardIndex == i_steps.size()-1);
    }
    
    public boolean getAvailableCancel ()
    {
        return m_withCancelButton;
    }
    
    public void onPreviousAction (ActionEvent event)
    {
        if (i_currentWizardIndex > 0)
            selectStep (i_currentWizardIndex - 1);
    }
    
    public void onNextAction (ActionEvent event)
    {
        if (i_currentWizardIndex < i_steps.size()-1)
            selectStep (i_currentWizardIndex+1);
    }
    
    // A null target step marks finishing from the last step; without a listener, finish does
    // nothing.
    public void onFinishAction (ActionEvent event)
    {
        if (i_listener != null)
        {
            boolean result = i_listener.checkIfStepNavigationIsAllowed(i_steps.get(i_steps.size()-1), null);
            if (result)
                i_listener.reactOnFinish();
        }
    }
    
    public void onCancelAction (ActionEvent event)
    {
        if (i_listener != null)
        {
            i_listener.reactOnCancel();
        }
    }
    
    // Rebuilt from i_steps so each grid index equals its step index, which selectStep and getFont
    // rely on.
    private void updateWizardContent ()
    {
        m_grid.getItems().clear();
        for (WizardStep step : i_steps)
        {
            GridItem gi = new GridItem (step);
            m_grid.getItems().add(gi);
        }
        if (i_steps.size() > 0)
            selectStep (0);
    }
}
