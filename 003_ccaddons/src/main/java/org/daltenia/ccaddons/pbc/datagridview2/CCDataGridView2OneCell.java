/*
 * Renders a data grid view in which each row is one full-width cell. The grid gets a single column
 * holding an optional avatar image on the left and a pane where the configured columns are laid
 * out as fields, grouped into lines. The header is left out and row height is sized dynamically.
 * Rows are OneCellGridItem objects unless the listener creates its own, and they ask the listener
 * for avatar text and image only if it implements IOneCellListener.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.util.List;

import org.daltenia.jsfserver.elements.componentnodes.AVATARICONNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;

public class CCDataGridView2OneCell<BEANCLASS> extends CCDataGridView2<BEANCLASS> {

    /**
     * Adds per-object lookups of the avatar text and image shown at the left of each row.
     */
    public static interface IOneCellListener<OBJCLASS>
            extends
                org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2.IListener<OBJCLASS> {

        String findAvatarIconText(OBJCLASS object);

        String findAvatarIconImage(OBJCLASS object);

    }

    /**
     * Shows the text "NA" and no image for every object.
     */
    public static class DefaultOneCellListener<OBJCLASS>
            extends
                org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2.DefaultListener<OBJCLASS>
            implements
                IOneCellListener<OBJCLASS> {

        @Override
        public String findAvatarIconText(OBJCLASS object) {
            return "NA";
        }

        @Override
        public String findAvatarIconImage(OBJCLASS object) {
            return null;
        }

    }

    public class OneCellGridItem extends GridItem {

        public OneCellGridItem(BEANCLASS object) {
            super(object);
        }

        /**
         * Bound by the .{avatarIconText} expression in renderLeftImageNode. A listener that is not
         * an IOneCellListener yields null here, and the image getter below behaves the same way.
         */
        public String getAvatarIconText() {
            if (m_listener != null && m_listener instanceof IOneCellListener) {
                return ((IOneCellListener) m_listener).findAvatarIconText(getObject());
            }
            return null;
        }

        public String getAvatarIconImage() {
            if (m_listener != null && m_listener instanceof IOneCellListener) {
                return ((IOneCellListener) m_listener).findAvatarIconImage(getObject());
            }
            return null;
        }

    }

    /**
     * Each constructor switches the column class to ConfigurationColumnOneCell, the type that
     * renderOneCellContent casts every configured column to.
     */
    public CCDataGridView2OneCell() {
        super();
        this.initializeConfigurationColumnClass(ConfigurationColumnOneCell.class);
    }

    public CCDataGridView2OneCell(Class<BEANCLASS> dataClass, boolean usedAsRow) {
        super(dataClass, usedAsRow);
        this.initializeConfigurationColumnClass(ConfigurationColumnOneCell.class);
    }

    public CCDataGridView2OneCell(Class<BEANCLASS> dataClass) {
        super(dataClass);
        this.initializeConfigurationColumnClass(ConfigurationColumnOneCell.class);
    }

    /**
     * These overloads only narrow the listener type, so callers pass one that can supply avatar
     * data.
     */
    public void prepare(List<BEANCLASS> objects, IOneCellListener<BEANCLASS> listener) {
        super.prepare(objects, listener);
    }

    public void prepare(Configuration configuration, List<BEANCLASS> objects,
            IOneCellListener<BEANCLASS> listener) {
        super.prepare(configuration, objects, listener);
    }

    @Override
    protected int findNumberOfColumnsToBeSpannedByCrossColumnSearch() {
        // The grid has one column only, so the cross-column search spans just that one.
        return 1;
    }

    @Override
    protected FIXGRIDNode renderFIXGRIDNode() {
        FIXGRIDNode gridNode = super.renderFIXGRIDNode();
        gridNode.setDynamicheightsizing(true);
        gridNode.setSuppressheadline(true);
        return gridNode;
    }

    @Override
    protected GridItem createGridItem(BEANCLASS object) {
        // An item created by the listener takes precedence; a null result falls back to a plain
        // one-cell item.
        if (m_listener != null) {
            GridItem gi = m_listener.createGridItem(object);
            if (gi != null)
                return gi;
        }
        GridItem item = new OneCellGridItem(object);
        return item;
    }

    @Override
    protected void beforeRenderHeader(FIXGRIDNode grid) {
    }

    @Override
    protected void afterRenderHeader(FIXGRIDNode grid) {
    }

    @Override
    protected GRIDHEADERNode renderHeader() {
        // No header node. Together with the empty header hooks above and the suppressed headline,
        // the grid shows no header row.
        return null;
    }

    @Override
    protected void renderGridCols(FIXGRIDNode grid) {
        // Builds one column of width 100% whose pane holds a row with the optional left image and
        // a right pane for the cell content.
        GRIDCOLNode colNode = new GRIDCOLNode().setWidth("100%").setText("");
        PANENode outestPane = new PANENode().setStylevariant("ccaddons_datagridview2_onecelloutestpane");
        colNode.addSubNode(outestPane);
        ROWNode outestRow = new ROWNode().setStylevariant("ccaddons_datagridview2_onecelloutestpanerow");
        outestPane.addSubNode(outestRow);

        // render left image if wished
        if (m_configuration.getWithItemLeftImage()) {
            ROWDYNAMICCONTENTBinding.ComponentNode leftImageNode = renderLeftImageNode();
            if (leftImageNode != null)
                outestRow.addSubNode(leftImageNode);
        } else {
            // Without the left image the outer pane drops its padding.
            outestPane.setPadding("0");
        }

        // render right pane
        PANENode rightPane = new PANENode().setHeight("100%").setWidth("100%");
        outestRow.addSubNode(rightPane);
        // Distance nodes of height 100% sit above and below the content row inside the right pane.
        rightPane.addSubNode(new ROWDISTANCENode().setHeight("100%"));
        ROWNode rightPaneRow = new ROWNode();
        rightPane.addSubNode(rightPaneRow);

        // render cell content
        ROWDYNAMICCONTENTBinding.ComponentNode cellPaneNode = renderOneCellPane();
        rightPaneRow.addSubNode(cellPaneNode);
        // The cell pane is added to the tree before its content rows are rendered into it.
        renderOneCellContent(cellPaneNode);

        // end row
        rightPane.addSubNode(new ROWDISTANCENode().setHeight("100%"));

        grid.addSubNode(colNode);
    }

    protected ROWDYNAMICCONTENTBinding.ComponentNode renderLeftImageNode() {
        PANENode around = new PANENode().setHeight("100%").setStylevariant("ccaddons_datagridview2_aroundiconimage");
        around.addSubNode(new ROWDISTANCENode().setHeight("100%"));
        ROWNode r = new ROWNode();
        around.addSubNode(r);
        // Text and image are bound per row to getAvatarIconText and getAvatarIconImage of the grid
        // item.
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

    protected void renderOneCellContent(ROWDYNAMICCONTENTBinding.ComponentNode cellPaneNode) {
        ROWNode currentRowNode = null;
        for (ConfigurationColumn column : m_configuration.getColumns()) {
            ConfigurationColumnOneCell cellColumn = (ConfigurationColumnOneCell) column;
            ROWDYNAMICCONTENTBinding.ComponentNode cellNode = renderCellNode(cellColumn);
            if (cellNode != null) {
                // A new line opens for the first rendered cell and for each column flagged
                // oneCellNewLine. Columns whose node is null are skipped and open no line.
                // Example: columns A, B (new line), C give lines [A] and [B, C].
                if (currentRowNode == null || cellColumn.getOneCellNewLine()) {
                    currentRowNode = new ROWNode().setStylevariant("ccaddons_datagridview2_onecellpanerow");
                    cellPaneNode.addSubNode(currentRowNode);
                }
                currentRowNode.addSubNode(cellNode);
            }
        }
    }

    @Override
    protected ROWDYNAMICCONTENTBinding.ComponentNode renderCellNode(ConfigurationColumn column) {
        ROWDYNAMICCONTENTBinding.ComponentNode cellNode = super.renderCellNode(column);
        // The column width becomes the cell width. The tooltip uses the title and falls back to
        // the property name; with neither set, no tooltip is added.
        if (column.getWidth() != null)
            cellNode.addAttribute("width", column.getWidth());
        if (column.getTitle() != null)
            cellNode.addAttribute("tooltip", column.getTitle());
        else if (column.getPropertyName() != null)
            cellNode.addAttribute("tooltip", column.getPropertyName());
        return cellNode;
    }

}
