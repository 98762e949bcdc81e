/*
 * Turns a list of beans plus a Configuration of columns into a grid node tree that is shown
 * through dynamic content, and does the filtering, sorting and row selection on the server.
 * Callers hand over the objects and an optional listener through prepare(), which fills the grid
 * at once; onBeforeRendering then rebuilds the node tree while m_renderingDirty is set and refills
 * while m_filterDirty is set. Rendering first derives per-property formats, then creates the
 * column filters, and only then builds the header, cross-column filter field, columns and popup
 * menu that depend on them. Filling walks m_objects, wraps each bean in a GridItem and keeps only
 * items that pass checkIfItemIsDisplayed, while MyGrid puts listener-supplied top items back in
 * front after every sort. Filter and layout state can be exported to XML and imported again;
 * filter data that arrives before the first render is queued until render has created the filters.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import jakarta.xml.bind.annotation.XmlRootElement;

import org.daltenia.ccaddons.pbc.datagridview2.plugins.IPluginDiscreteValues;
import org.daltenia.ccaddons.pbc.datagridview2.plugins.PluginFactory;
import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.BaseComponent;
import org.daltenia.jsfserver.elements.ICCComponentProperties;
import org.daltenia.jsfserver.elements.componentnodes.BUTTONMENUNode;
import org.daltenia.jsfserver.elements.componentnodes.DYNAMICCONTENTNode;
import org.daltenia.jsfserver.elements.componentnodes.FIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDFOOTERNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.IMAGENode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANCOMPONENTNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.POPUPMENUNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.TEXTPANENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuLoad;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding.ValidValue;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.session.RequestFocusManager;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.jsfserver.util.BeanIntrospector.PropertyIntrospectionInfo;
import org.daltenia.jsfserver.util.fixgridpersistence.DefaultFIXGRIDPersistence;
import org.daltenia.jsfserver.util.fixgridpersistence.GridInfo;
import org.daltenia.jsfserver.util.valuemgmt.impl.IntegerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.util.classresolver.CCClassResolver;
import org.daltenia.util.classresolver.ENUMCallerType;
import org.daltenia.util.extractapply.IExtractApply;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.map.IBeanWithDataMap;
import org.daltenia.util.map.LazyLoadingMap;
import org.daltenia.util.valuemgmt.JAXBManager;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Grid component that renders a list of beans according to a Configuration. Filtering, sorting and the row popup
 * menu are managed on the server side.
 */
@CCGenClass(expressionBase = "#{d.CCDataGridView2}")
public class CCDataGridView2<BEANCLASS> extends PageBeanComponent implements Serializable {

    /**
     * Marker for "no display text": GridItem and findPropertySearchableStringValue compare a
     * listener's result with != against this very instance, so only this object means "use the raw
     * value" and any other returned string is shown as is.
     */
    final static public String NO_RESULT_STRING = new String();

    final static public String STYLEVARIANT_DATAGRIDVIEW2 = "ccaddons_datagridview2";
    final static public String STYLEVARIANT_DATAGRIDVIEW2_FILTER = "ccaddons_datagridview2_filter";
    final static public String STYLEVARIANT_DATAGRIDVIEW2_FILTERREMOVE = "ccaddons_datagridview2_filterremove";

    /**
     * Image URL used by convertImageByteArrayIntoImageURL when a byte-array property is null or
     * cannot be read.
     */
    final static public String EMPTYIMAGEURL = "/eclntjsfserver/images/iconssvg/statusbar_empty_16x16.svg";

    /**
     * Listener with neutral answers: no reactions, null colours, no custom filter or item, and the
     * NO_RESULT_STRING marker for display text so the raw property value is shown.
     */
    public static class DefaultListener<OBJCLASS> implements IListener<OBJCLASS> {

        @Override
        public void reactOnGridSelect(OBJCLASS object) {
        }

        @Override
        public void reactOnGridExecute(OBJCLASS object) {

        }

        @Override
        public String calculateRowBackground(OBJCLASS object) {
            return null;
        }

        @Override
        public String calculateRowForeground(OBJCLASS object) {
            return null;
        }

        @Override
        public void reactOnPopupMenuLoad(OBJCLASS object, DYNAMICCONTENTBinding dynPopupMenuContent) {

        }

        @Override
        public void reactOnPopupMenuItemInvoke(OBJCLASS object, BaseActionEventPopupMenuItem event) {
        }

        @Override
        public String calculateDisplayText(OBJCLASS object, String propertyName, Object propertyValue) {
            // Returning the marker instance, not null, makes GridItem fall back to the property
            // value instead of showing nothing.
            return NO_RESULT_STRING;
        }

        @Override
        public IDGVColumnFilter createColumnFilter(ConfigurationColumn cc, PropertyFormatData format) {
            return null;
        }

        @Override
        public CCDataGridView2<OBJCLASS>.GridItem createGridItem(OBJCLASS object) {
            return null;
        }

        @Override
        public void reactOnGridFiltered() {
            // do nothing
        }

        @Override
        public List<OBJCLASS> getAdditionalObjectsToBeAddedAtTopAfterFill() {
            return null;
        }

        @Override
        public boolean checkIfPropertyProvidesDiscreteValues(String property) {
            return false;
        }

        @Override
        public ValidValuesBinding findDiscreteValuesForProperty(String property) {
            return null;
        }

        @Override
        public void reactOnGridDataRefreshed() {
        }

        @Override
        public boolean checkIfPropertyProvidesDisplayTextConversion(String property) {
            return false;
        }

    }

    /**
     * Forwards every callback to i_delegateTo, which can be swapped at runtime with setDelegateTo;
     * a subclass overrides only the callbacks it wants to change.
     */
    public static class DelegationListener<OBJCLASS> implements IListener<OBJCLASS> {

        protected IListener<OBJCLASS> i_delegateTo = new DefaultListener<OBJCLASS>();

        public DelegationListener() {
            i_delegateTo.reactOnGridExecute(null);
        }

        public DelegationListener(IListener<OBJCLASS> delegateTo) {
            i_delegateTo.reactOnGridExecute(null);
            // A null delegate is replaced by a DefaultListener, so the forwarding methods always
            // have a target to call.
            if (delegateTo == null)
                delegateTo = new DefaultListener<OBJCLASS>();
            i_delegateTo = delegateTo;
        }

        public void setDelegateTo(IListener<OBJCLASS> delegateTo) {
            if (delegateTo == null)
                delegateTo = new DefaultListener<OBJCLASS>();
            i_delegateTo = delegateTo;
        }

        @Override
        public void reactOnGridSelect(OBJCLASS object) {
            i_delegateTo.reactOnGridSelect(object);
        }

        @Override
        public void reactOnGridExecute(OBJCLASS object) {
            i_delegateTo.reactOnGridExecute(object);
        }

        @Override
        public String calculateRowBackground(OBJCLASS object) {
            return i_delegateTo.calculateRowBackground(object);
        }

        @Override
        public String calculateRowForeground(OBJCLASS object) {
            return i_delegateTo.calculateRowForeground(object);
        }

        @Override
        public void reactOnPopupMenuLoad(OBJCLASS object, DYNAMICCONTENTBinding dynPopupMenuContent) {
            i_delegateTo.reactOnPopupMenuLoad(object, dynPopupMenuContent);
        }

        @Override
        public void reactOnPopupMenuItemInvoke(OBJCLASS object, BaseActionEventPopupMenuItem event) {
            i_delegateTo.reactOnPopupMenuItemInvoke(object, event);
        }

        @Override
        public String calculateDisplayText(OBJCLASS object, String propertyName, Object propertyValue) {
            return i_delegateTo.calculateDisplayText(object, propertyName, propertyValue);
        }

        @Override
        public IDGVColumnFilter createColumnFilter(ConfigurationColumn cc, PropertyFormatData format) {
            return i_delegateTo.createColumnFilter(cc, format);
        }

        @Override
        public CCDataGridView2<OBJCLASS>.GridItem createGridItem(OBJCLASS object) {
            return i_delegateTo.createGridItem(object);
        }

        @Override
        public void reactOnGridFiltered() {
            i_delegateTo.reactOnGridFiltered();
        }

        @Override
        public List<OBJCLASS> getAdditionalObjectsToBeAddedAtTopAfterFill() {
            return i_delegateTo.getAdditionalObjectsToBeAddedAtTopAfterFill();
        }

        @Override
        public boolean checkIfPropertyProvidesDiscreteValues(String property) {
            return i_delegateTo.checkIfPropertyProvidesDiscreteValues(property);
        }

        @Override
        public ValidValuesBinding findDiscreteValuesForProperty(String property) {
            return i_delegateTo.findDiscreteValuesForProperty(property);
        }

        @Override
        public void reactOnGridDataRefreshed() {
            i_delegateTo.reactOnGridDataRefreshed();
        }

        @Override
        public boolean checkIfPropertyProvidesDisplayTextConversion(String property) {
            return i_delegateTo.checkIfPropertyProvidesDisplayTextConversion(property);
        }
    }

    /**
     * creates an instance with empty content and without listener
     */
    public static CCDataGridView2<?> createNullContentInstance() {
        // The raw empty ArrayList passes prepare's non-null check; with a null listener every
        // listener-driven feature (display text, top items, row events) is inactive.
        CCDataGridView2<?> result = new CCDataGridView2<Object>();
        result.prepare(new ArrayList(), null);
        return result;
    }

    /**
     * subclass to be able to display the current object
     */
    public class GridItem extends FIXGRIDItem implements Serializable {
        /**
         * HashMap whose get() is overridden, so nothing is ever stored: each lookup reads the
         * property named by the key from i_object and asks the listener for a display text.
         * Example: get("status") with property value 3 returns the listener's text, or 3 if the
         * listener returns NO_RESULT_STRING; without a listener it returns null.
         */
        Map<String, Object> i_convertedTexts = new HashMap<String, Object>() {
            @Override
            public Object get(Object key) {
                String keyString = key + "";
                if (m_listener != null) {
                    Object propertyValue = findPropertyValue(i_object, keyString);
                    String result = m_listener.calculateDisplayText(i_object, keyString, propertyValue);
                    // Identity check against the marker; an ordinary string with the same
                    // characters still counts as a real display text.
                    if (result != NO_RESULT_STRING)
                        return result;
                    else
                        return propertyValue;
                } else
                    return null;
            }
        };
        BEANCLASS i_object;
        Map<String, Object> i_addData = null;
        /**
         * Image URLs for byte-array properties, filled through the loader by key. Cells bind to
         * ".{hexImageURLs.<property>}" as set up in renderCellNodeImage.
         */
        Map<String, String> i_hexImageURLs = new LazyLoadingMap(new LazyLoadingMap.ILazyLoader<String>() {
            @Override
            public String lazyLoad(String propertyName) {
                return convertImageByteArrayIntoImageURL(GridItem.this, propertyName);
            }
        });
        /**
         * Per-row value picked up by the grid's rowdragsend expression ".{dragsend}" set in
         * renderFIXGRIDNode.
         */
        String i_dragsend;

