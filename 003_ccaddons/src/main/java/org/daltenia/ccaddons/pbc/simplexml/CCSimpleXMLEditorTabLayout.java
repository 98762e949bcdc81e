/*
 * Shows the simple XML editor's tree view and attribute view as two tabs of one tabbed pane. The
 * constructor turns off the header of both included views and then builds the tab nodes once,
 * storing them in m_dynContentTabbedPane, which the page reads through getDynContentTabbedPane.
 * Each tab includes one of the inherited page bean bindings, m_treeUI or m_attributesUI. Each tab
 * takes its rendered flag and its title from expressions on this bean's own properties.
 */
package org.daltenia.ccaddons.pbc.simplexml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PARENTEXITDELEGATENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.TABBEDPANETABNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

/**
 * The tabular implementation of the CCSimpleXMLEditor. The basic idea is to include the view into another with different
 * view types.
 * 
 */
@CCGenClass(expressionBase = "#{d.CCSimpleXMLEditorTabLayout}")
public class CCSimpleXMLEditorTabLayout extends CCSimpleXMLEditor implements Serializable {

    //************************************************************************
    // Members
    //************************************************************************
    protected String m_tabTitleTree = "Layout";

    protected String m_tabTitleAttributes = "Attributes";

    /**
     * Its content nodes are set by renderDynamicContent: the layout tab first, then the attributes
     * tab.
     */
    protected DYNAMICCONTENTBinding m_dynContentTabbedPane = new DYNAMICCONTENTBinding();

    protected boolean m_withTabArea = true;

    /**
     * Plain int property starting at 0; this class only stores it and returns it through its
     * getter and setter.
     */
    protected int m_tabValue;

    //************************************************************************
    // PageBean lifecycle
    //************************************************************************

    public CCSimpleXMLEditorTabLayout() {
        getTreeUI().setWithHeader(false);
        getAttributesUI().setWithHeader(false);
        // Runs after this class's field initializers, so m_dynContentTabbedPane already exists
        // when it is filled. Because it is called from the constructor, an override of the render
        // methods in a subclass runs before that subclass's own fields are initialized.
        renderDynamicContent();
    }

    @Override
    public String getRootExpressionUsedInPage() {
        // Yields "#{d.CCSimpleXMLEditorTabLayout}", the same base as the CCGenClass annotation on
        // this class.
        return "#{d." + CCSimpleXMLEditorTabLayout.class.getSimpleName() + "}";
    }

    //************************************************************************
    // Properties
    //************************************************************************

    public String getTabTitleTree() {
        return m_tabTitleTree;
    }

    public void setTabTitleTree(String value) {
        m_tabTitleTree = value;
    }

    public String getTabTitleAttributes() {
        return m_tabTitleAttributes;
    }

    public void setTabTitleAttributes(String value) {
        m_tabTitleAttributes = value;
    }

    public int getTabValue() {
        return m_tabValue;
    }

    public void setTabValue(int value) {
        m_tabValue = value;
    }

    public DYNAMICCONTENTBinding getDynContentTabbedPane() {
        return m_dynContentTabbedPane;
    }

    /**
     * Both getRenderedTabArea and getWithTabArea read m_withTabArea, so setWithTabArea changes
     * both.
     */
    public boolean getRenderedTabArea() {
        return m_withTabArea;
    }

    public boolean getWithTabArea() {
        return m_withTabArea;
    }

    public void setWithTabArea(boolean withTabArea) {
        m_withTabArea = withTabArea;
    }

    @Override
    public boolean getRenderedAttributeArea() {
        // m_withAttributeArea is inherited; the attributes tab's rendered expression names this
        // property.
        return m_withAttributeArea;
    }

    //************************************************************************
    // Validation and dynamic adjustments
    //************************************************************************

    protected void renderDynamicContent() {
        // The list order is the tab order, and the whole list is handed to the binding in one
        // call.
        List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        nodes.add(renderDefaultTabbedPaneTabLayout());
        nodes.add(renderDefaultTabbedPaneTabAttributes());
        m_dynContentTabbedPane.setContentNodes(nodes);
    }

    protected TABBEDPANETABNode renderDefaultTabbedPaneTabLayout() {
        // The rendered flag and the title are expressions on this bean; the tab holds only an
        // include of the tree view.
        TABBEDPANETABNode result = new TABBEDPANETABNode().setRendered(pbx("rendererLayoutTree"))
                .setStylevariant("ccaddons_simplexmleditortablayout_default").setText(pbx("tabTitleTree"));
        ROWPAGEBEANINCLUDENode rin = new ROWPAGEBEANINCLUDENode().bindPagebeanbinding(m_treeUI);
        result.addSubNode(rin);
        return result;
    }

    protected TABBEDPANETABNode renderDefaultTabbedPaneTabAttributes() {
        TABBEDPANETABNode result = new TABBEDPANETABNode().setRendered(pbx("renderedAttributeArea"))
                .setStylevariant("ccaddons_simplexmleditortablayout_default").setText(pbx("tabTitleAttributes"));
        ROWPAGEBEANINCLUDENode rin = new ROWPAGEBEANINCLUDENode().bindPagebeanbinding(m_attributesUI);
        result.addSubNode(rin);
        // Only the attributes include gets this delegate node, with exit id "*" and delegate id
        // "ATTRIBUTES"; the tree tab has none.
        PARENTEXITDELEGATENode del = new PARENTEXITDELEGATENode().setExitid("*").setExitiddelegate("ATTRIBUTES");
        rin.addSubNode(del);
        return result;
    }

    /**
     * Empty override, so animation requests reaching this class do nothing.
     */
    @Override
    protected void animate(String animationType) {
    }

}
