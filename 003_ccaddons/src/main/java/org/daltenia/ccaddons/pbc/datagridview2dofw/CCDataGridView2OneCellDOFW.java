/*
 * Renders a data grid view in which each item fills one full-width cell that stacks its configured
 * columns in rows, optionally with an avatar icon on the left. Every constructor registers the
 * one-cell column class, and renderOneCellContent casts each configured column to it.
 * renderGridCols builds the single column from nested panes. Per-item avatar text and image come
 * from a one-cell listener through the grid item getters. The header is suppressed, and
 * cross-column search spans one column.
 */
package org.daltenia.ccaddons.pbc.datagridview2dofw;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.ccaddons.pbc.datagridview2.ConfigurationColumn;
import org.daltenia.ccaddons.pbc.datagridview2.ConfigurationColumnOneCell;
import org.daltenia.jsfserver.elements.componentnodes.AVATARICONNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

/**
 * Extension of the DOFW data grid view that renders all columns of an item within one single cell
 */
public class CCDataGridView2OneCellDOFW<BEANCLASS> extends CCDataGridView2DOFW<BEANCLASS> {

    /**
     * Only listeners of this kind supply avatar data; with any other listener the item's avatar
     * getters return null.
     */
    public static interface IOneCellListener<OBJCLASS> extends CCDataGridView2DOFW.IListener<OBJCLASS> {

        public String findAvatarIconText(OBJCLASS p_itemObject);

        public String findAvatarIconImage(OBJCLASS p_itemObject);

    }

    public static class DefaultOneCellListener<OBJCLASS> extends CCDataGridView2DOFW.DefaultListener<OBJCLASS>
            implements IOneCellListener<OBJCLASS> {

        @Override
        public String findAvatarIconText(OBJCLASS p_itemObject) {
            // Every item gets the text NA and no image unless a subclass overrides these methods.
            return "NA";
        }

        @Override
        public String findAvatarIconImage(OBJCLASS p_itemObject) {
            return null;
        }

    }

    /**
     * The getters are named to match the .{avatarIconText} and .{avatarIconImage} expressions
     * bound in renderLeftImageNode.
     */
    public class OneCellGridItem extends CCDataGridView2<BEANCLASS>.GridItem {

        public OneCellGridItem(BEANCLASS p_object) {
            super(p_object);
        }

        public String getAvatarIconText() {
            if (m_listener != null && (m_listener instanceof IOneCellListener)) {
                return ((IOneCellListener) m_listener).findAvatarIconText(getObject());
            }
            return null;
        }

        public String getAvatarIconImage() {
            if (m_listener != null && (m_listener instanceof IOneCellListener)) {
                return ((IOneCellListener) m_listener).findAvatarIconImage(getObject());
            }
            return null;
        }

    }

    public CCDataGridView2OneCellDOFW() {
        // The same registration appears in every constructor, so each configured column is of the
        // type renderOneCellContent casts to.
        initializeConfigurationColumnClass(ConfigurationColumnOneCell.class);
    }

    public CCDataGridView2OneCellDOFW(Class<BEANCLASS> p_dataClass, boolean p_usedAsRow) {
        super(p_dataClass, p_usedAsRow);
        initializeConfigurationColumnClass(ConfigurationColumnOneCell.class);
    }

    public CCDataGridView2OneCellDOFW(Class<BEANCLASS> p_dataClass) {
        super(p_dataClass);
        initializeConfigurationColumnClass(ConfigurationColumnOneCell.class);
    }

    @Override
    protected int findNumberOfColumnsToBeSpannedByCrossColumnSearch() {
        // The grid has exactly one column, so a cross-column search row spans one.
        return 1;
    }

    @Override
    protected FIXGRIDNode renderFIXGRIDNode() {
        FIXGRIDNode gridNode = super.renderFIXGRIDNode();
        // Rows grow with their stacked content, and the headline is hidden to go with the null
        // header below.
        gridNode.setDynamicheightsizing(true);
        gridNode.setSuppressheadline(true);
        return gridNode;
    }

    @Override
    protected CCDataGridView2<BEANCLASS>.GridItem createGridItem(BEANCLASS p_object) {
        // A listener may provide its own item; only when it returns null is the one-cell item with
        // avatar getters created.
        if (m_listener != null) {
            CCDataGridView2<BEANCLASS>.GridItem gi = m_listener.createGridItem(p_object);
            if (gi != null)
                return gi;
        }
        CCDataGridView2OneCellDOFW<BEANCLASS>.OneCellGridItem item = new OneCellGridItem(p_object);
        return item;
    }

    /**
     * Header hooks do nothing and renderHeader returns null because the single column has no
     * title.
     */
    @Override
    protected void beforeRenderHeader(FIXGRIDNode grid) {
    }