        public GridItem(BEANCLASS object) {
            super();
            i_object = object;
        }

        public BEANCLASS getObject() {
            return i_object;
        }

        public String getDragsend() {
            return i_dragsend;
        }

        public void setDragsend(String value) {
            i_dragsend = value;
        }

        public Map<String, String> getHexImageURLs() {
            return i_hexImageURLs;
        }

        public Map<String, Object> getConvertedTexts() {
            return i_convertedTexts;
        }

        public Map<String, Object> getAddData() {
            return i_addData;
        }

        /**
         * The map is created on the first call, so getAddData() returns null until data has been
         * added; exit columns read these values through ".{addData['<exitId>']}".
         */
        public void addData(String key, Object data) {
            if (i_addData == null)
                i_addData = new HashMap();
            i_addData.put(key, data);
        }

        public void onRowSelect() {
            if (m_listener != null) {
                m_listener.reactOnGridSelect(i_object);
            }
        }

        public void onRowExecute() {
            if (m_listener != null) {
                m_listener.reactOnGridExecute(i_object);
            }
        }

        public void onRowPopupMenuItem(BaseActionEventPopupMenuItem event) {
            if (m_listener != null)
                m_listener.reactOnPopupMenuItemInvoke(i_object, event);
        }

        /**
         * The event itself is not passed on; the listener gets the shared m_dynPopupContent, which
         * renderPopupMenu binds into the row popup menu, and fills it for this row's object.
         */
        public void onRowPopupMenuLoad(BaseActionEventPopupMenuLoad event) {
            if (m_listener != null)
                m_listener.reactOnPopupMenuLoad(i_object, m_dynPopupContent);
        }

        /**
         * Row colours are computed anew on each read from the listener; cells bind to
         * ".{background}" and ".{foreground}" in renderCellNodeText.
         */
        public String getBackground() {
            if (m_listener != null)
                return m_listener.calculateRowBackground(i_object);
            return null;
        }

        public String getForeground() {
            if (m_listener != null)
                return m_listener.calculateRowForeground(i_object);
            return null;
        }
    }

    /**
     * Grid binding whose sort entry points are overridden so that after any sort, multi-sort or
     * reset to original order, the items in i_alwaysTopItems are moved back to the top.
     */
    public class MyGrid extends FIXGRIDListBinding<GridItem> {
        /**
         * Set by updateGridItemsAfterFill from the listener's additional objects; null when no
         * listener is set, in which case sorting leaves the order alone.
         */
        List<GridItem> i_alwaysTopItems;

        /**
         * After the base initialisation the hook performInitialGridSorting runs, which does
         * nothing unless a subclass overrides it.
         */
        public void initialize() {
            super.initialize();
            performInitialGridSorting();
        }

        /**
         * Routes multi-column sorting through the template method processMultipleSortExecute so
         * subclasses can replace the in-memory sort, then restores the top items.
         */
        protected void processMultipleSort() {
            processMultipleSortExecute(this, findCurrentSortInfo());
            rearrangeTopItems();
        }

        /**
         * Gives processMultipleSortExecute access to the base class's in-memory multi-sort, which
         * the override above hides.
         */
        protected void processMultipleSortExecuteInMemory() {
            super.processMultipleSort();
        }

        protected void sortGrid(String sortReference, String objectBindingString, boolean ascending) {
            super.sortGrid(sortReference, objectBindingString, ascending);
            rearrangeTopItems();
        }

        protected void sortGridByOriginalIndex() {
            super.sortGridByOriginalIndex();
            rearrangeTopItems();
        }

        public void sort(String sortReference, boolean ascending) {
            super.sort(sortReference, ascending);
            rearrangeTopItems();
        }

        /**
         * Each top item found in the list is taken out and reinserted at the next free top
         * position, so they end up first in i_alwaysTopItems order. Example: top items [A,B],
         * sorted items [X,B,Y,A]: A moves to index 0 giving [A,X,B,Y], then B to index 1 giving
         * [A,B,X,Y].
         */
        private void rearrangeTopItems() {
            if (i_alwaysTopItems != null) {
                int counter = 0;
                for (GridItem giTop : i_alwaysTopItems) {
                    // Items not in the list (remove returns false) are skipped and do not use up a
                    // top position.
                    boolean removed = getItems().remove(giTop);
                    if (removed) {
                        getItems().add(counter, giTop);
                        counter++;
                    }
                }
            }
        }
    }

    /**
     * data of a variant: grid layout, column filters and cross column filter text
     */
    @XmlRootElement
    public static class VariantData {
        /**
         * Layout info, column filter data and cross-column text that ExtractApplyServiceBridge
         * marshals to and from one XML string; the no-argument constructor and setters serve JAXB
         * unmarshalling.
         */
        GridInfo i_gridInfo;
        FilterExportData i_filterData;
        String i_crossColumnFilterText;

        public VariantData() {
        }

        public VariantData(GridInfo gridInfo, FilterExportData filterExportData, String crossColumnFilterText) {
            i_gridInfo = gridInfo;
            i_filterData = filterExportData;
            i_crossColumnFilterText = crossColumnFilterText;
        }

        public GridInfo getGridInfo() {
            return i_gridInfo;
        }

        public void setGridInfo(GridInfo gridInfo) {
            i_gridInfo = gridInfo;
        }

        public FilterExportData getFilterData() {
            return i_filterData;
        }

        public void setFilterData(FilterExportData filterExportData) {
            i_filterData = filterExportData;
        }

        public String getCrossColumnFilterText() {
            return i_crossColumnFilterText;
        }

        public void setCrossColumnFilterText(String crossColumnFilterText) {
            i_crossColumnFilterText = crossColumnFilterText;
        }
    }

    /**
     * Bean class used for property introspection, format proposals, enum detection and client
     * names; it stays null with the no-argument constructor.
     */
    protected Class<BEANCLASS> m_dataClass;

    /**
     * generated instance id, used for the id of the row popup menu
     */
    final String m_instanceId = UniqueIdCreator.createId();

    /**
     * the grid
     */
    protected MyGrid m_grid = new MyGrid();

    /**
     * listener for grid interaction
     */
    protected IListener<BEANCLASS> m_listener;

    /**
     * object list describing the items for the grid
     */
    protected List<BEANCLASS> m_objects;

    /**
     * content that is rendered
     */
    protected ROWDYNAMICCONTENTBinding m_dynContent = new ROWDYNAMICCONTENTBinding();

    /**
     * configuration for the grid
     */
    protected Configuration m_configuration = new Configuration();

    /**
     * plugin for providing discrete values
     */
    IPluginDiscreteValues m_pluginDiscreteValues;

    /**
     * map with current filter values for the columns
     */
    Map<String, IDGVColumnFilter> m_filters = new HashMap<String, IDGVColumnFilter>();

    /**
     * map with preset filter values
     */
    Map<String, String> m_presetFilterValues = new HashMap<String, String>();

    /**
     * map with the formts per property of the data class
     */
    Map<String, PropertyFormatData> m_propertyFormats = new HashMap<String, PropertyFormatData>();

    /**
     * content for popup menu
     */
    DYNAMICCONTENTBinding m_dynPopupContent = new DYNAMICCONTENTBinding();

    /* ********************************************************
     * Internal flags
     ******************************************************** */
    boolean m_rendered = false;

    /**
     * Starts true so the first onBeforeRendering builds the node tree; set again by any change to
     * configuration, data class or filter set.
     */
    boolean m_renderingDirty = true;

    /**
     * Set when preset filters or cross-column text change; onBeforeRendering and
     * getCurrentlyShownObjects then refill the grid, and fillGrid clears it.
     */
    protected boolean m_filterDirty = false;

    /**
     * Filter data imported before the first render, when the filters it targets do not exist yet;
     * renderGrid applies it once loadFilterMap has created them.
     */
    private List<FilterExportData> m_filterDataToByApplied = new ArrayList<FilterExportData>();

    /**
     * Constructors
     */
    public CCDataGridView2(Class<BEANCLASS> dataClass) {
        // Plugins are created only by the constructors that receive a data class; the no-argument
        // constructor leaves m_pluginDiscreteValues null, so discrete values then come from the
        // listener alone.
        setDataClass(dataClass);
        createPlugins();
    }

    public CCDataGridView2(Class<BEANCLASS> dataClass, boolean usedAsRow) {
        super(usedAsRow);
        setDataClass(dataClass);
        createPlugins();
    }

    public CCDataGridView2() {
    }

    /**
     * Matches the expressionBase given in the class annotation.
     */
    public String getRootExpressionUsedInPage() {
        return "#{d.CCDataGridView2}";
    }

    /**
     * presets a filter value for a property; preset values are applied to the filters when filter data is imported
     */
    public void addPresetFilterValue(String propertyName, String value) {
        // Null names or values are ignored. Presets are held until importFilterData applies them
        // to matching filters and then clears them; on the first render they also trigger that
        // import even when no filter data was queued.
        if (propertyName == null)
            return;
        if (value == null)
            return;
        m_presetFilterValues.put(propertyName, value);
        m_filterDirty = true;
    }

    /**
     * Free text matched against the concatenated display texts of all filtered columns in
     * checkIfItemIsDisplayed; null or zero length turns cross-column search off.
     */
    String m_crossColumnFilterText = null;

    /**
     * class used for creating configuration columns from config items
     */
    Class m_configurationColumnClass = ConfigurationColumn.class;

    /**
     * The class must be ConfigurationColumn or a subclass, since initializePageBeanConfigItems
     * casts every created pojo to ConfigurationColumn.
     */
    protected void initializeConfigurationColumnClass(Class c) {
        m_configurationColumnClass = c;
    }

    /**
     * While true, refreshGrid returns without refilling; fillGrid and applyUpdatedFilter ignore
     * this flag.
     */
    protected boolean m_waitWithRefresh = false;

    /**
     * Runs r with refreshes suppressed and then refreshes once. The previous flag value is
     * restored on every path, so in nested calls only the outermost one refills: the inner call
     * sees true restored and its refreshGrid returns at once.
     */
    public void runAndThenRefresh(Runnable r) {
        boolean currentWaitWithRefresh = m_waitWithRefresh;
        m_waitWithRefresh = true;
        try {
            r.run();
            m_waitWithRefresh = currentWaitWithRefresh;
            refreshGrid();
        } catch (Throwable t) {
            m_waitWithRefresh = currentWaitWithRefresh;
            // Any throwable from the runnable or from the refresh is rethrown wrapped in an Error
            // after the flag has been restored.
            throw new Error(t);
        }
        m_waitWithRefresh = currentWaitWithRefresh;
    }

