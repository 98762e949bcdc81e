/*
 * Builds a dynamic grid page that lists the filtered items of a PivotData, with one column per key
 * attribute followed by one per figure attribute. prepareStructure must run first: buildGrid
 * creates component nodes whose expressions point back into this bean (itemGrid, keyFilters,
 * keyFooters, figureFooters) and into each row's keyMap and figureMap. prepareContent then fills
 * the rows through buildData. Each lookup map creates a helper object for an attribute id the
 * first time an expression asks for it. Column order, widths and sorting can be exported to or
 * imported from PivotConfigurationIL and XML, with grid column indices mapped to attribute ids in
 * key-then-figure order.
 */
package org.daltenia.ccaddons.pivot.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pivot.IPivotAttributeFigureEnum;
import org.daltenia.ccaddons.pivot.IPivotFigureCalculation;
import org.daltenia.ccaddons.pivot.PivotAttribute;
import org.daltenia.ccaddons.pivot.PivotConfigurationIL;
import org.daltenia.ccaddons.pivot.PivotConfigurationILSort;
import org.daltenia.ccaddons.pivot.PivotData;
import org.daltenia.ccaddons.pivot.PivotDataItem;
import org.daltenia.ccaddons.pivot.PivotFigureCalculationSum;
import org.daltenia.ccaddons.pivot.PivotFilterData;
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
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

/**
 * 
 * Bean class for pivotitemlist.jsp
 *  
 */
@CCGenClass(expressionBase = "#{d.PivotItemListPageBean}")
public class PivotItemListPageBean extends WorkpageDispatchedPageBean implements Serializable {

    /**
     * Exposes the component tree that buildGrid hands over at its end, so the page renders
     * whatever grid was built last.
     */
    public ROWDYNAMICCONTENTBinding getGridContent() {
        return m_gridContent;
    }

    /**
     * Target of the grid node's object binding, which buildGrid derives as
     * "#{d.PivotItemListPageBean.itemGrid}".
     */
    public FIXGRIDListBinding<GridItem> getItemGrid() {
        return m_itemGrid;
    }

    public PivotItemListPageBean(IWorkpageDispatcher workpageDispatcher) {
        super(workpageDispatcher);
    }

