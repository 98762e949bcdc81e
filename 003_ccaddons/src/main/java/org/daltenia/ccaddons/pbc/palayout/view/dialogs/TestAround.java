/*
 * Builds a test page that pairs a grid of draggable step items with a LayoutProcess showing a test
 * NetElementMatrix. Each matrix element is drawn by its own RendererStep, whose drop listener
 * reads the drag payload. A "STEP:" payload from the grid inserts a new element after or before
 * the target, and a "STEPDOWN:" or "STEPUP:" payload from another step links two existing
 * elements. The constructor builds the matrix, which all handlers share. Each successful change
 * re-renders the matrix and selects the affected element.
 */
package org.daltenia.ccaddons.pbc.palayout.view.dialogs;

import java.io.Serializable;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElement;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElementMatrix;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElementUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.TestAround}")
public class TestAround extends PageBeanComponent implements Serializable
{
    // A grid row whose drag payload carries its text so that a drop on a step can create an
    // element with that text.
    public class GridItem extends FIXGRIDItem implements Serializable
    {
        String i_description;

        public String getDescription()
        {
            return i_description;
        }
        public void setDescription(String value)
        {
            i_description = value;
        }

        String i_text;

        public String getText()
        {
            return i_text;
        }
        public void setText(String value)
        {
            i_text = value;
        }

        public String getDragsend()
        {
            // For example, the item "Step 42" sends "STEP:Step 42".
            return "STEP:" + i_text;
        }
        
        public void onRowSelect()
        {
            
        }
        
        public void onRowExecute()
        {
            
        }
    }

    LayoutProcess                   m_layoutUI          = new LayoutProcess();

    FIXGRIDListBinding<GridItem>    m_grid              = new FIXGRIDListBinding<GridItem>();

    NetElementMatrix                m_matrix;

    public TestAround()
    {
        fillGrid();
        m_matrix = NetElementUtil.buildTestMatrix();

        // The listener builds a fresh RendererStep for each element, and the anonymous drop
        // listener captures that element as the drop target.
        m_layoutUI.prepare(m_matrix, new LayoutProcess.DefaultListener()
        {
            public IPageBean getPageBeanForElement(NetElement element)
            {
                RendererStep result = new RendererStep();
                result.prepare(element, new RendererStep.IListener()
                {
                    public void reactOnDrop(BaseActionEventDrop event)
                    {
                        // The three prefixes exclude one another, so at most one branch runs.
                        // "STEPDOWN:x" does not start with "STEP:" because its fifth character is
                        // 'D', not ':'.
                        if (event.getDragInfo().startsWith("STEP:"))
                        {
                            // Stripping the prefix leaves the grid item's text, so "STEP:Step 42"
                            // becomes "Step 42".
                            String newText = event.getDragInfo().substring("STEP:".length());
                            // A drop in the bottom zone of a vertical split adds the new element
                            // after the target, and any other zone adds it before.
                            if (event.checkIfDroppedInZoneVerticalsplitBottom())
                                addNetElementAfter(element, newText);
                            else
                                addNetElementBefore(element, newText);
                        }
                        if (event.getDragInfo().startsWith("STEPDOWN:"))
                        {
                            String uuid = event.getDragInfo().substring("STEPDOWN:".length());
                            // The dragged step's element, found by its uuid, gets the target added
                            // to its elements.
                            connectElementFromUp(element, uuid);
                        }
                        if (event.getDragInfo().startsWith("STEPUP:"))
                        {
                            String uuid = event.getDragInfo().substring("STEPUP:".length());
                            // Here the direction is reversed: the target gets the dragged step's
                            // element added to its elements.
                            connectElementFromDown(element, uuid);
                        }
                    }
                });
                return result;
            }
        });
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.TestAround}";
    }

    public LayoutProcess getLayoutUI()
    {
        return m_layoutUI;
    }

    public FIXGRIDListBinding<GridItem> getGrid()
    {
        return m_grid;
    }

    private void fillGrid()
    {
        // This creates 80 items, "Step 20" through "Step 99".
        for (int i = 20; i < 100; i++)
        {
            GridItem gi = new GridItem();
            gi.setText("Step " + i);
            gi.setDescription("Some description for " + gi.getText());
            m_grid.getItems().add(gi);
        }
    }

    private void addNetElementAfter(NetElement element, String newText)
    {
        NetElement newElement = new NetElement(newText);
        // The new element is added to the target's elements, which is the reverse of
        // addNetElementBefore.
        element.addToElements(newElement);
        // The new element is registered with the matrix before rendering, so the redraw and later
        // uuid lookups include it.
        m_matrix.JUNIT_addElement(newElement);
        m_layoutUI.renderMatrix();
        m_layoutUI.selectNetElement(newElement);
    }

    private void addNetElementBefore(NetElement element, String newText)
    {
        NetElement newElement = new NetElement(newText);
        newElement.addToElements(element);
        m_matrix.JUNIT_addElement(newElement);
        m_layoutUI.renderMatrix();
        m_layoutUI.selectNetElement(newElement);
    }

    private void connectElementFromUp(NetElement element, String uuid)
    {
        NetElement upElement = findElement(uuid);
        // An unknown uuid leaves the matrix untouched and skips the re-render.
        if (upElement != null)
        {
            upElement.addToElements(element);
            m_layoutUI.renderMatrix();
            m_layoutUI.selectNetElement(element);
        }
    }

    private void connectElementFromDown(NetElement element, String uuid)
    {
        NetElement downElement = findElement(uuid);
        if (downElement != null)
        {
            element.addToElements(downElement);
            m_layoutUI.renderMatrix();
            m_layoutUI.selectNetElement(element);
        }
    }

    private NetElement findElement(String uuid)
    {
        // This is a linear scan that returns the first element whose uuid matches, or null when
        // none matches.
        List<NetElement> elements = m_matrix.getAllContainedNetElements();
        for (NetElement e : elements)
        {
            if (ValueManager.checkIfStringsAreEqual(uuid, e.getUuid()))
                return e;
        }
        return null;
    }
}
