/*
 * Sets up a test page that lays out a net of NetElements and lets the user change it by drag and
 * drop. The constructor first fills a grid with 80 draggable step items. It then builds a test
 * matrix and hands it to the LayoutProcess, together with a listener that creates one RendererStep
 * per element. A drop on a cell is dispatched on the prefix of its drag info. The dropped step is
 * either added as a new element after or before the target, or an existing element, found by UUID,
 * is connected above or below it. Each successful change re-renders the matrix and selects the
 * affected element.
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

/**
 * Test for palayout...
 */
@CCGenClass (expressionBase="#{d.TestAround}")
public class TestAround extends PageBeanComponent implements Serializable {

    public TestAround() {
        fillGrid();
        // build test matrix
        m_matrix = NetElementUtil.buildTestMatrix ();
        // Runs after m_matrix is assigned, so prepare receives the built matrix and not null.
        m_layoutUI.prepare(m_matrix, new LayoutProcess.DefaultListener () {

            //---------------------------------------------------------------------------------------------------
            // Build PageBeans to be shown in the cells for the NetElements. Drops onto a cell are handled
            // by the listener passed to the RendererStep
            //---------------------------------------------------------------------------------------------------
            public IPageBean getPageBeanForElement (NetElement element) {
                // Each cell gets its own RendererStep whose drop listener captures this element,
                // so a drop always acts on the element shown in that cell.
                RendererStep result = new RendererStep ();
                result.prepare(element, new RendererStep.IListener() {
                    public void reactOnDrop(BaseActionEventDrop event) {
                        // type "STEP" means we could drop a new element under or over the selected one
                        if (event.getDragInfo().startsWith("STEP:")) {
                            // For a grid item with text "Step 42" the drag info is "STEP:Step 42",
                            // so newText becomes "Step 42".
                            String newText = event.getDragInfo().substring("STEP:".length());
                            // A drop in the bottom zone makes the new element a child of the
                            // target; any other zone makes it the target's parent.
                            if (event.checkIfDroppedInZoneVerticalsplitBottom()) {
                                addNetElementAfter (element, newText);
                            }
                            else {
                                addNetElementBefore (element, newText);
                            }
                        }
                        // type "STEPDOWN" connects the dragged element as father of this element
                        if (event.getDragInfo().startsWith("STEPDOWN:")) {
                            // The remainder is matched against getUuid() of the elements in the
                            // matrix; an unknown UUID makes the drop do nothing.
                            String uuid = event.getDragInfo().substring("STEPDOWN:".length());
                            connectElementFromUp(element, uuid);
                        }
                        // type "STEPUP" connects the dragged element as child of this element
                        if (event.getDragInfo().startsWith("STEPUP:")) {
                            String uuid = event.getDragInfo().substring("STEPUP:".length());
                            connectElementFromDown(element, uuid);
                        }
                        
                    }
                    
                });
                return result;
                
            }
        });
    }
    

    
    // Must match the expressionBase given in @CCGenClass.
    public String getRootExpressionUsedInPage() {
        return "#{d.TestAround}";
    }
    

    
    
    
    
    // One row of the step grid. getDragsend supplies the drag info that reactOnDrop later parses,
    // so the "STEP:" prefix here and the prefix checked there must stay in step.
    public class GridItem extends FIXGRIDItem implements Serializable {
        
        String i_description;
        public String getDescription() { return i_description; }
        public void setDescription(String value) { i_description = value; }
        
        String i_text;
        public String getText() { return i_text; }
        public void setText(String value) { i_text = value; }
        
        /**
         * For text "Step 42" this yields "STEP:Step 42"; with no text set it yields "STEP:null".
         */
        public String getDragsend () {
            return "STEP:"+i_text;
        }

        public void onRowSelect() {

        }

        public void onRowExecute() {

        }

    }
    

    // Field initializers run before the constructor body, so m_layoutUI and m_grid already exist
    // when the constructor calls fillGrid and prepare.
    LayoutProcess m_layoutUI = new LayoutProcess(); 
    public LayoutProcess getLayoutUI () { return m_layoutUI; }
    
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();
    public FIXGRIDListBinding<GridItem> getGrid() { return m_grid; }
    
    // Assigned in the constructor; findElement and the add methods depend on it.
    NetElementMatrix m_matrix;
    
    
    private void fillGrid() {
        // Runs for i = 20 to 99, which gives 80 items from "Step 20" to "Step 99".
        for (int i=20; i < 100; i++) {
            GridItem gi = new GridItem();
            gi.setText("Step " + i);
            gi.setDescription("Some description for " + gi.getText());
            m_grid.getItems().add(gi);
        }
    }
    

    //---------------------------------------------------------------------------------------------------
    // Add net element to matrix
    //---------------------------------------------------------------------------------------------------


    private void addNetElementAfter(NetElement element, String newText) {
        NetElement newElement = new NetElement(newText);
        // addToElements attaches its argument below the receiver, so the new element becomes a
        // child of the target.
        element.addToElements(newElement);
        
        // The new element is registered in the matrix so that it is laid out and can later be
        // found by findElement.
        m_matrix.JUNIT_addElement(newElement);
        
        // Re-rendering must come before selection so that the new element already has a cell to
        // select.
        m_layoutUI.renderMatrix();
        m_layoutUI.selectNetElement(newElement);
    }
    

    private void addNetElementBefore(NetElement element, String newText) {
        NetElement newElement = new NetElement(newText);
        // Reversed direction: the target becomes a child of the new element, which puts the new
        // element above it.
        newElement.addToElements(element);
        
        m_matrix.JUNIT_addElement(newElement);
        
        m_layoutUI.renderMatrix();
        m_layoutUI.selectNetElement(newElement);
    }
    

    // Only the link is added, since the found element is already in the matrix; nothing is
    // rendered if the UUID is not found.
    private void connectElementFromUp(NetElement element, String uuid) {
        NetElement upElement = findElement(uuid);
        if (upElement != null) {
            upElement.addToElements(element);
            
            m_layoutUI.renderMatrix();
            m_layoutUI.selectNetElement(element);
        }
    }
    

    private void connectElementFromDown(NetElement element, String uuid) {
        NetElement downElement = findElement(uuid);
        if (downElement != null) {
            // The found element is attached below the target.
            element.addToElements(downElement);
            
            m_layoutUI.renderMatrix();
            m_layoutUI.selectNetElement(element);
        }
    }
    

    // Linear scan over every element contained in the matrix; returns the first one whose UUID
    // matches, or null.
    private NetElement findElement(String uuid) {
        List<NetElement> elements = m_matrix.getAllContainedNetElements();
        for (NetElement element: elements) {
            if (ValueManager.checkIfStringsAreEqual(uuid, element.getUuid())) {
                return element;
            }
        }
        return null;
        
    }
    
}
