/*
 * Shows pivot data items as a grid with one row per distinct combination of key values, plus
 * filter buttons above the key columns and count and aggregate footers below. prepareStructure
 * stores the pivot data and builds the grid node tree, whose expressions point into the lazily
 * filled maps (keyFilters, keyFooters, figureFooters and each row's keyMap and figureMap).
 * prepareContent then groups the filtered data items into GridItem rows and resorts them. The
 * footer and cell accessors cache their results until clearData or a rebuild replaces them. Column
 * order, widths and sorting can be exported and imported as a PivotConfigurationAIL or as XML, and
 * imported widths suppress the next automatic width calculation.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pivot.IPivotAttributeFigureEnum;
import org.daltenia.ccaddons.pivot.IPivotFigureCalculation;
import org.daltenia.ccaddons.pivot.IPivotListener;
import org.daltenia.ccaddons.pivot.PivotAttribute;
import org.daltenia.ccaddons.pivot.PivotConfigurationAIL;
import org.daltenia.ccaddons.pivot.PivotConfigurationAILSort;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotDataItem;
import org.daltenia.ccaddons.pivot.PivotFigure;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSum;
import org.daltenia.ccaddons.pivot.PivotFilterData;
import org.daltenia.ccaddons.pivot.PivotKey;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.componentnodes.BUTTONNode;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDFOOTERNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

@CCGenClass(expressionBase = "#{d.PivotAggItemListPageBean}")
public class PivotAggItemListPageBean extends WorkpageDispatchedPageBean implements Serializable {

    /**
     * Map containing KeyFilter entries with access over key id.
     * 
     * Need to use literal attribute ids in grid bindings.
     *
     */
    public class KeyFilterMap extends HashMap<String, KeyFilter> {
        /**
         * Creates a KeyFilter on the first lookup so that a header expression such as
         * keyFilters['id'] always resolves to an object. The key is the attribute id written into
         * the button expressions by buildGrid. clearData never clears this map, so a filter keeps
         * its attribute across data rebuilds and reads the current m_pivotData on every call.
         */
        @Override
        public KeyFilter get(Object key) {
            KeyFilter it = super.get(key);
            if (it == null) {
                it = new KeyFilter(m_pivotData.getKeyAttribute(key.toString()));
                this.put((String) key, it);
            }
            return it;
        }
    }

    /**
     * Map which renders keyfooters.
     *
     */
    public class KeyFooterMap extends HashMap<String, KeyFooter> {
        /**
         * Creates a KeyFooter for the attribute id on the first lookup. clearData empties this
         * map, so counts are recomputed from the new rows after each rebuild.
         */
        @Override
        public KeyFooter get(Object key) {
            KeyFooter it = super.get(key);
            if (it == null) {
                it = new KeyFooter(m_pivotData.getKeyAttribute(key.toString()));
                this.put((String) key, it);
            }
            return it;
        }
    }

    /**
     * Map which renders figureFOOTERS.
     *
     */
    public class FigureFooterMap extends HashMap<String, FigureFooter> {
        /**
         * The key is the figure's position as a decimal string, as written by buildGrid, for
         * example '0' for the first entry of getFigures(). The FigureFooter is built for that
         * figure and cached until clearData.
         */
        @Override
        public FigureFooter get(Object key) {
            FigureFooter it = super.get(key);
            if (it == null) {
                int index = ValueManager.decodeInt(key.toString(), -1);
                it = new FigureFooter(m_pivotData.getFigures().get(index), index);
                this.put((String) key, it);
            }
            return it;
        }
    }

    /**
     * Grid binding that defers resorting until the grid is initialized.
     *
     */
    public class Grid extends FIXGRIDListBinding<GridItem> {
        /**
         * Set once the framework has called initialize; resort requests that arrive earlier are
         * only recorded.
         */
        boolean i_initialized = false;
        boolean i_sortDuringInitializationToBeDone = false;
        /**
         * A resort requested before initialization, for example from prepareContent, is carried
         * out here once the base initialization has run.
         */
        @Override
        public void initialize() {
            super.initialize();
            i_initialized = true;
            if (i_sortDuringInitializationToBeDone) {
                resort();
            }
        }

        @Override
        public void resort() {
            if (!i_initialized) {
                i_sortDuringInitializationToBeDone = true;
            } else {
                super.resort();
            }
        }

    }

    /**
     * One item of the grid.
     * 
     * A grid item aggregates all pivot data items that share the same key
     * values.
     * 
     * The cells (keys and figures) can be directly accessed by using the
     * keyid and figureindex. The hash maps are filled only when a cell is
     * accessed.
     *
     */
    public class GridItem extends FIXGRIDItem {
        /**
         * All data items in a row share the same key string (see buildKeyStringForItem), so key
         * cells can be read from the first item alone.
         */
        List<PivotDataItem> i_dataItems = new ArrayList<PivotDataItem>();

        KeyMap i_keyMap = new KeyMap();
        FigureMap i_figureMap = new FigureMap();

        /**
         * A row is never empty, because it is created with the data item that first produced its
         * key combination.
         */
        public GridItem(PivotDataItem pi) {
            this.i_dataItems.add(pi);
        }

        public KeyMap getKeyMap() {
            return i_keyMap;
        }

        public FigureMap getFigureMap() {
            return i_figureMap;
        }

        public void addDataItem(PivotDataItem pi) {
            i_dataItems.add(pi);
        }

        public PivotDataItem getFirstDataItem() {
            return i_dataItems.get(0);
        }

        public List<PivotDataItem> getDataItems() {
            return i_dataItems;
        }

        /**
         * Passes all data items aggregated in this row to each registered pivot listener, not only
         * the first one.
         */
        public void onRowSelect() {
            for (IPivotListener pl : m_pivotData.getPivotListeners()) {
                pl.reactOnAggItemListRowSelect(i_dataItems);
            }
        }

        public void onRowExecute() {
            for (IPivotListener pl : m_pivotData.getPivotListeners()) {
                pl.reactOnAggItemListRowExecute(i_dataItems);
            }
        }

        /**
         * Lazily creates the key cell accessor for an attribute id used in the row expression
         * keyMap['id'].
         */
        public class KeyMap extends HashMap<String, KeyData> {
            @Override
            public KeyData get(Object key) {
                KeyData it = super.get(key);
                if (it == null) {
                    it = new KeyData(m_pivotData.getKeyAttribute(key.toString()));
                    this.put(key.toString(), it);
                }
                return it;
            }
        }

        /**
         * Key accessor in a grid item
         *
         */
        public class KeyData {
            PivotAttribute i_attribute;

            public KeyData(PivotAttribute attr) {
                i_attribute = attr;
            }

            /**
             * Reads the value from the first data item, since all items of the row share it. Any
             * failure, such as an unknown attribute or a null key value, yields null and leaves
             * the cell empty.
             */
            public String getText() {
                try {
                    return getFirstDataItem().getKeyValue(i_attribute).toString();
                } catch (Throwable t) {
                    return null;
                }
            }
        }

        /**
         * Lazily creates the figure cell for an index key such as '0'. The index selects the same
         * figure as in buildGrid and the footer map.
         */
        public class FigureMap extends HashMap<String, FigureData> {
            @Override
            public FigureData get(Object key) {
                FigureData it = super.get(key);
                if (it == null) {
                    int index = ValueManager.decodeInt(key.toString(), -1);
                    it = new FigureData(m_pivotData.getFigures().get(index));
                    this.put(key.toString(), it);
                }
                return it;
            }
        }

        /**
         * Figure accessor in a grid item
         *
         */
        public class FigureData {
            PivotFigure i_figure;
            /**
             * Guards the cached i_value. Since a new GridItem is built on each data rebuild, the
             * cache lasts for one build.
             */
            boolean i_calculated = false;
            BigDecimal i_value;

            public FigureData(PivotFigure fi) {
                i_figure = fi;
            }

            /**
             * return figure text
             */
            public Object getText() {
                try {
                    Number number = calculateFigure();
                    if (number == null)
                        return null;
                    if (!(i_figure.getValueAttribute() instanceof IPivotAttributeFigureEnum)) {
                        return number;
                    } else {
                        return ((IPivotAttributeFigureEnum) i_figure.getValueAttribute()).convertNumericValueToDisplayString(number);
                    }
                } catch (Throwable t) {
                    return null;
                }
            }

            /**
             * calculate figure
             * 
             * @return calculated numerical value
             */
            public BigDecimal calculateFigure() {
                if (i_calculated)
                    return i_value;

                List<Number> values = new ArrayList<Number>();
                for (PivotDataItem pi : i_dataItems) {
                    Number value = pi.getFigureValue(i_figure.getValueAttribute());
                    values.add(value);
                }

                IPivotFigureCalculation calculation = i_figure.getCalculation();
                if (calculation == null)
                    calculation = new PivotFigureCalculationSum();

                if (i_figure.getValueAttribute() instanceof IPivotAttributeFigureEnum) {
                    calculation = ((IPivotAttributeFigureEnum) i_figure.getValueAttribute()).getFigureCalculation(calculation);
                }

                i_value = calculation.calculate(values);

                i_value = i_figure.postCalcFigure(i_value);

                return i_value;
            }

            /**
             * Paired with the row label's format binding: numeric figures use the bigdecimal
             * format, while enum figures already return formatted text and get none.
             */
            public String getFormat() {
                if (!(i_figure.getValueAttribute() instanceof IPivotAttributeFigureEnum)) {
                    return "bigdecimal";
                } else {
                    return null;
                }
            }

            /**
             * The mask depends on the figure's own calculation, which may be null, whereas the
             * footer in buildGrid asks with a null calculation.
             */
            public String getFormatmask() {
                if (!(i_figure.getValueAttribute() instanceof IPivotAttributeFigureEnum)) {
                    return m_pivotData.findDefaultFormatMask(i_figure, i_figure.getCalculation());
                } else {
                    return null;
                }
            }

        }
    }

    /**
     * Object reference for the owning pivot page (central instance for orchestration
     * of the different pivot ui components)
     */
    PivotPageBean m_owner;

    /**
     * Object reference for the underlying pivot data pojo
     */
    PivotData m_pivotData;

    /**
     * Dynamic content holding the grid node.
     */
    ROWDYNAMICCONTENTBinding m_gridContent = new DYNAMICCONTENTBinding();

    /**
     * Grid showing the aggregated items.
     */
    Grid m_itemGrid = new Grid();

    /**
     * Special map objects used for the preparation of the grid bindings within
     * facesx pages.
     */

    KeyFilterMap m_keyFilters = new KeyFilterMap();

    /**
     * Filled lazily by the footer expressions and emptied in clearData so counts match the current
     * rows.
     */
    KeyFooterMap m_keyFooters = new KeyFooterMap();

    /**
     * Filled lazily and emptied in clearData, which forces recomputation from the new rows.
     */
    FigureFooterMap m_figureFooters = new FigureFooterMap();

    /**
     * Set when an imported configuration carries column widths, so that the next buildData keeps
     * them instead of computing widths. buildData always resets it at its end.
     */
    boolean m_ignoreNextColumnResizing = false;

    /**
     * Constructor requires link to parent page bean (the central master)
     */
    public PivotAggItemListPageBean(IWorkpageDispatcher workpageDispatcher, PivotPageBean owner) {
        super(workpageDispatcher);
        m_owner = owner;
        // Both the super call and the owner assignment come before this check. The pivot data
        // stays null until prepareStructure or prepareContent supplies it.
        HttpSessionAccess.checkIfInLayoutEditorPreview();
    }

    /**
     * Implements resolution of workpage
     */
    @Override
    public String getPageName() {
        return "/ccaddons/pivotaggitemlist.jsp";
    }

    /**
     * Implements resolution of d expression used in page (and addressed by page
     * bean class.
     */
    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.PivotAggItemListPageBean}";
    }

    public ROWDYNAMICCONTENTBinding getGridContent() {
        return m_gridContent;
    }

    public FIXGRIDListBinding<GridItem> getItemGrid() {
        return m_itemGrid;
    }

    public KeyFilterMap getKeyFilters() {
        return m_keyFilters;
    }

    public KeyFooterMap getKeyFooters() {
        return m_keyFooters;
    }

    public FigureFooterMap getFigureFooters() {
        return m_figureFooters;
    }

    public PivotData getPivotData() {
        return m_pivotData;
    }

    /**
     * Must run before content is prepared, because buildGrid reads the figures and keys from the
     * stored pivot data. It also resets column sequence and widths.
     */
    public void prepareStructure(PivotData pivotData) {
        m_pivotData = pivotData;
        /**
         * fill row dyn get
         */
        buildGrid();
    }

    /**
     * When the structure has changed, the grid node is rebuilt first, and buildData(false) then
     * recomputes the column widths. With a stable structure only the rows are regrouped and the
     * user's widths stay as they are.
     */
    public void prepareContent(PivotData pivotData, boolean structureIsStable) {
        if (!structureIsStable)
            prepareStructure(pivotData);
        m_pivotData = pivotData;
        buildData(structureIsStable);
        m_itemGrid.resort();
    }

    /**
     * Returns current configuration of itemlist.
     */
    public PivotConfigurationAIL exportConfiguration() {
        PivotConfigurationAIL result = new PivotConfigurationAIL();
        result.setSequence(m_itemGrid.getColumnsequence());
        result.setColumnWidths(m_itemGrid.getModcolumnwidths());

        for (IFIXGRIDBinding.FIXGRIDSortInfo fsi : m_itemGrid.getSortInfo().values()) {
            if (fsi.getSortStatusInt() == 0)
                continue;

            PivotConfigurationAILSort cs = new PivotConfigurationAILSort();
            if (fsi.getSortStatusInt() == 1)
                cs.setAscending(true);
            else
                cs.setAscending(false);
            String sr = fsi.getSortReference();
            cs.setSortreference(sr);
            cs.setSequence(fsi.getSortSequence());

            result.getSorting().add(cs);
        }

        return result;
    }

    public String exportConfigurationToXML() {
        return PivotConfigurationAIL.exportToXML(exportConfiguration());
    }

    /**
     * A null configuration changes nothing. Existing sort state is cleared before the imported
     * sorts are applied as status 1 (ascending) or 2 (descending). A resort is requested only when
     * at least one sort is present.
     */
    public void importConfiguration(PivotConfigurationAIL configuration) {
        if (configuration == null)
            return;

        m_itemGrid.setColumnsequence(configuration.getSequence());
        
        if (configuration.getColumnWidths() != null) {
            m_itemGrid.setModcolumnwidths(configuration.getColumnWidths());
            // Protects the imported widths from being overwritten by the automatic width
            // calculation in the next buildData with an unstable structure.
            m_ignoreNextColumnResizing = true;
        }

        m_itemGrid.getSortInfo().clear();

        for (PivotConfigurationAILSort pcails : configuration.getSorting()) {
            String sortReference = pcails.getSortreference();
            IFIXGRIDBinding.FIXGRIDSortInfo fsi = m_itemGrid.getSortInfoForReference(sortReference);
            fsi.setSortSequence(pcails.getSequence());
            if (pcails.isAscending())
                fsi.setSortStatus(1);
            else
                fsi.setSortStatus(2);
        }
        if (configuration.getSorting().size() != 0)
            m_itemGrid.resort();
    }

    public void importConfigurationFromXML(String xml) {
        importConfiguration(PivotConfigurationAIL.importFromXML(xml));
    }

    /**
     * Returns key attribute ids followed by figure attribute ids, in the order the pivot data
     * lists them.
     */
    private List<String> findColumnAttributeIds() {
        List<String> result = new ArrayList<String>();
        for (PivotAttribute pa : m_pivotData.getKeyAttributes()) {
            result.add(pa.getId());
        }
        for (PivotAttribute pa : m_pivotData.getFigureAttributes()) {
            result.add(pa.getId());
        }
        return result;
    }

    /**
     * Clears data in grid.
     */
    public void clearData() {
        m_itemGrid.getItems().clear();
        m_keyFooters.clear();
        m_figureFooters.clear();
    }

    /**
     * Rebuilds item data *
     */
    protected void buildData(boolean structureIsStable) {
        clearData();

        Map<String, GridItem> mapOfItems = new HashMap<String, GridItem>();
        List<PivotDataItem> pdis = m_pivotData.findFilteredDataItems();
        for (PivotDataItem pi : pdis) {
            String keyString = buildKeyStringForItem(pi);
            GridItem gi = mapOfItems.get(keyString);
            if (gi == null) {
                gi = new GridItem(pi);
                m_itemGrid.getItems().add(gi);
                mapOfItems.put(keyString, gi);
            } else {
                gi.addDataItem(pi);
            }

        }

        m_itemGrid.resort();

        if (!structureIsStable) {

            // Column widths are computed in the same order as the columns built by buildGrid: left
            // keys, then top keys, then figures.
            if (!m_ignoreNextColumnResizing) {
                
                // prepare column widths as CSV
                List<Integer> keyCharWidths = new ArrayList<Integer>();
                List<PivotDataItem> filteredItems = m_pivotData.findFilteredDataItems();
                for (PivotKey key : m_pivotData.getKeyAttributesLeft()) {
                    keyCharWidths.add(m_pivotData.calculateCharSizeForKey(key.getKeyAttribute(), filteredItems));
                }
                for (PivotKey key : m_pivotData.getKeyAttributesTop()) {
                    keyCharWidths.add(m_pivotData.calculateCharSizeForKey(key.getKeyAttribute(), filteredItems));
                }
                List<Integer> figureWidths = new ArrayList<Integer>();
                for (PivotFigure pf : m_pivotData.getFigures()) {
                    int width = m_owner.getPivotCellFormatter().getPivotFigureCellWidth(pf, -1);
                    figureWidths.add(width);
                }
    
                List<String> colWidths = new ArrayList<String>();
                for (int charSize : keyCharWidths) {
                    // Key widths are character counts at 8 pixels each, so a key whose longest
                    // value needs 12 characters gets a width of 96.
                    colWidths.add("" + Math.round(charSize * 8));
                }
                for (int width : figureWidths) {
                    colWidths.add("" + Math.round(width));
                }
    
                String csv = ValueManager.encodeCSV(colWidths);
                m_itemGrid.setModcolumnwidths(csv);

            }
        }
        // Reset regardless of the branch taken, so an imported width setting suppresses at most
        // one calculation.
        m_ignoreNextColumnResizing = false;

        // The status bar message compares all data items with the filtered ones.
        String message = PivotPageBean.createFilterMessage(m_pivotData.getDataItems(), pdis);
        Statusbar.outputMessage(message);
    }

    /**
     * Concatenates each key value with a leading "//", left keys before top keys. For example,
     * region North and year 2020 give "//North//2020". Items land in the same row only when every
     * key value's text matches.
     */
    private String buildKeyStringForItem(PivotDataItem pi) {
        StringBuffer sb = new StringBuffer();
        for (PivotKey key : m_pivotData.getKeyAttributesLeft()) {
            sb.append("//" + pi.getKeyValue(key.getKeyAttribute()).toString());
        }
        for (PivotKey key : m_pivotData.getKeyAttributesTop()) {
            sb.append("//" + pi.getKeyValue(key.getKeyAttribute()).toString());
        }
        return sb.toString();
    }

    /**
     * Build grid node
     */
    protected void buildGrid() {

        // Columns may have changed, so any stored sequence and widths from the previous structure
        // are discarded.
        m_itemGrid.setColumnsequence(null);
        m_itemGrid.setModcolumnwidths(null);

        FIXGRIDNode gridNode = new FIXGRIDNode();
        gridNode.setSbvisibleamount(20);
        gridNode.setWidth("100%");
        gridNode.setHeight("100%");
        // Replacing the closing brace of the root expression gives
        // #{d.PivotAggItemListPageBean.itemGrid}, which binds the grid to getItemGrid(). The same
        // replacement builds every page-level expression below.
        gridNode.setObjectbinding(this.getRootExpressionUsedInPage().replace("}", ".itemGrid}"));
        gridNode.setBordercolor("#00000030");
        gridNode.setBorderwidth(1);
        gridNode.setBorderheight(1);
        gridNode.setSelectorcolumn("2");
        gridNode.setSelectorcolumnwidth("50");
        gridNode.setDrawoddevenrows(true);
        gridNode.setSbvisibleamount(30);
        gridNode.setRowheight(16);
        gridNode.setFocusable(true);
        gridNode.setFocusdrawborder(false);

        // The first header row holds the filter buttons. The second header row, one pixel high,
        // holds only column distances. The footer row holds the key counts and figure aggregates.
        GRIDHEADERNode headerNode = new GRIDHEADERNode();
        gridNode.addSubNode(headerNode);
        headerNode.setRowheight(16);

        GRIDHEADERNode headerNode2 = new GRIDHEADERNode();
        gridNode.addSubNode(headerNode2);
        headerNode2.setRowheight(1);

        GRIDFOOTERNode footerNode = new GRIDFOOTERNode();
        gridNode.addSubNode(footerNode);
        footerNode.setRowheight(16);

        // add all keys to system
        List<PivotKey> allKeys = findAllKeys();

        for (PivotKey pk : allKeys) {
            BUTTONNode bn = new BUTTONNode();
            headerNode.addSubNode(bn);
            bn.setContentareafilled(false);
            bn.setImage("/ccaddons/images/filterSmall.png");
            bn.setAlign("left");
            // The attribute id is embedded literally, for example keyFilters['region'].text, which
            // makes KeyFilterMap create the filter for that id.
            bn.setText(getRootExpressionUsedInPage().replace("}", ".keyFilters['" + pk.getKeyAttribute().getId() + "'].text}"));
            bn.setActionListener(getRootExpressionUsedInPage().replace("}", ".keyFilters['" + pk.getKeyAttribute().getId() + "'].onAction}"));
            bn.setBackground("#00000010");

            COLDISTANCENode cdNode = new COLDISTANCENode();
            headerNode2.addSubNode(cdNode);

            GRIDCOLNode gridColNode = new GRIDCOLNode();
            gridNode.addSubNode(gridColNode);
            gridColNode.setWidth(100);
            gridColNode.setText(pk.getKeyAttribute().getText());

            LABELNode labelNode = new LABELNode();
            gridColNode.addSubNode(labelNode);
            // Expressions starting with ".{" are resolved against each row's GridItem, so this
            // reads that row's keyMap entry.
            labelNode.setText(".{keyMap['" + pk.getKeyAttribute().getId() + "'].text}");
            labelNode.setBackground("#00000008");

            LABELNode lnfk = new LABELNode();
            footerNode.addSubNode(lnfk);
            lnfk.setText(getRootExpressionUsedInPage().replace("}", ".keyFooters['" + pk.getKeyAttribute().getId() + "'].text}"));
            lnfk.setAlign("right");
        }

        // The counter is the figure's index in getFigures(); it becomes the map key for both the
        // row cells and the footer, and FigureMap and FigureFooterMap decode it back to the same
        // index.
        int counter = 0;
        for (PivotFigure pf : m_pivotData.getFigures()) {

            // Figure columns have no filter button, so column distances fill their places in both
            // header rows.
            COLDISTANCENode colDistanceNode = new COLDISTANCENode();
            headerNode.addSubNode(colDistanceNode);

            COLDISTANCENode colDistanceNode2 = new COLDISTANCENode();
            headerNode2.addSubNode(colDistanceNode2);

            GRIDCOLNode gridColNode = new GRIDCOLNode();
            gridNode.addSubNode(gridColNode);
            gridColNode.setAlign("right");
            gridColNode.setWidth(100);
            gridColNode.setText(pf.findLegendText());

            LABELNode labelNode = new LABELNode();
            gridColNode.addSubNode(labelNode);
            labelNode.setAlign("right");
            labelNode.setText(".{figureMap['" + counter + "'].text}");
            labelNode.setFormat(".{figureMap['" + counter + "'].format}");
            labelNode.setFormatmask(".{figureMap['" + counter + "'].formatmask}");

            LABELNode lnnf = new LABELNode();
            footerNode.addSubNode(lnnf);
            lnnf.setText(getRootExpressionUsedInPage().replace("}", ".figureFooters['" + counter + "'].value}"));
            lnnf.setAlign("right");
            lnnf.setWidth("100%");
            lnnf.setHeight("100%");
            lnnf.setBgpaint(getRootExpressionUsedInPage().replace("}", ".figureFooters['" + counter + "'].calculationTextBgpaint}"));

            // Enum footers already deliver display text and get no number format. Numeric footers
            // fall back to the pivot-wide mask when no default mask exists for the figure.
            if (!(pf.getValueAttribute() instanceof IPivotAttributeFigureEnum)) {
                lnnf.setFormat("bigdecimal");
                String formatmask = m_pivotData.findDefaultFormatMask(pf, null);
                if (formatmask == null) {
                    formatmask = m_pivotData.getFormatmask();
                }
                lnnf.setFormatmask(formatmask);
            }

            counter++;
        }

        // Swapping the content node replaces the previously shown grid in the dynamic content
        // area.
        m_gridContent.setContentNode(gridNode);

    }

    /**
     * Left keys come before top keys, the same order used for the key string and the column
     * widths.
     */
    private List<PivotKey> findAllKeys() {
        List<PivotKey> result = new ArrayList<PivotKey>();
        for (PivotKey key : m_pivotData.getKeyAttributesLeft()) {
            result.add(key);
        }
        for (PivotKey key : m_pivotData.getKeyAttributesTop()) {
            result.add(key);
        }
        return result;
    }

    /**
     * Filter header of a key column; shows the filter state and opens the
     * filter dialog.
     *
     */
    public class KeyFilter {
        PivotAttribute i_keyAttribute;

        public KeyFilter(PivotAttribute keyAttribute) {
            i_keyAttribute = keyAttribute;
        }

        /**
         * Returns null when the attribute has no filter or the filter lists no values. Filter type
         * 0 counts the listed values as excluded; any other type counts them as the values taken.
         * For example, 10 distinct values and a type 0 filter with 3 entries give x = 7 and y =
         * 10, substituted into the xofy literal.
         */
        public String getText() {

            PivotFilterData pfd = m_pivotData.getFilterDataForAttribute(i_keyAttribute);

            if (pfd == null || pfd.findNumberOfFilterValuesAsInt() == 0)
                return null;

            String result = ResourceManager.findLiteral("ccaddons", "xofy");
            int numberOfValues = m_pivotData.getValuesCount(i_keyAttribute);

            int numberOfTakenValues = numberOfValues;
            if (pfd.getFilterType() == 0) {
                numberOfTakenValues -= pfd.findNumberOfFilterValuesAsInt();
            } else {
                numberOfTakenValues = pfd.findNumberOfFilterValuesAsInt();
            }

            result = result.replace("%x", "" + numberOfTakenValues);
            result = result.replace("%y", "" + numberOfValues);

            return result;
        }

        /**
         * Only invoke events open the dialog; other action events on the button are ignored.
         */
        public void onAction(ActionEvent ae) {
            if (ae instanceof BaseActionEventInvoke) {
                openFilterDialog();
            }
        }

        /**
         * On OK the popup is closed, and the updated pivot data is taken over and regrouped with a
         * stable structure, so column widths stay. The owner is then told to re-prepare with the
         * new data. Cancel and a user close only close the popup.
         */
        protected void openFilterDialog() {

            final PivotFilterPageBean filterPB = new PivotFilterPageBean(getOwningDispatcher());
            filterPB.prepare(m_pivotData, new PivotFilterPageBean.IListener() {
                public void reactOnOK(PivotFilterPageBean pcpb) {
                    closePopup(filterPB);
                    m_pivotData = filterPB.getUpdatedPivotData();
                    buildData(true);
                    m_owner.rePrepare(m_pivotData);
                }

                public void reactOnCancel(PivotFilterPageBean pcpb) {
                    closePopup(filterPB);
                }
            }, i_keyAttribute);

            ModelessPopup mp = openModelessPopup(filterPB, "", 600, 400, new ModelessPopup.IModelessPopupListener() {
                public void reactOnPopupClosedByUser() {
                    closePopup(filterPB);
                }
            });
            mp.setUndecorated(true);
            // The popup also closes on a click outside it, which goes through the same close
            // listener.
            mp.setCloseonclickoutside(true);

        }
    }

    /**
     * Footer of a key column showing how many distinct values that key has among the current rows.
     */
    public class KeyFooter {
        PivotAttribute i_keyAttribute;
        int i_count = -1;

        public KeyFooter(PivotAttribute keyAttribute) {
            i_keyAttribute = keyAttribute;
        }

        /**
         * Rows (A,x), (A,y) and (B,x) give "#2" for the first key and "#2" for the second.
         */
        public String getText() {
            calculateCount();
            return "#" + i_count;
        }

        private void calculateCount() {
            // A count of -1 marks the value as not yet computed. Because clearData drops these
            // footers, the cache never outlives the rows it counted.
            if (i_count < 0) {
                Set<Object> os = new HashSet<Object>();
                for (GridItem gi : m_itemGrid.getItems()) {
                    os.add(gi.getFirstDataItem().getKeyValue(i_keyAttribute));
                }
                i_count = os.size();
            }
        }
    }

    /**
     * Footer of a figure column, aggregating the figure over the whole grid rather than over the
     * row results.
     */
    public class FigureFooter {
        PivotFigure i_figure;
        int i_index;
        boolean i_calculationDone = false;
        Object i_result;
        String i_calculationText;

        public FigureFooter(PivotFigure pf, int i) {
            i_figure = pf;
            i_index = i;
        }

        public Object getValue() {
            calculateValue();
            return i_result;
        }

        public String getCalculationText() {
            calculateValue();
            return i_calculationText;
        }

        /**
         * Paints the calculation name, such as the sum's calculation string, at the left middle of
         * the footer cell, behind the value.
         */
        public String getCalculationTextBgpaint() {
            return "write(0,50%-1," + getCalculationText() + ",leftmiddle)";
        }

        /**
         * Runs once per footer instance. The displayed calculation text comes from the configured
         * or default sum calculation before an enum attribute may substitute another one.
         */
        private void calculateValue() {
            if (i_calculationDone)
                return;

            i_calculationDone = true;

            IPivotFigureCalculation calc = i_figure.getCalculation();
            if (calc == null)
                calc = new PivotFigureCalculationSum();
            i_calculationText = "  " + calc.getCalculationString();

            if (i_figure.getValueAttribute() instanceof IPivotAttributeFigureEnum) {
                calc = ((IPivotAttributeFigureEnum) i_figure.getValueAttribute()).getFigureCalculation(calc);
            }

            // Values are taken from every underlying data item of every row, so a calculation like
            // an average works on the raw items rather than on row totals.
            List<Number> values = new ArrayList<Number>();
            for (GridItem gi : m_itemGrid.getItems()) {
                for (PivotDataItem pi : gi.getDataItems()) {
                    values.add(pi.getFigureValue(i_figure.getValueAttribute()));
                }
            }
            i_result = calc.calculate(values);

            // postCalcFigure receives a BigDecimal here, as in the row cell. Enum figures are then
            // converted to their display string, matching FigureData.getText.
            i_result = i_figure.postCalcFigure((BigDecimal) i_result);

            if (i_figure.getValueAttribute() instanceof IPivotAttributeFigureEnum) {
                i_result = ((IPivotAttributeFigureEnum) i_figure.getValueAttribute()).convertNumericValueToDisplayString((Number) i_result);
            }
        }
    }

}