    /**
     * Page parameters are copied onto the configuration, and the tree is marked for rebuild since
     * columns or flags may have changed.
     */
    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, m_configuration, false);
        m_renderingDirty = true;
    }

    /**
     * A non-empty list replaces all configured columns, each built as an instance of
     * m_configurationColumnClass from the item's parameters; an empty or null list clears existing
     * columns and only then marks the rendering dirty.
     */
    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
        if (configItems != null && configItems.size() > 0) {
            m_configuration.getColumns().clear();
            for (PageBeanConfigItem ci : configItems) {
                // Items of the exit type are kept only when they carry a non-empty exit id; a
                // column with a null exit id would otherwise be treated as a normal property
                // column by isConfigurationColumn.
                if ("ConfigurationColumnExit".equals(ci.getType())) {
                    ConfigurationColumn ce = (ConfigurationColumn) PojoManager.createPojoFromStringMapData(m_configurationColumnClass, ci.getParams(), false);
                    if (!ValueManager.isEmpty(ce.getExitId()))
                        m_configuration.getColumns().add(ce);
                } else {
                    // default behaviour ...
                    ConfigurationColumn cc = (ConfigurationColumn) PojoManager.createPojoFromStringMapData(m_configurationColumnClass, ci.getParams(), false);
                    m_configuration.getColumns().add(cc);
                }
            }
            m_renderingDirty = true;
        } else {
            if (m_configuration.getColumns().size() > 0) {
                m_configuration.getColumns().clear();
                m_renderingDirty = true;
            }
        }
    }

    BaseComponent m_component;

    /**
     * Looks among the component's direct children for one whose id equals the column id and that
     * has children; its first child becomes the cell template. Example: a child with id "c1"
     * wrapping a field is used for the column with id "c1".
     */
    private BaseComponent findSubComponentForConfigurationColumn(ConfigurationColumn cc) {
        if (m_component != null && cc.getId() != null) {
            for (UIComponent child : m_component.getChildren()) {
                if (child.getChildCount() > 0) {
                    String childId = ((BaseComponent) child).getId();
                    if (ValueManager.checkIfStringsAreEqual(cc.getId(), childId)) {
                        return (BaseComponent) child.getChildren().get(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Once set, later passComponent calls from the framework no longer replace m_component.
     */
    boolean m_componentPassedFromOutside = false;

    @Override
    public void passComponent(BaseComponent component) {
        super.passComponent(component);
        if (!m_componentPassedFromOutside)
            m_component = component;
    }

    /**
     * sets the component explicitly - it is then no longer replaced by passComponent()
     */
    public void passComponentFromOutside(BaseComponent component) {
        // Takes priority over the component handed in by the framework, which from now on is
        // ignored.
        m_component = component;
        m_componentPassedFromOutside = true;
    }

    /**
     * Rebuilding comes first so that filters exist and pending filter data is imported before the
     * grid is refilled with the updated filter.
     */
    @Override
    public void onBeforeRendering() {
        super.onBeforeRendering();
        if (m_renderingDirty)
            render();
        if (m_filterDirty) {
            applyUpdatedFilter();
        }
    }

    /**
     * prepare the component
     */
    public void prepare(List<BEANCLASS> objects, IListener<BEANCLASS> listener) {
        // Objects are required because fillGridByObjects iterates them; the grid is filled right
        // away, while the node tree is rebuilt only on the next onBeforeRendering.
        if (objects == null)
            throw new Error("objects must not be null");
        m_objects = objects;
        m_listener = listener;
        m_renderingDirty = true;
        fillGrid();
    }

    /**
     * prepare the component
     */
    public void prepare(Configuration configuration, List<BEANCLASS> objects, IListener<BEANCLASS> listener) {
        // Same as the two-argument prepare, but also replaces the whole configuration, which takes
        // effect on the next render.
        if (configuration == null)
            throw new Error("configuration must not be null");
        if (objects == null)
            throw new Error("objects must not be null");
        m_configuration = configuration;
        m_objects = objects;
        m_listener = listener;
        m_renderingDirty = true;
        fillGrid();
    }

    /**
     * bridge to the export/apply service (supporting variants)
     */
    public class ExtractApplyServiceBridge implements IExtractApply {

        /**
         * Captures column widths, order and sorting from the grid, the set filters and the
         * cross-column text in one VariantData and marshals it to XML.
         */
        public String extractData() {
            GridInfo gi = DefaultFIXGRIDPersistence.createGridInfo(m_grid, m_grid.getCurrentColumWdithSequenceInfo());
            FilterExportData fed = exportFilterData();
            VariantData v = new VariantData(gi, fed, m_crossColumnFilterText);
            String variantData = JAXBUtil.marshalSimpleObject(v);
            return variantData;
        }

        /**
         * The whole variant is applied inside runAndThenRefresh so calls to refreshGrid made by
         * the import are suppressed and one refresh follows. Before the first render,
         * importFilterData only queues the filter data.
         */
        public void applyData(final String variantData) {
            runAndThenRefresh(new Runnable() {
                @Override
                public void run() {
                    VariantData v = (VariantData) JAXBUtil.unmarshalSimpleObject(variantData, VariantData.class);
                    m_crossColumnFilterText = v.getCrossColumnFilterText();
                    if (v.getFilterData() != null)
                        importFilterData(v.getFilterData(), false);
                    if (v.getGridInfo() != null) {
                        DefaultFIXGRIDPersistence.applyPersistentInfoFromGridInfo(m_grid, v.getGridInfo());
                        m_grid.avoidLoadingOfPersistentGridData();
                    }
                }
            });
        }

        /**
         * Resets the grid layout and then clears both the column filters and the cross-column
         * text, which refills the grid.
         */
        public void resetToDefault() {
            DefaultFIXGRIDPersistence.resetGrid(m_grid);
            clearFilter();
        }

    }

    private ExtractApplyServiceBridge m_extractApplyServiceBridge = new ExtractApplyServiceBridge();

    public ExtractApplyServiceBridge getExtractApplyServiceBridge() {
        return m_extractApplyServiceBridge;
    }

    public String getCrossColumnFilterText() {
        return m_crossColumnFilterText;
    }

    public void setCrossColumnFilterText(String crossColumnFilterText) {
        // Only marks the filter as dirty; the grid is refilled by onBeforeRendering or
        // getCurrentlyShownObjects, not here.
        m_crossColumnFilterText = crossColumnFilterText;
        m_filterDirty = true;
    }

    public void setDataClass(Class<BEANCLASS> dataClass) {
        // The column layout depends on the class, so the tree is rebuilt on the next rendering;
        // the discrete-values plugin is not recreated here.
        m_dataClass = dataClass;
        m_renderingDirty = true;
    }

    public Class<BEANCLASS> getDataClass() {
        return m_dataClass;
    }

    /**
     * can be used to replace the data in the grid
     */
    public void refreshData(List<BEANCLASS> objects) {
        // Refills at once with the current filters; unlike prepare it neither checks for null nor
        // touches the listener.
        m_objects = objects;
        fillGrid();
    }

    /**
     * replaces the object given with "from" by the object given with "to"
     */
    public void updateExisitingItem(final BEANCLASS from, final BEANCLASS to) {
        // Matches by reference, not equals; every occurrence is replaced in m_objects and in the
        // current grid items, so the row keeps its position and item state without a refill.
        for (int i = 0; i < m_objects.size(); i++) {
            if (m_objects.get(i) == from) {
                m_objects.set(i, to);
            }
        }
        for (GridItem gi : m_grid.getItems()) {
            if (gi.i_object == from) {
                gi.i_object = to;
            }
        }
    }

    /**
     * access to grid items
     */
    public List<BEANCLASS> getObjects() {
        return m_objects;
    }

    /**
     * removes the specified object
     */
    public void removeItem(final BEANCLASS obj) {
        // Only the first same-reference occurrence is removed from each list; the grid is not
        // refilled or resorted.
        for (int i = 0; i < m_objects.size(); i++) {
            if (m_objects.get(i) == obj) {
                m_objects.remove(i);
                break;
            }
        }
        for (GridItem gi : m_grid.getItems()) {
            if (gi.i_object == obj) {
                m_grid.getItems().remove(gi);
                break;
            }
        }

    }

    /**
     * can be used to replace the configuration of the grid - all other content (items) is kept ...
     */
    public void refreshConfiguration(Configuration configuration) {
        // The new configuration is used from the next render on; filters and grid items stay until
        // then.
        m_configuration = configuration;
        m_renderingDirty = true;
    }

    /**
     * access to rendered content
     */
    public ROWDYNAMICCONTENTBinding getDynContent() {
        return m_dynContent;
    }

    public DYNAMICCONTENTBinding getDynPopupContent() {
        return m_dynPopupContent;
    }

    /**
     * access to data grid
     */
    public FIXGRIDListBinding<GridItem> getGrid() {
        return m_grid;
    }

    public Map<String, IDGVColumnFilter> getFilters() {
        return m_filters;
    }

    /**
     * returns the selected object
     */
    public BEANCLASS getSelectedObject() {
        // Returns null when no row is selected.
        GridItem gi = m_grid.getSelectedItem();
        if (gi == null)
            return null;
        return gi.i_object;
    }

    /**
     * Returns the selected objects in the grid
     */
    public Set<BEANCLASS> getSelectedObjects() {
        Set<GridItem> items = m_grid.getSelectedItems();
        // Collected in a HashSet, so beans that are equal by equals() appear once.
        Set<BEANCLASS> result = new HashSet<BEANCLASS>();
        for (GridItem item : items) {
            result.add(item.getObject());
        }
        return result;
    }

    /**
     * filter on the server side
     */
    public void onFilterAction(ActionEvent event) {
        // Filter fields post here; the grid is refilled and the listener gets reactOnGridFiltered.
        applyUpdatedFilter();
    }

    public void onClearAllFiltersAction(ActionEvent event) {
        clearFilter();
    }

    public void onClearFilterAction(ActionEvent event) {
        // The source reference is the property name that renderFilterRemoveNode sets on the menu
        // item, so it is the key into m_filters.
        String reference = ((BaseActionEvent) event).getSourceReference();
        IDGVColumnFilter filter = m_filters.get(reference);
        filter.clearFilter();
        applyUpdatedFilter();
    }

    /**
     * forces the recreation of the filters with the next rendering
     */
    public void destroyFilterForRecreation() {
        // Dropping all filters makes loadFilterMap create new ones on the next render, which also
        // discards their current values.
        m_filters.clear();
        m_renderingDirty = true;
    }

    public void clearFilter() {
        // Unlike clearColumnFilters, the cross-column text is reset as well.
        m_crossColumnFilterText = null;
        for (IDGVColumnFilter filter : m_filters.values()) {
            filter.clearFilter();
        }
        applyUpdatedFilter();
    }

    public void clearColumnFilters() {
        for (IDGVColumnFilter filter : m_filters.values()) {
            filter.clearFilter();
        }
        applyUpdatedFilter();
    }

    /**
     * returns the current/visible data set
     */
    public List<BEANCLASS> getCurrentlyShownObjects() {
        // Refills first when a preset or cross-column text change is still pending, so the result
        // reflects the current filters; items come back in the grid's current order, top items
        // included.
        if (m_filterDirty)
            fillGrid();
        List<BEANCLASS> result = new ArrayList<BEANCLASS>();
        for (GridItem gi : m_grid.getItems()) {
            result.add(gi.getObject());
        }
        return result;
    }

    /**
     * saves all filter data to an XML string - that string can be read using the method importFilterDataFromXML(xml)
     */
    public String exportFilterDataToXML() {
        // Round-trips with importFilterDataFromXML through JAXBManager, covering only the column
        // filters, not the cross-column text or grid layout.
        FilterExportData fed = exportFilterData();
        return JAXBManager.marshal(fed);
    }

    /**
     * imports the filter data from an XML string that was exported using the method exportFilterDataToXML()
     */
    public void importFilterDataFromXML(String xml) {
        FilterExportData fed = (FilterExportData) JAXBManager.unmarshal(xml, FilterExportData.class);
        importFilterData(fed, false);
    }

    /**
     * Before the first render the filters may not exist, so unless forced the data is queued for
     * renderGrid. Otherwise all column filters are cleared, the exported values are applied,
     * presets are applied and consumed, and the grid is refreshed.
     */
    public void importFilterData(FilterExportData data, boolean forced) {
        if (!m_rendered && !forced) {
            m_filterDataToByApplied.add(data);
        } else {
            // Clearing calls applyUpdatedFilter, which refills directly and is not held back by
            // m_waitWithRefresh.
            clearColumnFilters();
            if (data != null) {
                for (FilterExportDataItem item : data.getItems()) {
                    IDGVColumnFilter filter = m_filters.get(item.getPropertyName());
                    if (filter != null) {
                        try {
                            filter.importFilterFromString(item.getFilter());
                        } catch (Throwable t) {
                            // A value that a filter cannot parse is logged and skipped, so the
                            // other filters are still imported.
                            CLog.L.log(CLogConstants.LL_INF, "Problem importing filter: " + item.getPropertyName() + ", " + item.getFilter(), t);
                        }
                    }
                }
            }
            // Presets are applied after the imported data, so for the same property a preset wins;
            // presetFilterValue only affects display-string filters.
            for (String key : m_presetFilterValues.keySet()) {
                IDGVColumnFilter filter = m_filters.get(key);
                if (filter != null)
                    presetFilterValue(filter, key);
            }
            m_presetFilterValues.clear();
            // Goes through refreshGrid so that inside runAndThenRefresh the refill is deferred.
            refreshGrid();
        }
    }

    /**
     * Only filters reporting isSet() are exported, keyed by property name; an empty result means
     * no active column filter.
     */
    public FilterExportData exportFilterData() {
        FilterExportData result = new FilterExportData();
        for (String propertyName : m_filters.keySet()) {
            IDGVColumnFilter filter = m_filters.get(propertyName);
            if (filter != null && filter.isSet()) {
                FilterExportDataItem item = new FilterExportDataItem();
                item.setPropertyName(propertyName);
                item.setFilter(filter.exportFilterToString());
                result.getItems().add(item);
            }
        }
        return result;
    }

    /**
     * surface for enabled status of button "remove all filters"
     */
    public boolean getEnabledRemoveAllFilters() {
        // Drives the enabled state of the "clear all filters" menu item built in
        // renderFilterRemoveNode; the cross-column text is not considered.
        for (IDGVColumnFilter filter : m_filters.values()) {
            if (filter.isSet())
                return true;
        }
        return false;
    }

    /**
     * The "too many items area"
     */
    public boolean getRenderedTooManyItemsArea() {
        // Both this and getTooManyItemsMessage defer to checkIfTooManyItems, which returns false
        // here and is meant to be overridden together with buildMessageTooManyItems.
        if (checkIfTooManyItems())
            return true;
        return false;
    }

    public String getTooManyItemsMessage() {
        if (checkIfTooManyItems()) {
            return buildMessageTooManyItems();
        } else
            return null;
    }

    /**
     * triggers focus for cross column filter
     */
    private String m_focusCrossColumnFilterText = null;

    /**
     * Each call stores a new counter value, and the cross-column field binds its requestfocus to
     * it, so every call produces a changed value that can request focus again.
     */
    public void focusCrossColumnFilterText() {
        m_focusCrossColumnFilterText = "" + RequestFocusManager.getNewRequestFocusCounter();
    }

    /**
     * puts the focus on the first shown data items
     */
    public boolean selectAndFocusFirstDataItem() {
        // Selects and focuses the first row in display order, which is a top item when any exist;
        // returns false for an empty grid.
        if (m_grid.getItems().size() > 0) {
            m_grid.selectAndFocusItem(m_grid.getItems().get(0));
            return true;
        }
        return false;
    }

    public boolean focusFirstDataItem() {
        if (m_grid.getItems().size() > 0) {
            // Unlike selectAndFocusFirstDataItem, the selection is left as it is; sbvalue is set
            // to 0 and the first item requests focus.
            m_grid.setSbvalue(0);
            m_grid.getItems().get(0).requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Customization of texts
     */
    String m_buttonTextSelectDataOffset;

    public String getButtonTextSelectDataOffset() {
        // A text set through the setter wins; otherwise the literal "btnSelectDataOffset" is used.
        if (m_buttonTextSelectDataOffset != null)
            return m_buttonTextSelectDataOffset;
        return getLit().get("btnSelectDataOffset");
    }

    public void setButtonTextSelectDataOffset(String value) {
        m_buttonTextSelectDataOffset = value;
    }

    /**
     * content for the "too many items" area
     */
    DYNAMICCONTENTBinding m_dynContentTooManyItems = new DYNAMICCONTENTBinding();

    public DYNAMICCONTENTBinding getDynContentTooManyItems() {
        return m_dynContentTooManyItems;
    }

    /**
     * Sorts the grid items by the specified property
     */
    public void sortGridItems(String propertyName, boolean ascending) {
        // Clearing first makes this property the only sort criterion. The "object." prefix sorts
        // on the bean property through GridItem.getObject(); "name" becomes "object.name".
        // MyGrid.sort then puts top items back in front.
        m_grid.clearSortInfo();
        m_grid.sort("object." + propertyName, ascending);
    }

    /**
     * Finds the grid item for the specified bean
     */
    public GridItem findGridItemForObject(BEANCLASS bean) {
        // Compares by reference with beans of the current grid items only, so a bean filtered out
        // of the grid yields null.
        for (GridItem item : getGrid().getItems()) {
            if (item.getObject() == bean)
                return item;
        }
        return null;
    }

    /**
     * sets the selection to nothing
     */
    public void clearSelection() {
        m_grid.deselectCurrentSelection();
    }

    /**
     * sets the selection to the field with the specified object (all other selections then are removed)
     */
    public void selectObject(BEANCLASS object) {
        // The loop counter is the item's index in display order, which is what selectItem expects;
        // only the first same-reference match is selected.
        int counter = 0;
        for (GridItem gi : m_grid.getItems()) {
            if (gi.getObject() == object) {
                m_grid.selectItem(counter);
                break;
            }
            counter++;
        }
    }

    /**
     * selects the grid items of the specified objects
     */
    public void selectObjects(Set<BEANCLASS> objects) {
        // Matches use the set's contains(), so equals/hashCode of the beans decide; the loop stops
        // once as many rows as the set holds have been selected.
        if (objects == null || objects.size() == 0)
            return;
        int counter = 0;
        int hits = 0;
        for (GridItem gi : m_grid.getItems()) {
            if (objects.contains(gi.getObject())) {
                m_grid.selectItem(counter);
                hits++;
                if (objects.size() == hits)
                    break;
            }
            counter++;
        }
        return;
    }

    /* ********************************************************
     * Rendering specific methods
     ******************************************************** */

    protected String buildMessageTooManyItems() {
        return "Only a subset of items is shown.";
    }

    protected boolean checkIfTooManyItems() {
        return false;
    }

    /**
     * renders the structure for the grid
     */
    protected void render() {
        // Property formats are cleared here and reloaded by renderGrid before any column or filter
        // reads them.
        List<ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        m_propertyFormats.clear();

        FIXGRIDNode gridNode = renderGrid();
        nodes.add(gridNode);

        POPUPMENUNode popupMenuNode = renderPopupMenu();
        if (popupMenuNode != null)
            nodes.add(popupMenuNode);

        // Grid and optional popup menu become the new content; m_rendered from here on makes
        // importFilterData apply filter data at once instead of queueing it.
        m_dynContent.setContentNodes(nodes);
        m_renderingDirty = false;
        m_rendered = true;
    }

    protected FIXGRIDNode renderGrid() {
        // Order matters: formats first, since findFormatData and filter creation read
        // m_propertyFormats; then filters, since queued filter data and the header nodes need
        // m_filters.
        FIXGRIDNode grid = renderFIXGRIDNode();
        // first step: property information for filter info (importing filters)
        loadPropertyFormatDataMap();
        loadFilterMap();
        // Queued data or presets are applied only while m_rendered is still false, i.e. during the
        // first render, with forced set because m_rendered is not yet true.
        if ((m_filterDataToByApplied.size() > 0 || m_presetFilterValues.size() > 0) && !m_rendered) {
            // With exactly one queued entry it is imported directly and left in the list;
            // otherwise all entries, possibly none when only presets exist, are merged into one
            // and the list is emptied.
            if (m_filterDataToByApplied.size() == 1)
                importFilterData(m_filterDataToByApplied.get(0), true);
            else {
                FilterExportData merged = mergeFilterDataList(m_filterDataToByApplied);
                importFilterData(merged, true);
                m_filterDataToByApplied.clear();
            }
        }

        // filter area
        if (m_configuration.getWithColumnFilter()) {
            // Each header and footer part is wrapped in before/after hooks that subclasses can use
            // to add nodes around it.
            beforeRenderHeader(grid);
            GRIDHEADERNode header = renderHeader();
            if (header != null)
                grid.addSubNode(header);
            afterRenderHeader(grid);
        }
        if (m_configuration.getWithCrossColumnFilter()) {
            beforeRenderCrossColumnHeader(grid);
            GRIDHEADERNode ccfHeader = renderCrossColumnHeader();
            if (ccfHeader != null)
                grid.addSubNode(ccfHeader);
            afterRenderCrossColumnHeader(grid);
        }
        // display
        beforeRenderGridCols(grid);
        // Columns are added after the header rows, in configuration order, matching the order of
        // the column filter header cells.
        renderGridCols(grid);
        afterRenderGridCols(grid);

        // footer area -- currently no specific footer, but template functionality
        beforeRenderFooter(grid);
        GRIDFOOTERNode footer = renderFooter();
        if (footer != null)
            grid.addSubNode(footer);
        afterRenderFooter(grid);

        return grid;
    }

    /**
     * Items are concatenated in queue order; a property that appears more than once reaches its
     * filter once per item, the later value last.
     */
    private FilterExportData mergeFilterDataList(List<FilterExportData> filterDataToByApplied) {
        FilterExportData result = new FilterExportData();
        for (FilterExportData ed : filterDataToByApplied) {
            for (FilterExportDataItem item : ed.getItems()) {
                result.getItems().add(item);
            }
        }
        return result;
    }

    protected void beforeRenderGridCols(FIXGRIDNode grid) {
    }

    protected void afterRenderGridCols(FIXGRIDNode grid) {
    }

    protected void renderGridCols(FIXGRIDNode grid) {
        // Normal columns and exit columns are distinguished by whether an exit id is set. Exit
        // columns are copied into a ConfigurationColumnExit; if the list hook returns nodes they
        // all become columns, otherwise the single-column hook is used and may return null.
        for (ConfigurationColumn column : m_configuration.getColumns()) {
            if (isConfigurationColumn(column)) {
                beforeRenderGRIDCOLNode(grid, column);
                GRIDCOLNode colNode = renderGRIDCOLNode(column);
                grid.addSubNode(colNode);
                afterRenderGRIDCOLNode(grid, column);
            } else if (isConfigurationColumnExit(column)) {
                ConfigurationColumnExit cce = new ConfigurationColumnExit();
                PojoManager.transferPojoIntoPojo(column, cce, false);
                List<GRIDCOLNode> colNodes = renderExitGRIDCOLNodeList(cce);
                if (colNodes != null) {
                    for (GRIDCOLNode colNode : colNodes) {
                        if (column.getEditorreference() != null)
                            colNode.addAttribute(ICCComponentProperties.ATT_editorreference, column.getEditorreference());
                        grid.addSubNode(colNode);
                    }
                } else {
                    GRIDCOLNode colNode = renderExitGRIDCOLNode(cce);
                    if (colNode != null) {
                        grid.addSubNode(colNode);
                        if (column.getEditorreference() != null)
                            colNode.addAttribute(ICCComponentProperties.ATT_editorreference, column.getEditorreference());
                    }
                }
            }
        }
    }

    /**
     * render an exit-specific grid column. Its label shows the value that is stored in the "addData" map of the
     * GridItem object under the exit id.
     */
    protected GRIDCOLNode renderExitGRIDCOLNode(ConfigurationColumnExit columnExit) {
        // The title falls back to the exit id when no title is configured.
        String text = columnExit.getTitle();
        if(text == null)
            text = columnExit.getExitId();
        GRIDCOLNode result = new GRIDCOLNode() //
                .setText(text) //
                .setTextabbreviation(columnExit.getTitleAbbreviation()) //
                .setWidth(columnExit.getWidth()) //
                .setAlign(columnExit.getAlign()); //
        // The ".{addData...}" enables rendering of components with data being provided from the internal hash map
        LABELNode l = new LABELNode() //
                .setText(".{addData['" + columnExit.getExitId() + "']}") //
                .setAlign(columnExit.getAlign()) //
                .setFormat(columnExit.getFormat()) //
                .setFormatmask(columnExit.getFormatmask()) //
                .setTimezone(columnExit.getTimezone()) //
                .setStylevariant(columnExit.getLabelStyleVariant()); //
        // The label's text expression ".{addData['<exitId>']}" reads the value the caller stored
        // with GridItem.addData under that exit id; a row without such data has a null addData
        // map.
        result.addSubNode(l);
        return result;
    }

    /**
     * render an exit-specific grid column for headers - by default an empty filter pane
     */
    protected ComponentNode renderExitHeaderColumnNode(ConfigurationColumnExit columnExit) {
        // An empty pane keeps the header cells aligned with the grid columns when an exit column
        // has no filter.
        return new PANENode() //
                .setStylevariant(STYLEVARIANT_DATAGRIDVIEW2_FILTER);
    }

    /**
     * optional special logic if one configuration column shall render multiple grid columns (i.e. as columns in the datagrid)
     */
    protected List<GRIDCOLNode> renderExitGRIDCOLNodeList(ConfigurationColumnExit cce) {
        // Returning null, as here, makes renderGridCols fall back to renderExitGRIDCOLNode.
        return null;
    }

    /**
     * optional special logic if one configuration column shall render multiple cross column headers (i.e. filter options) - in a tree node list
     */
    protected List<ComponentNode> renderExitHeaderColumnNodeList(ConfigurationColumnExit columnExit) {
        // Returning null, as here, makes renderHeader fall back to renderExitHeaderColumnNode.
        return null;
    }

    /**
     * differentiation between column types
     */
    private boolean isConfigurationColumnExit(ConfigurationColumn column) {
        // The two checks are exact complements, so each configured column is rendered by exactly
        // one branch.
        return column.getExitId() != null;
    }

    private boolean isConfigurationColumn(ConfigurationColumn column) {
        return column.getExitId() == null;
    }

    /**
     * templates for rendering functionality
     */
    protected void afterRenderFooter(FIXGRIDNode grid) {
    }

    protected void beforeRenderFooter(FIXGRIDNode grid) {
    }

    protected GRIDFOOTERNode renderFooter() {
        return null;
    }

    protected void beforeRenderCrossColumnHeader(FIXGRIDNode grid) {
    }

    protected void afterRenderCrossColumnHeader(FIXGRIDNode grid) {
    }

    protected GRIDHEADERNode renderCrossColumnHeader() {
        // One header row whose single field spans the columns counted by
        // findNumberOfColumnsToBeSpannedByCrossColumnSearch and is bound to the cross-column
        // filter text.
        GRIDHEADERNode headerNode = new GRIDHEADERNode();
        if (m_configuration.getRowHeightFilter() != null)
            headerNode.setRowheight(m_configuration.getRowHeightFilter());
        // The field flushes its value, optionally after the configured flush timer, and posts to
        // onFilterAction; its icon shows the inactive filter image while the text is empty.
        FIELDNode fieldNode = new FIELDNode() //
                .setText(pbx("crossColumnFilterText")) //
                .setClientname(m_dataClass.getSimpleName() + "_crossColumnFilterText") //
                .setFlush(true) //
                .setFlushtimer(m_configuration.getFlushTimer()) //
                .setStyleseq("ccaddons_datagridview2_field_crosscolumnfilter") //
                .bindColspan(new IntegerDelegation() {
                    @Override
                    public Integer getValue() {
                        return findNumberOfColumnsToBeSpannedByCrossColumnSearch();
                    }
                }) //
                .bindRequestfocus(new StringDelegation() {
                    @Override
                    public String getValue() {
                        return m_focusCrossColumnFilterText;
                    }
                }) //
                .bindTextimage(new StringDelegation() {
                    @Override
                    public String getValue() {
                        if (ValueManager.isEmpty(m_crossColumnFilterText))
                            return m_configuration.getFilterImageInactive();
                        else
                            return m_configuration.getFilterImage();
                    }
                }) //
                .setFocusprevioushotkey("38") //
                .setFocusnexthotkey("40") //
                .setActionListener(pbx("onFilterAction")); //
        headerNode.addSubNode(fieldNode);
        return headerNode;
    }

    protected int findNumberOfColumnsToBeSpannedByCrossColumnSearch() {
        // Counts the grid's current column infos, so the field spans all columns the grid reports;
        // override when extra columns must be left out.
        return m_grid.getColumnInfos().size();
    }

    protected void beforeRenderHeader(FIXGRIDNode grid) {
    }

    protected void afterRenderHeader(FIXGRIDNode grid) {
    }

    protected GRIDHEADERNode renderHeader() {
        // One header cell per rendered grid column, in the same order as renderGridCols, so each
        // filter sits above its column.
        GRIDHEADERNode headerNode = new GRIDHEADERNode();
        if (m_configuration.getRowHeightFilter() != null)
            headerNode.setRowheight(m_configuration.getRowHeightFilter());
        // Normal columns always produce a cell (an empty pane without a filter); exit columns use
        // the list hook first and the single-node hook as fallback.
        for (ConfigurationColumn column : m_configuration.getColumns()) {
            if (isConfigurationColumn(column)) {
                beforeRenderHeaderColumnNode(headerNode, column);
                ComponentNode headerColNode = renderHeaderColumnNode(column);
                if (column.getEditorreference() != null)
                    headerColNode.addAttribute(ICCComponentProperties.ATT_editorreference, column.getEditorreference());
                headerNode.addSubNode(headerColNode);
                afterRenderHeaderColumnNode(headerNode, column);
            } else if (isConfigurationColumnExit(column)) {
                ConfigurationColumnExit cce = new ConfigurationColumnExit();
                PojoManager.transferPojoIntoPojo(column, cce, false);
                List<ComponentNode> headerColNodes = renderExitHeaderColumnNodeList(cce);
                if (headerColNodes != null) {
                    for (ComponentNode headerColNode : headerColNodes) {
                        if (column.getEditorreference() != null)
                            headerColNode.addAttribute(ICCComponentProperties.ATT_editorreference, column.getEditorreference());
                        headerNode.addSubNode(headerColNode);
                    }
                } else {
                    ComponentNode headerColNode = renderExitHeaderColumnNode(cce);
                    if (headerColNode != null) {
                        if (column.getEditorreference() != null)
                            headerColNode.addAttribute(ICCComponentProperties.ATT_editorreference, column.getEditorreference());
                        headerNode.addSubNode(headerColNode);
                    }
                }
            }
        }
        return headerNode;

    }

    protected void beforeRenderHeaderColumnNode(GRIDHEADERNode headerNode, ConfigurationColumn column) {
    }

    protected void afterRenderHeaderColumnNode(GRIDHEADERNode headerNode, ConfigurationColumn column) {
    }

    protected ComponentNode renderHeaderColumnNode(ConfigurationColumn column) {
        // Columns without a filter in m_filters, for example after loadFilterMap skipped them, get
        // an empty pane so alignment is kept.
        IDGVColumnFilter filter = m_filters.get(column.getPropertyName());
        if (filter != null) {
            PANENode p = new PANENode() //
                    .setStylevariant(STYLEVARIANT_DATAGRIDVIEW2_FILTER) //
                    .setValuereference(pbx("filters['" + column.getPropertyName() + "'].filterDisplayText"));
            ROWNode r = new ROWNode();
            p.addSubNode(r);
            PAGEBEANCOMPONENTNode pbc = new PAGEBEANCOMPONENTNode() //
                    .setPagebeanbinding(pbx("filters['" + column.getPropertyName() + "']"));
            r.addSubNode(pbc);
            ComponentNode filterRemoveNode = renderFilterRemoveNode(column);
            if (filterRemoveNode != null)
                r.addSubNode(filterRemoveNode);
            return p;
        } else {
            return new PANENode() //
                    .setStylevariant(STYLEVARIANT_DATAGRIDVIEW2_FILTER);
        }
    }

    protected ComponentNode renderFilterRemoveNode(ConfigurationColumn column) {
        // The menu button is shown only while this column's filter reports set; its two items
        // clear this filter or all filters.
        BUTTONMENUNode bm = new BUTTONMENUNode() //
                .setImage(m_configuration.getFilterRemoveImage()) //
                .setStylevariant(STYLEVARIANT_DATAGRIDVIEW2_FILTERREMOVE) //
                .setRendered(pbx("filters['" + column.getPropertyName() + "'].set"));
        // The reference carries the property name back to onClearFilterAction, which uses it as
        // the m_filters key.
        MENUITEMNode bmn = new MENUITEMNode() //
                .setText(getLit().get("lblClearThisFilter")) //
                .setEnabled(pbx("filters['" + column.getPropertyName() + "'].set")) //
                .setReference(column.getPropertyName()) //
                .setActionListener(pbx("onClearFilterAction"));
        bm.addSubNode(bmn);
        MENUITEMNode bmn1 = new MENUITEMNode() //
                .setText(getLit().get("lblClearAllFilters")) //
                .setEnabled(pbx("enabledRemoveAllFilters")) //
                .setActionListener(pbx("onClearAllFiltersAction"));
        bm.addSubNode(bmn1);
        return bm;
    }

    protected void beforeRenderGRIDCOLNode(FIXGRIDNode grid, ConfigurationColumn column) {
    }

    protected void afterRenderGRIDCOLNode(FIXGRIDNode grid, ConfigurationColumn column) {
    }

    protected GRIDCOLNode renderGRIDCOLNode(ConfigurationColumn column) {
        // Style variant precedence is column, then configuration, then the
        // STYLEVARIANT_DATAGRIDVIEW2 default.
        PropertyFormatData format = findFormatData(column.getPropertyName());
        String title = getColumnTitle(column);
        String gridStyleVariant = m_configuration.getGridStyleVariant();
        if (gridStyleVariant == null)
            gridStyleVariant = STYLEVARIANT_DATAGRIDVIEW2;
        if (column.getGridcolStyleVariant() != null) {
            gridStyleVariant = column.getGridcolStyleVariant();
        }
        String gridColwidth = column.getWidth();
        // Without a configured width the column fills its share but not below the proposed pixel
        // width: a pixel width of 120 gives "100%;120".
        if (gridColwidth == null)
            gridColwidth = "100%;" + format.getPixelWidth();
        String gridColAlign = column.getAlign();
        if (gridColAlign == null)
            gridColAlign = format.getAlign();
        // The id wraps the column id, e.g. "c1" becomes "RDc1RD".
        GRIDCOLNode colNode = new GRIDCOLNode() //
                .setId("RD" + column.getId() + "RD") //
                .setWidth(gridColwidth) //
                .setAlign(gridColAlign) //
                .setText(title) //
                .setStylevariant(gridStyleVariant);
        if (column.getEditorreference() != null)
            colNode.addAttribute(ICCComponentProperties.ATT_editorreference, column.getEditorreference());
        if (m_dataClass != null)
            colNode.setClientname("DGVFilterColHeader_" + m_dataClass.getSimpleName() + "_" + column.getPropertyName());
        if (column.getTitleAbbreviation() != null)
            colNode.addAttribute("textabbreviation", column.getTitleAbbreviation());
        if (column.getDescription() != null)
            colNode.addAttribute("tooltip", column.getDescription());
        if (column.getDynamicwidthsizing())
            colNode.setDynamicwidthsizing(true);

        ComponentNode cellNode = renderCellNode(column);
        colNode.addSubNode(cellNode);

        return colNode;
    }

    protected String getColumnTitle(ConfigurationColumn column) {
        // Falls back to the property name when no title is configured.
        String title = column.getTitle();
        if (title == null)
            title = column.getPropertyName();
        return title;
    }

    protected ComponentNode renderCellNode(ConfigurationColumn column) {
        // Byte-array properties are shown as images. If the property class cannot be found,
        // findPropertyClass returns null, the isArray call then throws inside the try, and
        // rendering falls through to the normal cell.
        try {
            Class propertyClass = findPropertyClass(column.getPropertyName());
            if (propertyClass.isArray() && propertyClass.getComponentType() == Byte.TYPE) {
                return renderCellNodeByteArray(column);
            }
        } catch (Throwable e) {

        }
        // ok - we have normal display
        BaseComponent explicitChild = findSubComponentForConfigurationColumn(column);
        // A child component declared under a container whose id equals the column id replaces the
        // default label or text pane.
        if (explicitChild == null)
            return renderCellNodeText(column);
        else {
            return renderCellNodeExplicitChild(column, explicitChild);
        }
    }

    protected ComponentNode renderCellNodeByteArray(ConfigurationColumn column) {
        return renderCellNodeImage(column);
    }

    protected ComponentNode renderCellNodeImage(ConfigurationColumn column) {
        // Binds to the lazily converted URL in GridItem.hexImageURLs for this property.
        IMAGENode result = new IMAGENode().setImage(".{hexImageURLs." + column.getPropertyName() + "}");
        return result;
    }

    private ComponentNode renderCellNodeExplicitChild(ConfigurationColumn column, BaseComponent explicitChild) {
        ComponentNode cellNode = createComponentNodeFromExplicitChild(null, explicitChild);
        return cellNode;
    }

    private ComponentNode createComponentNodeFromExplicitChild(ComponentNode parentNode, BaseComponent explicitChild) {
        // Recursively copies the template tree: same tag, all non-null original attributes, and
        // all children in order, so the cell is built from the declared component.
        String tagName = explicitChild.getTagNameWithPrefix();
        ComponentNode cellNode = new ComponentNode(tagName);
        if (parentNode != null)
            parentNode.addSubNode(cellNode);
        Map<String, String> atts = explicitChild.getOriginalAttributes();
        if (atts != null) {
            for (String key : atts.keySet()) {
                String attValue = atts.get(key);
                if (attValue != null) {
                    cellNode.addAttribute(key, attValue);
                }
            }
        }
        for (UIComponent child : explicitChild.getChildren()) {
            createComponentNodeFromExplicitChild(cellNode, (BaseComponent) child);
        }
        return cellNode;
    }

    protected ComponentNode renderCellNodeText(ConfigurationColumn column) {
        ComponentNode cellNode = null;
        // Multi-line columns use a vertically centred text pane instead of a label.
        if (!column.getMultiLine())
            cellNode = new LABELNode();
        else {
            cellNode = new TEXTPANENode() //
                    .setValign("middle");
        }
        PropertyFormatData format = findFormatData(column.getPropertyName());

        // With display-text conversion the cell reads GridItem.convertedTexts, which asks the
        // listener on each access; otherwise it binds the bean property directly and formats it on
        // the client.
        if(!this.checkIfColumnsProvidesDisplayTextConversion(column))
            cellNode.addAttribute(ICCComponentProperties.ATT_text, ".{object." + column.getPropertyName() + "}");
        else
            cellNode.addAttribute(ICCComponentProperties.ATT_text, ".{convertedTexts." + column.getPropertyName() + "}");
        cellNode.addAttribute(ICCComponentProperties.ATT_background, ".{background}") //
                .addAttribute(ICCComponentProperties.ATT_foreground, ".{foreground}");
        cellNode.addAttribute(ICCComponentProperties.ATT_align, format.getAlign()) //
                .addAttribute(ICCComponentProperties.ATT_format, format.getFormat()) //
                .addAttribute(ICCComponentProperties.ATT_formatmask, format.getFormatmask()) //
                .addAttribute(ICCComponentProperties.ATT_timezone, format.getTimezone());
        if (column.getImagePropertyName() != null)
            cellNode.addAttribute(ICCComponentProperties.ATT_image, ".{object." + column.getImagePropertyName() + "}");
        // Column style variant wins over the configuration-wide label style variant; with neither,
        // no style variant is set.
        if (column.getLabelStyleVariant() != null)
            cellNode.addAttribute(ICCComponentProperties.ATT_stylevariant, column.getLabelStyleVariant());
        else if (m_configuration.getLabelStyleVariant() != null)
            cellNode.addAttribute(ICCComponentProperties.ATT_stylevariant, m_configuration.getLabelStyleVariant());
        if (m_dataClass != null)
            cellNode.addAttribute(ICCComponentProperties.ATT_clientname, "DGVCell_" + m_dataClass.getSimpleName() + "_" + column.getPropertyName());
        if (column.getEditorreference() != null)
            cellNode.addAttribute(ICCComponentProperties.ATT_editorreference, column.getEditorreference());
        return cellNode;
    }

    /**
     * query method
     */
    public Configuration getConfiguration() {
        return m_configuration;
    }

    /* ********************************************************
     * Component specific implementation part
     ******************************************************** */

    protected FIXGRIDNode renderFIXGRIDNode() {
        // Popup menu, multi-selection, persistence id and selector column come from the
        // configuration; the optional sizing, row height and execution settings are set only when
        // configured (non-null).
        String gridStyleVariant = m_configuration.getGridStyleVariant();
        if (gridStyleVariant == null)
            gridStyleVariant = STYLEVARIANT_DATAGRIDVIEW2;
        FIXGRIDNode grid = new FIXGRIDNode()//
                .setObjectbinding(pbx("grid")) //
                .setWidth("100%") //
                .setHeight("100%") //
                .setStylevariant(gridStyleVariant) //
                .setMultiselect(m_configuration.getMultiSelect()) //
                .setPersistid(m_configuration.getPersistId()) //
                .setPopupmenu("DATAGRID") //
                .setSelectorcolumn("" + m_configuration.getSelectorColumn()) //
                .setTriplesort(true) //
                .setWithfixcolumnsbyuserconfiguration(true) //
                .setRowdragsend(".{dragsend}") //
        ;
        if (m_configuration.getDynamicheightsizing() != null)
            grid.setDynamicheightsizing(m_configuration.getDynamicheightsizing());
        if (m_configuration.getSbvisibleamount() != null)
            grid.setSbvisibleamount(m_configuration.getSbvisibleamount());
        if (m_configuration.getRowHeight() != null)
            grid.setRowheight(m_configuration.getRowHeight().intValue());
        // The row popup id must equal the POPUPMENUNode id built in renderPopupMenu, which uses
        // the same m_instanceId.
        if (m_configuration.getWithPopupMenu()) {
            grid.setRowpopupmenu("ROWPOPUP_" + m_instanceId);
            grid.setRowpopupmenuloadroundtrip("true");
        }
        if (m_configuration.getRowHeightHeadline() != null)
            grid.setHeadlinerowheight(m_configuration.getRowHeightHeadline().intValue());
        if (m_configuration.getAutoexecute() != null)
            grid.setAutoexecute(m_configuration.getAutoexecute());
        if (m_configuration.getAutoexecuteduration() != null)
            grid.setAutoexecuteduration(m_configuration.getAutoexecuteduration());
        if (m_configuration.getSingleclickexecute() != null)
            grid.setSingleclickexecute(m_configuration.getSingleclickexecute());
        if (m_configuration.getAvoidroundtrips() != null)
            grid.setAvoidroundtrips("" + m_configuration.getAvoidroundtrips());
        return grid;
    }

    /******************************************************************************
     * Filling Grid
     ******************************************************************************/

    /**
     * fills the grid with the objects
     */
    public final void fillGrid() {
        // Filtering and sorting come first, then top items and the refresh callback; the filter is
        // clean afterwards whichever path called it.
        fillGridByObjects();
        updateGridItemsAfterFill();
        m_filterDirty = false;
    }

    public void refreshGrid() {
        // The only refill path that honours runAndThenRefresh; fillGrid and applyUpdatedFilter
        // refill regardless.
        if (m_waitWithRefresh)
            return;
        fillGrid();
    }

    /**
     * creates the grid items for the objects that pass the current filters
     */
    protected void fillGridByObjects() {
        // Items are rebuilt from scratch on every fill, so state kept on a GridItem, such as
        // addData or dragsend, is lost unless the listener's createGridItem restores it.
        m_grid.getItems().clear();
        for (BEANCLASS object : m_objects) {
            GridItem item = createGridItem(object);
            boolean display = checkIfItemIsDisplayed(item);
            if (display)
                m_grid.getItems().add(item);
        }
        // Stamping the original index before resort lets the grid return to data order when
        // sorting is reset.
        m_grid.applyOriginalIndexToCurrentContent();
        m_grid.resort();
    }

    protected void updateGridItemsAfterFill() {
        // Additional objects are added without passing the filters. Each is inserted at index 0,
        // so a listener list [P,Q] first appears as [Q,P]; after any sort rearrangeTopItems orders
        // them [P,Q].
        if (m_listener != null) {
            List<BEANCLASS> additionalObjects = m_listener.getAdditionalObjectsToBeAddedAtTopAfterFill();
            if (additionalObjects != null) {
                m_grid.i_alwaysTopItems = new ArrayList<GridItem>();
                for (BEANCLASS additionalObject : additionalObjects) {
                    if (additionalObject == null)
                        continue;
                    GridItem item = createGridItem(additionalObject);
                    m_grid.getItems().add(0, item);
                    m_grid.i_alwaysTopItems.add(item);
                }
                m_grid.applyOriginalIndexToCurrentContent();
            }
            // Called on every fill, so with applyUpdatedFilter the listener gets
            // reactOnGridDataRefreshed before reactOnGridFiltered.
            m_listener.reactOnGridDataRefreshed();
        } else {
            m_grid.i_alwaysTopItems = null;
        }
    }

    protected GridItem createGridItem(BEANCLASS object) {
        // A listener may supply its own GridItem subclass; null falls back to a plain GridItem.
        if (m_listener != null) {
            GridItem gi = m_listener.createGridItem(object);
            if (gi != null)
                return gi;
        }
        GridItem item = new GridItem(object);
        return item;
    }

    /**
     * method to be overwritten for filter functionality on object level
     */
    protected boolean checkIfItemIsDisplayed(GridItem item) {
        // Only filters marked as transient data filters are evaluated here. A row is rejected as
        // soon as one set filter fails; otherwise the display texts of these columns are
        // concatenated and the cross-column text must match them.
        boolean crossColumnSearchActive = m_crossColumnFilterText != null && m_crossColumnFilterText.length() > 0;
        StringBuffer wholeDisplayString = new StringBuffer();
        for (String propertyName : m_filters.keySet()) {
            IDGVColumnFilter filter = m_filters.get(propertyName);
            if (!filter.isTransientDataFilter())
                continue;
            // Unset filters are skipped unless cross-column search needs their column's text.
            if (!filter.isSet() && !crossColumnSearchActive)
                continue;
            ConfigurationColumn cc = findConfigurationColumnForPropertyName(propertyName);
            Object propertyValue = findPropertyValue(item.getObject(), cc);
            String textValue = findPropertySearchableStringValue(item.getObject(), cc, propertyValue);
            // A text that cannot be formatted counts as empty, so it neither fails the check by
            // itself nor adds to the cross-column string.
            if (textValue == null)
                textValue = "";
            if (filter.isSet()) {
                boolean ok = filter.checkIfFilterMatches(propertyValue, textValue);
                if (!ok)
                    return false;
            }
            if (crossColumnSearchActive)
                wholeDisplayString.append(textValue);
        }
        // Example: text "ann" with filtered columns name="Anna" and city="Bonn" checks "AnnaBonn"
        // or "BonnAnna", depending on HashMap key order. Subclasses return false from
        // getCrossColumnSearchIsTransient to skip this check.
        if (crossColumnSearchActive && getCrossColumnSearchIsTransient()) {
            String s = wholeDisplayString.toString();
            if (!ValueManager.checkIfStringMatchesSearchStringAND(s, m_crossColumnFilterText))
                return false;
        }
        return true;
    }

    protected boolean getCrossColumnSearchIsTransient() {
        return true;
    }

    protected String findPropertySearchableStringValue(BEANCLASS object, ConfigurationColumn column, Object value) {
        try {
            // Uses the format derived during rendering, or builds one from the column's own
            // settings when the property has none yet, so filtering works before the first render.
            PropertyFormatData pfd = m_propertyFormats.get(column.getPropertyName());
            if (pfd == null)
                pfd = new PropertyFormatData(column.getFormat(), column.getFormatmask(), column.getAlign(), column.getTimezone(), -1);
            String result = null;
            if(!this.checkIfColumnsProvidesDisplayTextConversion(column)) {
                result = ValueManager.convertObject2ClientDisplayString(value, pfd.getFormat(), pfd.getFormatmask(), pfd.getTimezone(), true, false);                
            } else {
                // The listener's text is searched only when it is not the NO_RESULT_STRING marker;
                // otherwise the value is formatted as the client would show it.
                result = m_listener.calculateDisplayText(object, column.getPropertyName(), value);
                if (result == NO_RESULT_STRING)
                    result = ValueManager.convertObject2ClientDisplayString(value, pfd.getFormat(), pfd.getFormatmask(), pfd.getTimezone(), true, false);
            }           
            return result;
        } catch (Throwable t) {
            // Any failure, including a missing listener in the conversion branch, yields null,
            // which the caller treats as empty text.
            return null;
        }
    }

    private boolean checkIfColumnsProvidesDisplayTextConversion(ConfigurationColumn column) {
        // Conversion is on when the column requests it or the listener reports it for the
        // property; the column flag is checked first and needs no listener.
        if(column.getWithDisplayValueConversion())
            return true;
        if(m_listener != null && column.getPropertyName() != null)
        if(m_listener.checkIfPropertyProvidesDisplayTextConversion(column.getPropertyName()))
                return true;
        return false;
    }

    protected Object findPropertyValue(BEANCLASS object, ConfigurationColumn column) {
        return findPropertyValue(object, column.getPropertyName());
    }

    protected Object findPropertyValue(BEANCLASS object, String propertyName) {
        try {
            // Beans with a data map take properties prefixed "data." from that map: "data.color"
            // reads key "color". Other names are read through the introspected getter of the
            // bean's runtime class.
            if (object instanceof IBeanWithDataMap && propertyName.startsWith("data.")) {
                String key = propertyName.substring("data.".length());
                return ((IBeanWithDataMap) object).getData().get(key);
            }
            PropertyIntrospectionInfo pii = (PropertyIntrospectionInfo) BeanIntrospector.readProperties(object.getClass()).get(propertyName);
            Method getter = pii.getGetter();

            Object value = getter.invoke(object);
            return value;
        } catch (Throwable t) {
            // An unknown property, a failing getter or a null bean all yield null rather than an
            // exception.
            return null;
        }

    }

    protected Class<?> findPropertyClass(String propertyName) {
        try {
            // Introspects the declared data class, not a bean's runtime class; returns null when
            // the class or property is unknown.
            PropertyIntrospectionInfo pii = (PropertyIntrospectionInfo) BeanIntrospector.readProperties(m_dataClass).get(propertyName);
            Method getter = pii.getGetter();
            return getter.getReturnType();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * fills the filter map
     */
    protected void loadFilterMap() {
        // Existing filters are kept for columns that still have one, so their values survive a
        // re-render; filters for columns without filter or no longer configured are removed.
        Set<String> ccPropertyNamesWithFilter = new HashSet<String>();
        for (ConfigurationColumn cc : m_configuration.getColumns()) {
            if (cc.getPropertyName() == null)
                continue;

            if (!cc.getWithFilter()) {
                m_filters.remove(cc.getPropertyName());
            } else {
                ccPropertyNamesWithFilter.add(cc.getPropertyName());
                // Creation happens only for missing keys; replacing a filter requires
                // destroyFilterForRecreation.
                if (!m_filters.containsKey(cc.m_propertyName)) {
                    PropertyFormatData resolvedFormat = findFormatData(cc.getPropertyName());
                    IDGVColumnFilter filter = createColumnFilterForColumn(cc, resolvedFormat);
                    // A column whose filter cannot be created gets no entry, and its header then
                    // shows an empty pane.
                    if (filter == null)
                        continue;
                    // Any change inside a filter refills the grid at once and notifies the
                    // listener through applyUpdatedFilter.
                    IDGVColumnFilter.IListener listener = new IDGVColumnFilter.IListener() {
                        @Override
                        public void reactOnColumnFilterChanged() {
                            applyUpdatedFilter();
                        }
                    };
                    filter.prepare(listener, this, m_dataClass, m_configuration, cc, resolvedFormat);
                    m_filters.put(cc.getPropertyName(), filter);
                }
            }
        }
        // Iterating over a copy avoids modifying m_filters while looping over its key set.
        Set<String> filtersKeySet = new HashSet<String>(m_filters.keySet());
        for (String key : filtersKeySet) {
            if (!ccPropertyNamesWithFilter.contains(key))
                m_filters.remove(key);
        }
    }

    protected void presetFilterValue(IDGVColumnFilter filter, String propertyName) {
        // Presets are plain strings, so only display-string filters take them; other filter types
        // ignore the preset.
        if (filter instanceof DGVColumnFilterByDisplayString) {
            String filterValue = m_presetFilterValues.get(propertyName);
            ((DGVColumnFilterByDisplayString) filter).setFilterValue(filterValue);
        }
    }

    /**
     * Template method that can be used to overwrite the creation of the filter for the column
     */
    protected IDGVColumnFilter createColumnFilterForColumn(ConfigurationColumn cc, PropertyFormatData format) {
        try {
            // The first match wins: listener filter, then configured filter class, "data."
            // property, discrete values, boolean format, enum type, numeric or date format, and
            // finally a display-string filter.
            if (m_listener != null) {
                IDGVColumnFilter filter = m_listener.createColumnFilter(cc, format);
                if (filter != null)
                    return filter;
            }
            if (ValueManager.isNotEmpty(cc.getColumnFilterClass())) {
                return createExplicitCoumnFilter(cc, format);
            }
            if (cc.getPropertyName() != null && cc.getPropertyName().startsWith("data.")) {
                return new DGVColumnFilterByDisplayString();
            }
            if (checkIfPropertyProvidesDiscreteValues(cc.getPropertyName())) {
                return new MyDGVColumnFilterDiscreteValues(cc.getPropertyName());
            }
            PropertyIntrospectionInfo pii = BeanIntrospector.readProperty(m_dataClass, cc.getPropertyName());
            // Note that a "boolean" format is checked before the getter's type, so it takes
            // precedence over enum detection.
            if ("boolean".equals(format.getFormat())) {
                return new DGVColumnFilterBoolean();
            } else if (pii != null && pii.getGetter().getReturnType().isEnum()) {
                return createEnumFilter(cc, pii);
            } else if (ValueManager.checkIfFormatIsNumeric(format.getFormat()) || ValueManager.checkIfFormatIsDate(format.getFormat())) {
                return new DGVColumnFilterFromTo();
            } else {
                return new DGVColumnFilterByDisplayString();
            }
        } catch (Throwable t) {
            // Also catches the Error from createExplicitCoumnFilter, so an unresolvable filter
            // class leaves the column without a filter instead of failing the render.
            CLog.L.log(CLogConstants.LL_INF, "Problem creating filter for column: " + cc.getPropertyName(), t);
            return null;
        }
    }

    protected IDGVColumnFilter createExplicitCoumnFilter(ConfigurationColumn cc, PropertyFormatData format) {
        try {
            // The class is resolved by name and must have a public no-argument constructor and
            // implement IDGVColumnFilter.
            Class c = CCClassResolver.resolveClass(cc.getColumnFilterClass(), ENUMCallerType.APPLICATIONFRAMEWORK);
            return (IDGVColumnFilter) c.getConstructor().newInstance();
        } catch (Throwable t) {
            throw new Error("Problem creating explicit column filter: " + cc.getPropertyName() + ", " + cc.getColumnFilterClass(), t);
        }
    }

    /**
     * Callbacks through which the caller shapes the grid; DefaultListener gives neutral answers
     * and DelegationListener forwards to a replaceable delegate.
     */
    public static interface IListener<OBJCLASS> {
        public void reactOnGridSelect(OBJCLASS object);

        public void reactOnGridExecute(OBJCLASS object);

        public String calculateRowBackground(OBJCLASS object);

        public String calculateRowForeground(OBJCLASS object);

        public void reactOnPopupMenuLoad(OBJCLASS object, DYNAMICCONTENTBinding dynPopupMenuContent);

        public void reactOnPopupMenuItemInvoke(OBJCLASS object, BaseActionEventPopupMenuItem event);

        /**
         * Returning the NO_RESULT_STRING instance means "no conversion"; callers compare by
         * reference.
         */
        public String calculateDisplayText(OBJCLASS object, String propertyName, Object propertyValue);

        public IDGVColumnFilter createColumnFilter(ConfigurationColumn cc, PropertyFormatData format);

        public boolean checkIfPropertyProvidesDisplayTextConversion(String property);
        
        /**
         * Return null to let the grid create a plain GridItem.
         */
        public CCDataGridView2<OBJCLASS>.GridItem createGridItem(OBJCLASS object);

        public void reactOnGridFiltered();

        /**
         * if this method returns values, these values are included in the additional object list to be used when refreshing or filtering the grid items
         * 
         * these objects are explicitly always shown on top in the grid and are exclusive to the data in the object list that might already be in there
         */
        public List<OBJCLASS> getAdditionalObjectsToBeAddedAtTopAfterFill();

        public boolean checkIfPropertyProvidesDiscreteValues(String property);

        public ValidValuesBinding findDiscreteValuesForProperty(String property);

        public void reactOnGridDataRefreshed();

    }

    /**
     * The listener is asked first, then the discrete-values plugin when one was created.
     */
    protected boolean checkIfPropertyProvidesDiscreteValues(String propertyName) {
        if (m_listener != null && m_listener.checkIfPropertyProvidesDiscreteValues(propertyName))
            return true;
        if (m_pluginDiscreteValues != null && m_pluginDiscreteValues.checkIfPropertyProvidesDiscreteValues(m_dataClass, propertyName))
            return true;
        return false;
    }

    protected ValidValuesBinding findDiscreteValuesForProperty(String propertyName) {
        // A non-null listener result wins; the plugin is asked only when the listener has none.
        ValidValuesBinding result = null;
        if (m_listener != null)
            result = m_listener.findDiscreteValuesForProperty(propertyName);
        if (result == null && m_pluginDiscreteValues != null)
            result = m_pluginDiscreteValues.findDiscreteValuesForProperty(m_dataClass, propertyName);
        return result;
    }

    /**
     * Explicit-values filter whose values are loaded on first use from the listener or plugin for
     * the property.
     */
    public class MyDGVColumnFilterDiscreteValues extends DGVColumnFilterExplicitValues {

        String i_propertyName;

        boolean i_loaded = false;

        public MyDGVColumnFilterDiscreteValues(String propertyName) {
            i_propertyName = propertyName;
        }

        protected void lazyLoadValues() {
            // The loaded flag is set only after a non-null binding was found, so a missing source
            // is asked again on later calls.
            if (!i_loaded) {
                ValidValuesBinding vvb = findDiscreteValuesForProperty(i_propertyName);
                if (vvb != null) {
                    Iterator<ValidValue> values = vvb.getValidValues();
                    while (values.hasNext()) {
                        ValidValue value = values.next();
                        addValue(value.getValue(), value.getText());
                    }
                    i_loaded = true;
                }
            }
        }
    }

    protected IDGVColumnFilter createEnumFilter(ConfigurationColumn cc, PropertyIntrospectionInfo pii) {
        // Each enum constant becomes one value, its toString() serving as both id and text.
        DGVColumnFilterExplicitValues filter = new DGVColumnFilterExplicitValues();
        Object[] values = pii.getGetter().getReturnType().getEnumConstants();
        for (Object value : values) {
            String id = value + "";
            String text = value + "";
            filter.addValue(id, text);
        }
        return filter;
    }

    /**
     * applies a new filter to grid
     */
    public void applyUpdatedFilter() {
        // Unlike refreshGrid this always refills, even inside runAndThenRefresh, and then notifies
        // the listener.
        fillGrid();
        if (m_listener != null)
            m_listener.reactOnGridFiltered();
    }

    protected PropertyFormatData findFormatData(String propertyName) {
        // Unknown properties get a fresh default PropertyFormatData, so callers never receive
        // null.
        PropertyFormatData result = m_propertyFormats.get(propertyName);
        if (result == null)
            result = new PropertyFormatData();
        return result;
    }

    protected ConfigurationColumn findConfigurationColumnForPropertyName(String propertyName) {
        // The first column with that property name wins; null when none matches.
        for (ConfigurationColumn cc : m_configuration.getColumns()) {
            if (ValueManager.checkIfStringsAreEqual(propertyName, cc.getPropertyName())) {
                return cc;
            }
        }
        return null;
    }

    /**
     * Hook run by MyGrid.initialize; empty here.
     */
    protected void performInitialGridSorting() {

    }

    private void loadPropertyFormatDataMap() {
        // For each column, explicit settings win over the format proposed for the property, or
        // over a string format when display-text conversion is on.
        m_propertyFormats.clear();
        PropertyFormatData defaultFormat = null;
        for (ConfigurationColumn column : m_configuration.getColumns()) {
            if(!checkIfColumnsProvidesDisplayTextConversion(column)) {
                defaultFormat = proposePropertyFormatData(column.getPropertyName());
            } else {
                defaultFormat = Util.instance().proposePropertyFormatDataString();
            }
            String format = column.getFormat();
            if (format == null)
                format = defaultFormat.getFormat();
            String formatmask = column.getFormatmask();
            if (formatmask == null)
                formatmask = defaultFormat.getFormatmask();
            String timezone = column.getTimezone();
            if (timezone == null)
                timezone = defaultFormat.getTimezone();
            String align = column.getAlign();
            if (align == null)
                align = defaultFormat.getAlign();
            // The proposed pixel width is taken only when the column has no explicit width;
            // otherwise -1 is stored.
            int pixelWidth = -1;
            String width = column.getWidth();
            if (width == null)
                pixelWidth = defaultFormat.getPixelWidth();
            m_propertyFormats.put(column.getPropertyName(), new PropertyFormatData(format, formatmask, align, timezone, pixelWidth));
        }
    }

    protected PropertyFormatData proposePropertyFormatData(String propertyName) {
        // Delegates to the shared Util singleton with the data class.
        return Util.instance().proposePropertyFormatData(m_dataClass, propertyName);
    }

    private POPUPMENUNode renderPopupMenu() {
        // The popup's content is the shared m_dynPopupContent, which GridItem.onRowPopupMenuLoad
        // hands to the listener for the clicked row.
        if (m_configuration.getWithPopupMenu()) {
            POPUPMENUNode result = new POPUPMENUNode() //
                    .setId("ROWPOPUP_" + m_instanceId);
            DYNAMICCONTENTNode dyn = new DYNAMICCONTENTNode() //
                    .setContentbinding(pbx("dynPopupContent"));
            result.addSubNode(dyn);
            return result;
        } else
            return null;
    }

    /* **************************************************************
     * Plugin creation
     ************************************************************** */
    protected void createPlugins() {
        // The factory's discrete-values plugin is stored per grid and used by
        // checkIfPropertyProvidesDiscreteValues and findDiscreteValuesForProperty.
        m_pluginDiscreteValues = PluginFactory.instance().instanceDiscreteValues();
    }

    /* **************************************************************
     * Support method for converting image column data into URLs
     ***************************************************************** */
    protected String convertImageByteArrayIntoImageURL(GridItem gridItem, String propertyName) {
        try {
            // The bytes are encoded as hex text wrapped in "/hex(" and ")"; a null value or any
            // read or cast failure gives EMPTYIMAGEURL.
            byte[] bytes = (byte[]) PojoManager.getPropertyValue(gridItem.getObject(), propertyName);
            if (bytes == null)
                return EMPTYIMAGEURL;
            else {
                return "/hex(" + ValueManager.encodeHexString(bytes) + ")";
            }
        } catch (Throwable t) {
            return EMPTYIMAGEURL;
        }
    }

    /* **************************************************************
     * Template methods for easy enhancements
     ************************************************************** */
    protected void processMultipleSortExecute(MyGrid myGrid, List<IFIXGRIDBinding.FIXGRIDSortInfo> currentSortInfo) {
        // Default sorts in memory; subclasses can override to sort elsewhere, and MyGrid restores
        // the top items afterwards either way.
        myGrid.processMultipleSortExecuteInMemory();
    }
}
