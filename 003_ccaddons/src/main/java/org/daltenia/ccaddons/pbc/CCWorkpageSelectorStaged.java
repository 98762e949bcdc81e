/*
 * Shows the workpages of a container as two rows of tabs: top tabs for groups, and sub tabs for
 * the workpages of the group that holds the current selection. On init, update and before each
 * rendering, the container's workpages are regrouped into a fresh WorkpageStructure. Workpages
 * that carry a top-name parameter share one named top tab, and every other workpage gets a top tab
 * of its own. Tab nodes are built with listeners that switch to or close workpages through the
 * root container. The selected top and sub indices are recomputed from the container's currently
 * selected workpage.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.componentnodes.TABBEDLINETABNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventTabClose;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.BooleanDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.IWorkpageSelector;
import org.daltenia.workplace.WorkpageContainer;

@CCGenClass (expressionBase="#{d.CCWorkpageSelectorStaged}")
public class CCWorkpageSelectorStaged  extends PageBeanComponent implements IWorkpageSelector, Serializable {
    
    //<editor-fold defaultstate="collapsed" desc="Inner classes">
    public static final String TOPNAME_PARAM = "ccTopName";
    
    // One top tab: either a named group (top name set, no top workpage) that collects sub
    // workpages, or a single workpage (top workpage set, no name, no sub workpages).
    class WorkpageContainerStructure
    {
        /**
         * The structures are recreated on every render, so a top tab's id changes with each
         * render.
         */
        String i_uniqueId = "" + UniqueIdCreator.createCounter();
        
        String i_topName; // top name or top workpage
        
        IWorkpage i_topWorkpage;
        
        List<IWorkpage> i_subWorkpages = new ArrayList<IWorkpage>();

        public String getTopName()
        {
            return i_topName;
        }

        public void setTopName(String topName)
        {
            i_topName = topName;
        }

        public IWorkpage getTopWorkpage()
        {
            return i_topWorkpage;
        }

        public void setTopWorkpage(IWorkpage topWorkpage)
        {
            i_topWorkpage = topWorkpage;
        }
        
        public List<IWorkpage> getSubWorkpages()
        {
            return i_subWorkpages;
        }

        public String getUniqueId()
        {
            return i_uniqueId;
        }
    }
    
    class WorkpageStructure
    {
        
        List<WorkpageContainerStructure> i_containerStuctures = new ArrayList<WorkpageContainerStructure>();
        
        public List<WorkpageContainerStructure> getContainerStuctures()
        {
            return i_containerStuctures;
        }
        
        /**
         * Linear scan by name that returns the first match; otherwise it appends a new group, so
         * groups appear in the order their first workpage appears.
         */
        public WorkpageContainerStructure findCreateWorkpageContainerStructure (String topName)
        {
            for (WorkpageContainerStructure wpcs : i_containerStuctures)
            {
                if (ValueManager.checkIfStringsAreEqual(wpcs.getTopName(), topName))
                {
                    return wpcs;
                }
            }
            WorkpageContainerStructure wpcs = new WorkpageContainerStructure();
            wpcs.setTopName(topName);
            i_containerStuctures.add(wpcs);
            return wpcs;
        }
        
        /**
         * No lookup is done here, so each workpage without a top name always gets its own
         * structure.
         */
        public WorkpageContainerStructure createWorkpageContainerStructure (IWorkpage topWorkpage)
        {
            WorkpageContainerStructure result = new WorkpageContainerStructure();
            result.i_topWorkpage = topWorkpage;
            i_containerStuctures.add(result);
            return result;
        }
    }
    //</editor-fold>
    
    WorkpageContainer m_workpageContainer;
    
    DYNAMICCONTENTBinding m_topDynContent = new DYNAMICCONTENTBinding();
    
    DYNAMICCONTENTBinding m_subDynContent = new DYNAMICCONTENTBinding();
    
    // -1 hides the sub row until the first render computes a real index.
    int m_subValue = -1;
    int m_topValue;

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCWorkpageSelectorStaged}";
    }
    
    
    public void init (IWorkpageContainer workpageContainer)
    {
        // The cast requires the WorkpageContainer implementation; any other IWorkpageContainer
        // fails here.
        m_workpageContainer = (WorkpageContainer)workpageContainer;
        renderContent();
    }

    public void update()
    {
        renderContent();
    }

    @Override
    public void onBeforeRendering()
    {
        // The tabs are rebuilt before every rendering, so they follow workpages opened or closed
        // in between.
        renderContent();
    }

    public DYNAMICCONTENTBinding getSubDynContent()
    {
        return m_subDynContent;
    }

    public DYNAMICCONTENTBinding getTopDynContent()
    {
        return m_topDynContent;
    }

    public int getSubValue()
    {
        return m_subValue;
    }

    public void setSubValue(int value)
    {
        m_subValue = value;
    }

    public int getTopValue()
    {
        return m_topValue;
    }

    public void setTopValue(int value)
    {
        m_topValue = value;
    }

    public boolean getRenderedSubContent()
    {
        // m_subValue is -1 when the selected workpage is not a sub workpage of the selected group,
        // for example when a single-workpage top tab is selected; the sub row is then hidden.
        return m_subValue >= 0;
    }
    
    

    
    protected void renderContent()
    {
        WorkpageStructure wps = transferWorkpageContainerIntoWorkpageStructure();
        
        renderContent(wps);
        
    }
    
    protected void renderContent(final WorkpageStructure wps)
    {
        List<ROWDYNAMICCONTENTBinding.ComponentNode> topNodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        List<ROWDYNAMICCONTENTBinding.ComponentNode> subNodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        
        // fill the top tabs
        for (final WorkpageContainerStructure cs : wps.getContainerStuctures())
        {
            TABBEDLINETABNode tlt = new TABBEDLINETABNode()
                .bindText(new StringDelegation() {
                    @Override
                    public String getValue() {
                        if (cs.getTopWorkpage()==null)
                        {
                            return cs.getTopName();
                        }
                        else
                        {
                            return cs.getTopWorkpage().getSelectorTitle();
                        }
                    }
                })
                .setId("STAGETOP_" + cs.getUniqueId())
                .bindWithcloseicon(new BooleanDelegation() {
                   // Named groups always show a close icon; single-workpage tabs follow
                   // isCloseSupported.
                   @Override
                    public Boolean getValue() {
                        if (cs.getTopWorkpage()!=null)
                        {
                            return cs.getTopWorkpage().isCloseSupported();
                        }
                        else
                        {
                            return true;
                        }
                    } 
                });
            tlt.bindActionListener(new IActionListenerDelegation()
            {
                public void onAction(ActionEvent event)
                {
                    // Invoking the tab selects it and the tab-close event closes it; any other
                    // event is ignored.
                    if (event instanceof BaseActionEventInvoke)
                    {
                        reactOnTopStructureSelected(cs);
                    }
                    else if (event instanceof BaseActionEventTabClose)
                    {
                        closeWorkpageContainerStructure(cs);
                    }
                }
                
            });
            topNodes.add(tlt);
        }
        
        m_topValue = findTopValue(wps);
        // This is reset before the sub tabs are built; with no structures at all it stays 0.
        m_subValue = 0;
        
        // fill the sub tabs with the selected top node
        if (wps.getContainerStuctures().size()>0)
        {
            // findTopValue returns 0 when nothing matches, so the first group is used; the size
            // check above keeps this index valid.
            WorkpageContainerStructure cs = wps.getContainerStuctures().get(m_topValue);
            for (final IWorkpage wp : cs.getSubWorkpages())
            {
                TABBEDLINETABNode tlt = new TABBEDLINETABNode()
                    .setText(wp.getSelectorTitle())
                    .setDragsend("CCWORKPAGE:" + wp.getUniqueTechnicalId())
                    .setId("STAGESUB_" + wp.getUniqueTechnicalId());
                if (wp.isCloseSupported())
                {
                    tlt.setWithcloseicon(true);
                }
                tlt.bindActionListener(new IActionListenerDelegation() {
                    public void onAction(ActionEvent event) {
                        if (event instanceof BaseActionEventInvoke)
                        {
                            switchToWorkpage(wp);
                        }
                        else if (event instanceof BaseActionEventTabClose)
                        {
                            closeWorkpage(wp);
                        }
                    } 
                } );
                subNodes.add(tlt);
            }
            // Example: a group with sub workpages [A, B, C] and B selected gives 1; a selection
            // outside this group gives -1.
            m_subValue = cs.getSubWorkpages().indexOf(m_workpageContainer.getCurrentlySelectedWorkpage());
        }
        
        m_topDynContent.setContentNodes(topNodes);
        m_subDynContent.setContentNodes(subNodes);
    }
    
    protected void closeWorkpageContainerStructure (WorkpageContainerStructure cs)
    {
        if (cs.getTopWorkpage()==null)
        {
            // The sub workpages are closed in order, and the loop stops at the first close that
            // returns false, leaving the rest open.
            for (IWorkpage wp : cs.getSubWorkpages())
            {
                boolean result = closeWorkpage(wp);
                if (!result)
                {
                    break;
                }
            }
        }
        else
        {
            closeWorkpage(cs.getTopWorkpage());
        }
    }
    
    protected boolean closeWorkpage (IWorkpage wp)
    {
        return m_workpageContainer.getRootWorkpageContainer().closeWorkpage(wp, true);
    }
    
    protected void switchToWorkpage (IWorkpage wp)
    {
        m_workpageContainer.getRootWorkpageContainer().switchToWorkpage(wp);
    }
    
    protected void reactOnTopStructureSelected (WorkpageContainerStructure cs)
    {
        if (cs.getTopWorkpage()==null)
        {
          // Selecting a group switches to the member used most recently; an empty group yields
          // null.
          IWorkpage wp = findMostRecentlyUsedWorkpage(cs.getSubWorkpages());
          switchToWorkpage(wp);
        }
        else
        {
           switchToWorkpage(cs.getTopWorkpage());
        }
    }
    
    protected IWorkpage findMostRecentlyUsedWorkpage (List<IWorkpage> workpages)
    {
        IWorkpage result = null;
        int currentStackIndex = -1;
        for (IWorkpage workpage : workpages)
        {
           if (result==null)
           {
               result = workpage;
               // The position is the last occurrence in the navigation stack; -1 means the
               // workpage is absent. A later member replaces the result only with a strictly
               // greater index. Example: A absent (-1), B at 4, C at 2 gives B.
               currentStackIndex = m_workpageContainer.getNavigationStack().lastIndexOf(workpage);
           }
           else
           {
               int stackIndex = m_workpageContainer.getNavigationStack().lastIndexOf(workpage);
               if (stackIndex > currentStackIndex)
               {
                   currentStackIndex = stackIndex;
                   result = workpage;
               }
           }
        }
        return result;
    }
    
    protected int findTopValue (WorkpageStructure wps)
    {
        // The result is the index of the structure that has the selected workpage as its top or
        // among its sub workpages. With no selection, or no match, it is 0.
        IWorkpage wp = m_workpageContainer.getCurrentlySelectedWorkpage();
        if (wp!=null)
        {
            int counter = -1;
            for (WorkpageContainerStructure cs : wps.getContainerStuctures())
            {
                counter++;
                if (cs.getTopWorkpage()==wp)
                {
                    return counter;
                }
                if (cs.getSubWorkpages().contains(wp))
                {
                    return counter;
                }
            }
        }
        return 0;
    }
    
    protected WorkpageStructure transferWorkpageContainerIntoWorkpageStructure()
    {
        WorkpageStructure result = new WorkpageStructure();
        
        // The structures follow the order returned by getAllWorkpages.
        List<IWorkpage> workpages = m_workpageContainer.getAllWorkpages();
        for (IWorkpage workpage : workpages)
        {
            String topName = findTopNameOfWorkpage (workpage);
            if (topName!=null)
            {
                WorkpageContainerStructure wpcs = result.findCreateWorkpageContainerStructure(topName);
                wpcs.getSubWorkpages().add(workpage);
            }
            else
            {
                result.createWorkpageContainerStructure(workpage);
            }
        }
        
        return result;
    }
    
    protected String findTopNameOfWorkpage (IWorkpage workpage)
    {
        String result = null;
        
        // The workpage's own parameter wins; the start info is consulted only when that parameter
        // is null.
        result = workpage.getParam(TOPNAME_PARAM);
        
        if (result==null)
        {
            if (workpage.getWorkpageStartInfo()!=null)
            {
                result = workpage.getWorkpageStartInfo().getParam(TOPNAME_PARAM);
            }
        }
        
        return result;
    }
            

}
