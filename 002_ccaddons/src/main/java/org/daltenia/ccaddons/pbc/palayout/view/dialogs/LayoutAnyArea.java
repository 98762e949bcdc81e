/*
 * Turns an AnyArea into paint-area content for the page: each element becomes a box item and each
 * link a line item, gathered into one dynamic content binding. prepare must run first, because it
 * stores the area and listener, has the area arrange its lines and then builds the item nodes.
 * Both inner adapter kinds read and write through the shared m_anyArea, so moving a box changes
 * the model that line items report. Each box carries the ids of the links starting and ending at
 * it, which ties boxes to their lines.
 */
package org.daltenia.ccaddons.pbc.palayout.view.dialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.palayout.logic.any.AnyArea;
import org.daltenia.ccaddons.pbc.palayout.logic.any.AnyElement;
import org.daltenia.ccaddons.pbc.palayout.logic.any.AnyLink;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.adapter.ComponentAdapterByAnnotation;
import org.daltenia.jsfserver.elements.adapter.ComponentAttribute;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREALINEITEMNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass( expressionBase = "#{d.LayoutAnyArea}" )
public class LayoutAnyArea extends PageBeanComponent implements Serializable {

    /**
     * Holds the node list that renderArea replaces as a whole; the page reaches it through
     * getDynContent.
     */
    DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();

    /**
     * Stays null until prepare sets it, and ElementInfo dereferences it in its constructor and
     * setBounds, so adapters can only be built after prepare.
     */
    AnyArea m_anyArea;

    public class ElementInfo extends ComponentAdapterByAnnotation {

        AnyElement i_anyElement;

        String i_lineidsstarting;

        String i_lineidsending;

        public ElementInfo(AnyElement anyElement) {
            i_anyElement = anyElement;
            // The id strings are computed once here, so links added later show up only when
            // renderArea builds fresh adapters.
            i_lineidsstarting = buildCSVFromLinks(m_anyArea.findFromLinks(i_anyElement));
            i_lineidsending = buildCSVFromLinks(m_anyArea.findToLinks(i_anyElement));

        }

        @ComponentAttribute
        public String getBounds() {
            // Order is x, y, width, height, the same order setBounds reads back.
            return ValueManager.encodeStraightIntCSV(new int[] {
                    i_anyElement.getX(), i_anyElement.getY(), i_anyElement.getWidth(), i_anyElement.getHeight()
            });
        }

        public void setBounds(String value) {
            // A value decoding to fewer than four numbers makes the index reads below throw.
            int[] values = ValueManager.decodeStraightIntCSV(value);
            i_anyElement.setX(values[0]);
            i_anyElement.setY(values[1]);
            i_anyElement.setWidth(values[2]);
            i_anyElement.setHeight(values[3]);
            // Re-arranging after every move or resize updates link endpoints in the model, which
            // LinkInfo.getBounds reads live.
            m_anyArea.arrangeLines();
        }

        @ComponentAttribute
        public String getBackground() {
            return "#008000F0";
        }

        @ComponentAttribute
        public boolean getMovingenabled() {
            return true;
        }

        @ComponentAttribute
        public boolean getFlush() {
            return true;
        }

        @ComponentAttribute
        public String getLineidsstarting() {
            return i_lineidsstarting;
        }

        @ComponentAttribute
        public String getLineidsending() {
            return i_lineidsending;
        }

    }

    public class LinkInfo extends ComponentAdapterByAnnotation {

        AnyLink i_anyLink;

        public LinkInfo(AnyLink anyLink) {
            i_anyLink = anyLink;
        }

        @ComponentAttribute
        public String getBounds() {
            // Extent is end minus start and may be negative: from (10,20) to (40,5) gives 10, 20,
            // 30, -15.
            return ValueManager.encodeStraightIntCSV(new int[] {
                    i_anyLink.getFromX(), i_anyLink.getFromY(), i_anyLink.getToX() - i_anyLink.getFromX(),
                    i_anyLink.getToY() - i_anyLink.getFromY()
            });
        }

        public void setBounds(String value) {
        }

        @ComponentAttribute
        public String getLineid() {
            // This uuid is what the box items list in their starting and ending line id strings.
            return i_anyLink.getUuid();
        }

    }

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.LayoutAnyArea}";
    }

    //<editor-fold desc="Listener">
    public static interface IListener extends Serializable {

    }

    private IListener m_listener;

    public void prepare(AnyArea anyArea, IListener listener) {
        m_anyArea = anyArea;
        m_listener = listener;
        // Lines are arranged before rendering so link bounds match current element positions.
        anyArea.arrangeLines();
        renderArea();
    }

    //</editor-fold>

    //<editor-fold desc="Pagebean">
    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    @Override
    public void onBeforeRendering() {

    }

    //</editor-fold>

    //<editor-fold desc="Getters & Setters">
    public DYNAMICCONTENTBinding getDynContent() {
        return m_dynContent;
    }

    //</editor-fold>

    //<editor-fold desc="Private methods">
    protected void renderArea() {
        // Element boxes are added before link lines, keeping that order in the content.
        List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        for (AnyElement ae : m_anyArea.getElements()) {
            PAINTAREAITEMNode pin = new PAINTAREAITEMNode().bindAdapterbinding(new ElementInfo(ae));
            nodes.add(pin);
        }

        for (AnyLink al : m_anyArea.getLinks()) {
            PAINTAREALINEITEMNode lin = new PAINTAREALINEITEMNode().bindAdapterbinding(new LinkInfo(al));
            nodes.add(lin);
        }
        m_dynContent.setContentNodes(nodes);
    }

    /**
     * Joins link uuids with ";", with no trailing separator: uuids a and b give "a;b", and an
     * empty list gives an empty string.
     */
    private String buildCSVFromLinks(List<AnyLink> als) {
        StringBuffer sb = new StringBuffer();
        int counter = 0;
        for (AnyLink al : als) {
            if (counter > 0) {
                sb.append(";");
            }
            sb.append(al.getUuid());
            counter++;
        }
        return sb.toString();
    }

    //</editor-fold>

}