    @Override
    protected void afterRenderHeader(FIXGRIDNode grid) {
    }

    @Override
    protected GRIDHEADERNode renderHeader() {
        return null;
    }

    @Override
    protected void renderGridCols(FIXGRIDNode grid) {
        // One untitled column of width 100% carries the whole item layout: an outer pane, whose
        // row holds the optional image and a right pane.
        GRIDCOLNode colNode = new GRIDCOLNode().setWidth("100%").setText("");
        PANENode outestPane = new PANENode().setStylevariant("ccaddons_datagridview2_onecelloutestpane");
        colNode.addSubNode(outestPane);
        {
            ROWNode outestRow = new ROWNode().setStylevariant("ccaddons_datagridview2_onecelloutestpanerow");
            outestPane.addSubNode(outestRow);
            if (m_configuration.getWithItemLeftImage()) {
                ROWDYNAMICCONTENTBinding.ComponentNode leftImageNode = renderLeftImageNode();
                if (leftImageNode != null) {
                    outestRow.addSubNode(leftImageNode);
                }
            } else {
                // Without a left image the outer pane's padding is set to zero.
                outestPane.setPadding("0");
            }

            PANENode rightPane = new PANENode().setHeight("100%").setWidth("100%");
            {
                outestRow.addSubNode(rightPane);
                // Equal 100% distance rows before and after the content row split the spare height
                // between them.
                rightPane.addSubNode(new ROWDISTANCENode().setHeight("100%"));
                ROWNode rightPaneRow = new ROWNode();
                rightPane.addSubNode(rightPaneRow);
                ROWDYNAMICCONTENTBinding.ComponentNode cellPaneNode = renderOneCellPane();
                rightPaneRow.addSubNode(cellPaneNode);
                // The cell pane is attached first and then filled with row nodes by
                // renderOneCellContent.
                renderOneCellContent(cellPaneNode);
                rightPane.addSubNode(new ROWDISTANCENode().setHeight("100%"));
            }
        }
        grid.addSubNode(colNode);
    }

    protected ROWDYNAMICCONTENTBinding.ComponentNode renderLeftImageNode() {
        PANENode around = new PANENode().setHeight("100%").setStylevariant("ccaddons_datagridview2_aroundiconimage");
        around.addSubNode(new ROWDISTANCENode().setHeight("100%"));
        ROWNode r = new ROWNode();
        around.addSubNode(r);
        AVATARICONNode ain = new AVATARICONNode().setText(".{avatarIconText}").setImage(".{avatarIconImage}");
        r.addSubNode(ain);
        around.addSubNode(new ROWDISTANCENode().setHeight("100%"));
        return around;
    }

    private PANENode renderOneCellPane() {
        PANENode result = new PANENode().setStylevariant("ccaddons_datagridview2_onecellpane").setHeight("100%")
                .setWidth("100%");
        return result;
    }

    /**
     * A row starts with the first rendered column and with each column flagged oneCellNewLine; the
     * others join the current row. Columns A, B (flagged) and C give rows [A] and [B, C]. A column
     * whose cell node is null is skipped and opens no row, even when flagged.
     */
    protected void renderOneCellContent(ROWDYNAMICCONTENTBinding.ComponentNode p_cellPaneNode) {
        ROWNode currentRowNode = null;
        for (ConfigurationColumn column : m_configuration.getColumns()) {
            ConfigurationColumnOneCell cellColumn = (ConfigurationColumnOneCell) column;
            ROWDYNAMICCONTENTBinding.ComponentNode cellNode = renderCellNode(cellColumn);
            if (cellNode != null) {
                if (currentRowNode == null || cellColumn.getOneCellNewLine()) {
                    currentRowNode = new ROWNode().setStylevariant("ccaddons_datagridview2_onecellpanerow");
                    p_cellPaneNode.addSubNode(currentRowNode);
                }
                currentRowNode.addSubNode(cellNode);
            }

        }
    }

    @Override
    protected ROWDYNAMICCONTENTBinding.ComponentNode renderCellNode(ConfigurationColumn p_column) {
        ROWDYNAMICCONTENTBinding.ComponentNode cellNode = super.renderCellNode(p_column);
        // Width and tooltip are added on top of the base cell; the tooltip stands in for the
        // hidden header, using the title or else the property name.
        if (p_column.getWidth() != null) {
            cellNode.addAttribute("width", p_column.getWidth());
        }
        if (p_column.getTitle() != null) {
            cellNode.addAttribute("tooltip", p_column.getTitle());
        } else if (p_column.getPropertyName() != null) {
            cellNode.addAttribute("tooltip", p_column.getPropertyName());
        }
        return cellNode;
    }

}