    @Override
    public String getPageName() {
        return "/ccaddons/pivotitemlist.jsp";
    }

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.PivotItemListPageBean}";
    }

    /**
     * Receives the FIXGRID node tree in buildGrid; it stays unset until prepareStructure has run.
     */
    ROWDYNAMICCONTENTBinding m_gridContent = new DYNAMICCONTENTBinding();

    /**
     * Current data source, read by every lookup map and footer. prepareStructure, prepareContent
     * and the filter dialog's OK handler replace it.
     */
    PivotData                m_pivotData;

    /**
     * One grid row wrapping a PivotDataItem; the cell labels use row-relative expressions such as
     * ".{keyMap['id'].text}", which are resolved against this object.
     */
    public class GridItem extends FIXGRIDItem {

        public class KeyMap extends HashMap<String, KeyData> {
            /**
             * Creates and caches a KeyData on the first lookup of an id, so each row holds at most
             * one KeyData per key attribute; key.toString() means a null key throws instead of
             * returning null.
             */
            @Override
            public KeyData get(Object key) {
                KeyData result = super.get(key);
                if (result == null) {
                    result = new KeyData(m_pivotData.getKeyAttribute(key.toString()));
                    put(key.toString(), result);
                }
                return result;
            }
        }

        public class KeyData {
            PivotAttribute i_attribute;

            public KeyData(PivotAttribute attribute) {
                i_attribute = attribute;
            }

            /**
             * Any failure, including a null key value whose toString throws, yields null, so the
             * cell stays empty instead of breaking rendering.
             */
            public String getText() {
                try {
                    return i_dataItem.getKeyValue(i_attribute).toString();
                } catch (Throwable t) {
                    return null;
                }
            }
        }

        public class FigureMap extends HashMap<String, FigureData> {
            @Override
            public FigureData get(Object key) {
                FigureData result = super.get(key);
                if (result == null) {
                    result = new FigureData(m_pivotData.getFigureAttribute(key.toString()));
                    put(key.toString(), result);
                }
                return result;
            }
        }

        public class FigureData {
            PivotAttribute i_attribute;

            public FigureData(PivotAttribute attribute) {
                i_attribute = attribute;
            }

            /**
             * For plain figures the raw Number is returned so the label can format it with
             * "bigdecimal" and the mask; enum figures return a ready display string instead. Null
             * values and any exception give an empty cell.
             */
            public Object getText() {
                try {
                    Number num = i_dataItem.getFigureValue(i_attribute);
                    if (num == null)
                        return null;
                    if (i_attribute instanceof IPivotAttributeFigureEnum) {
                        return ((IPivotAttributeFigureEnum) i_attribute)
                                .convertNumericValueToDisplayString(num);
                    }
                    return num;
                } catch (Throwable t) {
                    return null;
                }
            }

            /**
             * Must agree with getText: a format is set only when a raw Number is returned, and
             * enum figures get null because their text is already formatted.
             */
            public String getFormat() {
                if (!(i_attribute instanceof IPivotAttributeFigureEnum))
                    return "bigdecimal";
                return null;
            }

            /**
             * Plain figures use the data-wide mask of m_pivotData here; enum figures get null,
             * like getFormat.
             */
            public String getFormatmask() {
                if (!(i_attribute instanceof IPivotAttributeFigureEnum))
                    return m_pivotData.getFormatmask();
                return null;
            }
        }

        /**
         * The wrapped item; KeyFooter and FigureFooter read it directly when aggregating over all
         * rows.
         */
        PivotDataItem i_dataItem;

        KeyMap        i_keyMap    = new KeyMap();

        FigureMap     i_figureMap = new FigureMap();

        public GridItem(PivotDataItem dataItem) {
            i_dataItem = dataItem;
        }

        public KeyMap getKeyMap() {
            return i_keyMap;
        }

        public FigureMap getFigureMap() {
            return i_figureMap;
        }

    }

    /**
     * Grid binding that holds back resort calls made before initialize. Example: prepareContent
     * resorts before the page has initialized the binding, so only the flag is set; when
     * initialize runs, it completes the base setup first and then sorts once.
     */
    public class Grid extends FIXGRIDListBinding<PivotItemListPageBean.GridItem> {

        boolean i_initialized               = false;
        /**
         * Set when a resort was requested early; it is not cleared, but it is only read inside
         * initialize.
         */
        boolean i_sortDuringInitializationToBeDone = false;

        @Override
        public void initialize() {
            super.initialize();
            i_initialized = true;

            if (i_sortDuringInitializationToBeDone)
                resort();
        }

        /**
         * Before initialization, only the pending request is recorded; sorting an uninitialized
         * binding is avoided.
         */
        @Override
        public void resort() {
            if (!i_initialized) {
                i_sortDuringInitializationToBeDone = true;
                return;
            }
            super.resort();
        }

    }

    Grid        m_itemGrid     = new Grid();

    /**
     * Per-key-attribute header filter helpers, created lazily by id from the header button
     * expressions.
     */
    KeyFilterMap m_keyFilters   = new KeyFilterMap();

    /**
     * Footer helpers are cleared in clearData, so their cached counts and results last only as
     * long as the current row set.
     */
    KeyFooterMap m_keyFooters   = new KeyFooterMap();

    FigureFooterMap m_figureFooters = new FigureFooterMap();

    /**
     * Lazily creates one KeyFilter per key attribute id; the put casts the key to String, so a
     * non-String key would throw ClassCastException.
     */
    public class KeyFilterMap extends HashMap<String, KeyFilter> {

        @Override
        public KeyFilter get(Object key) {
            KeyFilter result = super.get(key);
            if (result == null) {
                result = new KeyFilter(m_pivotData.getKeyAttribute(key.toString()));
                put((String) key, result);
            }
            return result;
        }

    }

    public KeyFilterMap getKeyFilters() {
        return m_keyFilters;
    }

    public class KeyFilter {

        PivotAttribute i_keyAttribute;

        public KeyFilter(PivotAttribute keyAttribute) {
            i_keyAttribute = keyAttribute;
        }

        /**
         * Returns null when the attribute has no filter or an empty one, so the button then shows
         * no text. Otherwise the "xofy" literal gets %x = values taken and %y = all values.
         * Example with 10 values and 3 filter values: filter type 0 treats them as removed and
         * gives 7 of 10; any other type treats them as kept and gives 3 of 10.
         */
        public String getText() {
            PivotFilterData pfd = m_pivotData.getFilterDataForAttribute(i_keyAttribute);
            if (pfd == null || pfd.findNumberOfFilterValuesAsInt() == 0)
                return null;
            String result = ResourceManager.findLiteral("ccaddons", "xofy");
            int numberOfValues = m_pivotData.getValuesCount(i_keyAttribute);
            int numberOfTakenValues = pfd.getFilterType() == 0 ? numberOfValues - pfd.findNumberOfFilterValuesAsInt() : pfd.findNumberOfFilterValuesAsInt();
            result = result.replace("%x", "" + numberOfTakenValues);
            result = result.replace("%y", "" + numberOfValues);
            return result;
        }

        /**
         * Only invoke events open the dialog; other action events reach this listener without
         * effect.
         */
        public void onAction(ActionEvent event) {
            if (event instanceof BaseActionEventInvoke) {
                openFilterDialog();
            }
        }

        /**
         * Opens a 600x400 undecorated modeless popup for the filter page, prepared with the
         * current data and focused on this key attribute. OK closes the popup, takes over the
         * updated PivotData and rebuilds only the rows; the grid structure is not rebuilt. Cancel,
         * a user close and a click outside close it without changes.
         */
        protected void openFilterDialog() {
            final PivotFilterPageBean filterPB = new PivotFilterPageBean(getOwningDispatcher());
            filterPB.prepare(m_pivotData, new PivotFilterPageBean.IListener() {

                public void reactOnOK(PivotFilterPageBean pcpb) {
                    closePopup(filterPB);
                    // The new data replaces m_pivotData before buildData runs, because buildData
                    // reads the filtered items from it.
                    m_pivotData = filterPB.getUpdatedPivotData();
                    buildData();
                }

                public void reactOnCancel(PivotFilterPageBean pcpb) {
                    closePopup(filterPB);
                }
            }, i_keyAttribute);
            ModelessPopup mp = openModelessPopup(filterPB, "", 600, 400,
                    new ModelessPopup.IModelessPopupListener() {
                        @Override
                        public void reactOnPopupClosedByUser() {
                            closePopup(filterPB);
                        }
                    });
            mp.setUndecorated(true);
            mp.setCloseonclickoutside(true);
        }
    }

    /**
     * Lazily creates one KeyFooter per key attribute id, under the same String-key rule as
     * KeyFilterMap.
     */
    public class KeyFooterMap extends HashMap<String, KeyFooter> {

        @Override
        public KeyFooter get(Object key) {
            KeyFooter result = super.get(key);
            if (result == null) {
                result = new KeyFooter(m_pivotData.getKeyAttribute(key.toString()));
                put((String) key, result);
            }
            return result;
        }

    }

    public KeyFooterMap getKeyFooters() {
        return m_keyFooters;
    }

    public class KeyFooter {

        PivotAttribute i_keyAttribute;
        /**
         * -1 marks "not yet counted"; any count of zero or more is cached.
         */
        int            i_count = -1;

        public KeyFooter(PivotAttribute keyAttribute) {
            i_keyAttribute = keyAttribute;
        }

        /**
         * Shows the distinct-value count prefixed with "#", for example "#3".
         */
        public String getText() {
            calculateCount();
            return "#" + i_count;
        }

        /**
         * Counts distinct key values over the rows currently in the grid, which are the filtered
         * items only, using a HashSet. Example: rows with values A, B, A give 2. A null value
         * counts as one entry. The count is computed once and is dropped only when clearData
         * discards this footer.
         */
        private void calculateCount() {
            if (i_count < 0) {
                Set<Object> os = new HashSet<Object>();
                for (GridItem gi : m_itemGrid.getItems()) {
                    os.add(gi.i_dataItem.getKeyValue(i_keyAttribute));
                }
                i_count = os.size();
            }
        }
    }

    /**
     * Lazily creates one FigureFooter per figure attribute id, under the same String-key rule.
     */
    public class FigureFooterMap extends HashMap<String, FigureFooter> {

        @Override
        public FigureFooter get(Object key) {
            FigureFooter result = super.get(key);
            if (result == null) {
                result = new FigureFooter(m_pivotData.getFigureAttribute(key.toString()));
                put((String) key, result);
            }
            return result;
        }

    }

    public FigureFooterMap getFigureFooters() {
        return m_figureFooters;
    }

    public class FigureFooter {

        PivotAttribute i_figureAttribute;

        /**
         * The flag is set before the work starts, so a calculation that throws is not retried and
         * the getters keep returning whatever was stored.
         */
        boolean        i_calculationDone = false;

        Object         i_result;

        /**
         * Label text naming the calculation; it is shown beside the value in the footer pane built
         * by buildGrid.
         */
        String         i_calculationText;

        public FigureFooter(PivotAttribute figureAttribute) {
            i_figureAttribute = figureAttribute;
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
         * Uses the calculation configured for the attribute, or a sum when none is configured. The
         * caption is taken before an enum attribute may swap in its own calculation, so it always
         * names the configured or default one. Values, nulls included, are gathered in grid item
         * order, and enum results are turned into display strings.
         */
        private void calculateValue() {
            if (i_calculationDone)
                return;
            i_calculationDone = true;

            IPivotFigureCalculation calc = m_pivotData
                    .getFigureItemListCalculation(i_figureAttribute);
            if (calc == null) {
                calc = new PivotFigureCalculationSum();
            }
            // The two leading spaces separate the caption from the value label in the same footer
            // row.
            i_calculationText = "  " + calc.getCalculationString();

            if (i_figureAttribute instanceof IPivotAttributeFigureEnum) {
                calc = ((IPivotAttributeFigureEnum) i_figureAttribute).getFigureCalculation(calc);
            }

            List<Number> values = new ArrayList<Number>();
            for (GridItem gi : m_itemGrid.getItems()) {
                values.add(gi.i_dataItem.getFigureValue(i_figureAttribute));
            }

            i_result = calc.calculate(values);

            if (i_figureAttribute instanceof IPivotAttributeFigureEnum) {
                i_result = ((IPivotAttributeFigureEnum) i_figureAttribute)
                        .convertNumericValueToDisplayString((Number) i_result);
            }
        }
    }

    /**
     * prepares the structure of the item list - but does not display the data
     * yet
     */
    public void prepareStructure(PivotData pivotData) {
        // Builds only the column and node structure; no rows exist until prepareContent.
        // importConfiguration also needs m_pivotData set here first.
        m_pivotData = pivotData;
        buildGrid();
    }

    /**
     * prepares the content for the item list - structure must have been
     * prepared before
     */
    public void prepareContent(PivotData pivotData) {
        // Requires prepareStructure to have built the columns for the same attributes, because the
        // node expressions address attributes by id.
        this.m_pivotData = pivotData;
        buildData();
        m_itemGrid.resort();
    }

    /**
     * export configuration of current grid
     */
    public PivotConfigurationIL exportConfiguration() {
        // Captures the grid's user state (column order, widths and sort columns) as attribute ids,
        // so it stays valid even if column positions change.
        PivotConfigurationIL result = new PivotConfigurationIL();

        // find the attributes (the IDs of them)
        List<String> columnAttributes = findColumnAttributeIds();

        // sequence
        {
            // The column sequence CSV holds indices into the key-then-figure id list. Example:
            // "2,0,1" with ids [region, product, amount] gives [amount, region, product]. An index
            // beyond the list would throw.
            String sequenceCSV = m_itemGrid.getColumnsequence();
            if (sequenceCSV != null) {
                int[] sequence = ValueManager.decodeStraighIntCSV(sequenceCSV);
                for (int index : sequence) {
                    result.getSequence().add(columnAttributes.get(index));
                }
            }
        }

        // widths
        {
            String widthsCSV = m_itemGrid.getModcolumnwidths();
            // Widths are copied as the raw CSV without mapping them to attribute ids.
            result.setWidthsCSV(widthsCSV);
        }

        // sorting: 0 = not sorted, 1 = ascending
        for (IFIXGRIDBinding.FIXGRIDSortInfo fsi : m_itemGrid.getSortInfo().values()) {
            // Status 0 is skipped, 1 becomes ascending, and any other value becomes descending.
            if (fsi.getSortStatusInt() == 0)
                continue;
            PivotConfigurationILSort cs = new PivotConfigurationILSort();
            if (fsi.getSortStatusInt() == 1)
                cs.setAscending(true);
            else
                cs.setAscending(false);
            // Takes the id between "['" and "']" of references built like those in buildGrid, for
            // example "keyMap['region'].text" gives "region".
            String sr = fsi.getSortReference();
            int index1 = sr.indexOf("['");
            int index2 = sr.indexOf("']", index1 + 2);
            String attributeId = sr.substring(index1 + 2, index2);
            cs.setAttributeId(attributeId);
            // Keeps the priority of this sort column among several sorted columns.
            cs.setSequence(fsi.getSortSequence());
            result.getSorting().add(cs);
        }

        return result;
    }

    //
    // export of configuration
    //

    /**
     * exports configuration to XML
     */
    public String exportConfigurationToXML() {
        PivotConfigurationIL configuration = exportConfiguration();

        // Serialization is delegated to PivotConfigurationIL; only the grid state captured by
        // exportConfiguration is included.
        return PivotConfigurationIL.exportToXML(configuration);
    }

    /**
     * imports a pivot configuration
     */
    public void importConfiguration(PivotConfigurationIL configuration) {
        // A null configuration, which importConfigurationFromXML passes on unchanged, leaves the
        // grid as it is.
        if (configuration == null)
            return;

        List<String> columnAttributes = findColumnAttributeIds();

        // seqence
        {
            // Ids unknown to the current data are dropped, and the rest are turned into column
            // indices. If none match, the existing sequence is kept rather than cleared.
            List<String> indices = new ArrayList<String>();
            for (String attributeId : configuration.getSequence()) {
                try {
                    int index = columnAttributes.indexOf(attributeId);
                    if (index >= 0)
                        indices.add("" + index);
                } catch (Throwable t) {

                }
            }
            if (indices.size() > 0) {
                String csv = ValueManager.encodeCSV(indices);
                m_itemGrid.setColumnsequence(csv);
            }
        }

        // widths
        {
            // Widths are applied only when present; buildData later overwrites them with computed
            // widths, so widths imported before prepareContent do not last.
            if (configuration.getWidthsCSV() != null) {
                m_itemGrid.setModcolumnwidths(configuration.getWidthsCSV());
            }
        }

        // sorting: 1 = ascending, 2 = descending
        {
            // Existing sorting is cleared first, so the imported list fully replaces it; ids that
            // match neither a key nor a figure attribute are dropped.
            m_itemGrid.getSortInfo().clear();
            for (PivotConfigurationILSort pcils : configuration.getSorting()) {
                PivotAttribute key = m_pivotData.getKeyAttribute(pcils.getAttributeId());
                PivotAttribute figure = m_pivotData.getFigureAttribute(pcils.getAttributeId());
                if (key == null && figure == null)
                    continue;
                // build reference
                String sortReference = null;
                // The reference must match the label expressions built in buildGrid so that the
                // sort info addresses the same cell text. An id that is both key and figure is
                // treated as a key.
                if (key != null)
                    sortReference = "keyMap['" + pcils.getAttributeId() + "'].text";
                else
                    sortReference = "figureMap['" + pcils.getAttributeId() + "'].text";

                IFIXGRIDBinding.FIXGRIDSortInfo fsi = m_itemGrid.getSortInfoForReference(sortReference);
                fsi.setSortSequence(pcils.getSequence());
                // Status 1 means ascending and 2 descending, the codes that exportConfiguration
                // reads back.
                if (pcils.isAscending())
                    fsi.setSortStatus(1);
                else
                    fsi.setSortStatus(2);
            }

            // Resorts only when entries were imported; an empty list just removes all sorting.
            if (configuration.getSorting().size() != 0) {
                m_itemGrid.resort();
            }
        }
    }

    public void importConfigurationFromXML(String xml) {
        importConfiguration(PivotConfigurationIL.importFromXML(xml));
    }

    /**
     * Key ids come before figure ids, the same order in which buildGrid adds the columns, so a
     * list position equals a grid column index.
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
     * Clears the data
     */
    public void clearData() {
        // Footers are dropped so that counts and calculations are recomputed for the new rows; key
        // filters are kept because they read m_pivotData on each call.
        m_itemGrid.getItems().clear();
        m_keyFooters.clear();
        m_figureFooters.clear();
    }

    protected void buildData() {
        clearData();
        // Only items that pass the current filters become rows; the status message below compares
        // them with all data items.
        List<PivotDataItem> pdis = m_pivotData.findFilteredDataItems();
        for (PivotDataItem pdi : pdis) {
            GridItem gi = new GridItem(pdi);
            m_itemGrid.getItems().add(gi);
        }
        // Applies the current sort to the new rows; Grid defers this if the binding is not
        // initialized yet.
        m_itemGrid.resort();
        
        // resize the columns
        java.util.List<Integer> keyCharWidths = m_pivotData.calculateCharSizeForKeys();
        java.util.List<Integer> figureCharWidths = m_pivotData.calculateCharSizeForFigures();
        java.util.List<String> colWidths = new ArrayList<String>();
        // Widths use 9 per character for key columns and 9 per character plus 20 for figure
        // columns. Example: a 10-character key gives "90" and an 8-character figure gives "92".
        // The list order matches the column order.
        for (int charSize : keyCharWidths) {
            colWidths.add("" + Math.round(charSize * 9));
        }
        for (int charSize : figureCharWidths) {
            colWidths.add("" + Math.round(charSize * 9 + 20));
        }
        String csv = ValueManager.encodeCSV(colWidths);
        m_itemGrid.setModcolumnwidths(csv);
        
        // In the "PivotFilterMessage" literal, $1 is replaced by all items, $2 by those filtered
        // out and $3 by those shown. Example: 100 items with 75 shown gives 100, 25, 75.
        String message = ResourceManager.findLiteral("ccaddons", "PivotFilterMessage");
        message = message.replace("$1", "" + m_pivotData.getDataItems().size());
        message = message.replace("$2", "" + (m_pivotData.getDataItems().size() - m_itemGrid.getItems().size()));
        message = message.replace("$3", "" + m_itemGrid.getItems().size());
        Statusbar.outputMessage(message);
    }

    protected void buildGrid() {
        // fixgrid node
        {
            // The scrollbar amount is set twice; the later value of 30 is the one that stays.
            FIXGRIDNode gridNode = new FIXGRIDNode();
            gridNode.setSbvisibleamount(20);
            gridNode.setWidth("100%");
            gridNode.setHeight("100%");
            // Turns the root expression into "#{d.PivotItemListPageBean.itemGrid}", binding the
            // grid to the Grid instance.
            gridNode.setObjectbinding(getRootExpressionUsedInPage().replace("}", ".itemGrid}"));
            gridNode.setBordercolor("#00000030");
            gridNode.setBorderwidth(1);
            gridNode.setBorderheight(1);
            gridNode.setSelectorcolumn("2");
            gridNode.setSelectorcolumnwidth("50");
            gridNode.setDrawoddevenrows(true);
            gridNode.setSbvisibleamount(30);
            gridNode.setRowheight(16);

            // fixgrid main header
            GRIDHEADERNode headerNode = new GRIDHEADERNode();
            {
                gridNode.addSubNode(headerNode);
                headerNode.setRowheight(16);
            }

            // fixgrid sub header
            {
                // A second header row of height 1 sits below the main header that holds the filter
                // buttons.
                GRIDHEADERNode headerNode2 = new GRIDHEADERNode();
                gridNode.addSubNode(headerNode2);
                headerNode2.setRowheight(1);
            }

            // fixgrid footer
            GRIDFOOTERNode footerNode = new GRIDFOOTERNode();
            {
                gridNode.addSubNode(footerNode);
                footerNode.setRowheight(16);

            }

            // key attributes (the ones with filter buttons)
            for (PivotAttribute pa : m_pivotData.getKeyAttributes()) {
                // button for key attribute filtering
                {
                    // Header filter button for this key attribute; its text and action resolve
                    // through keyFilters, which creates the KeyFilter on first access.
                    BUTTONNode iconNode = new BUTTONNode();
                    headerNode.addSubNode(iconNode);
                    iconNode.setContentareafilled(false);
                    iconNode.setImage("/ccaddons/images/filterSmall.png");
                    iconNode.setAlign("left");
                    iconNode.setText(getRootExpressionUsedInPage().replace("}",
                            ".keyFilters['" + pa.getId() + "'].text}"));
                    iconNode.setActionListener(getRootExpressionUsedInPage().replace("}",
                            ".keyFilters['" + pa.getId() + "'].onAction}"));
                    iconNode.setBackground("#00000010");
                }

                // The fixed width of 100 is a starting value; buildData later sets computed
                // widths.
                GRIDCOLNode gridColNode = new GRIDCOLNode();
                gridNode.addSubNode(gridColNode);
                gridColNode.setWidth(100);
                gridColNode.setText(pa.getText());
                {
                    LABELNode labelNode = new LABELNode();
                    gridColNode.addSubNode(labelNode);
                    // The row-relative ".{...}" expression resolves against each GridItem's
                    // keyMap, so the cell text is KeyData.getText for this attribute.
                    labelNode.setText(".{" + "keyMap" + "['" + pa.getId() + "']" + ".text}");
                    labelNode.setBackground("#00000008");
                }
                {
                    // The footer shows the distinct-value count from keyFooters for this key
                    // attribute.
                    LABELNode labelNode = new LABELNode();
                    footerNode.addSubNode(labelNode);
                    labelNode.setText(getRootExpressionUsedInPage().replace("}",
                            ".keyFooters['" + pa.getId() + "'].text}"));
                    labelNode.setAlign("right");
                }
            }

            for (PivotAttribute pa : m_pivotData.getFigureAttributes()) {

                {
                    // A spacer takes the place of a filter button for each figure column, so the
                    // main header gets one entry per column.
                    COLDISTANCENode colDistanceNode = new COLDISTANCENode();
                    headerNode.addSubNode(colDistanceNode);
                }

                GRIDCOLNode gridColNode = new GRIDCOLNode();
                gridNode.addSubNode(gridColNode);
                gridColNode.setAlign("right");
                gridColNode.setWidth(100);
                gridColNode.setText(pa.getText());
                {
                    LABELNode labelNode = new LABELNode();
                    gridColNode.addSubNode(labelNode);
                    labelNode.setAlign("right");
                    // Text, format and formatmask all resolve through the row's figureMap, so enum
                    // figures show preformatted text and other figures are formatted as
                    // bigdecimal.
                    labelNode.setText(".{" + "figureMap" + "['" + pa.getId() + "']" + ".text}");
                    labelNode.setFormat(".{" + "figureMap" + "['" + pa.getId() + "']"
                            + ".format}");
                    labelNode.setFormatmask(".{" + "figureMap" + "['" + pa.getId() + "']"
                            + ".formatmask}");
                }
                {
                    // The footer cell for a figure is a pane with one row: the calculation caption
                    // followed by the computed value.
                    PANENode paneNode = new PANENode();
                    footerNode.addSubNode(paneNode);

                    ROWNode rowNode = new ROWNode();
                    paneNode.addSubNode(rowNode);

                    {
                        LABELNode labelNode = new LABELNode();
                        rowNode.addSubNode(labelNode);
                        labelNode.setText(getRootExpressionUsedInPage().replace("}",
                                ".figureFooters['" + pa.getId() + "'].calculationText}"));
                        labelNode.setAlign("right");
                        labelNode.setHeight("100%");
                    }
                    {
                        LABELNode labelNode = new LABELNode();
                        rowNode.addSubNode(labelNode);
                        labelNode.setText(getRootExpressionUsedInPage().replace("}",
                                ".figureFooters['" + pa.getId() + "'].value}"));
                        labelNode.setAlign("right");
                        labelNode.setWidth("100%");
                        labelNode.setHeight("100%");
                        // Non-enum footer values are formatted as bigdecimal, using the figure's
                        // own mask and falling back to the data-wide mask when it has none.
                        if (!(pa instanceof IPivotAttributeFigureEnum)) {
                            labelNode.setFormat("bigdecimal");
                            String formatmask = m_pivotData.getFormatmaskForFigure(pa);
                            if (formatmask == null)
                                formatmask = m_pivotData.getFormatmask();
                            labelNode.setFormatmask(formatmask);
                        }
                    }
                }
            }
            // Hands the finished tree to the dynamic content binding; before this the page has no
            // grid to show.
            m_gridContent.setContentNode(gridNode);
        }
    }

}
