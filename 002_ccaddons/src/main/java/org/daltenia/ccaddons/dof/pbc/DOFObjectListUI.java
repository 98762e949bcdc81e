/*
 * Builds and drives a grid that lists the objects of one object type inside a page bean. prepare
 * stores the collaborators, renders a component tree (pane, fixed grid, optional filter header
 * rows and search field) into a dynamic content binding when the object type changes, and then
 * refills the rows from the object list. Each row wraps one object and lazily creates a property
 * UI per property, and the rendered columns reach these through puis['id'] expressions. The filter
 * combo beans and the search field all work on the single m_filter object. Selection, execution,
 * filter and column-persistence events are passed to one optional listener, so prepare must run
 * before setExtension, addInstance or any grid rendering, because these read m_mode, m_objectType
 * and m_filter.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.pbc.formathelper.IFormatHelper;
import org.daltenia.ccaddons.dof.pbc.mode.IModeList;
import org.daltenia.ccaddons.dof.util.DOFProcessing;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.ccaddons.dof.util.DOFValueUtil;
import org.daltenia.jsfserver.elements.componentnodes.FIELDNode;
import org.daltenia.jsfserver.elements.componentnodes.FIXGRIDNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDCOLNode;
import org.daltenia.jsfserver.elements.componentnodes.GRIDHEADERNode;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANCOMPONENTNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * List UI of typed objects. 
 */
public class DOFObjectListUI extends PageBeanComponent
{
    /**
     * Receiver for row, filter and column events; every call site checks it for null, so a list
     * without a listener still works and simply reports nothing.
     */
    public interface IListener
    {
        public void reactOnInstanceExecute(DOFObject instance);

        public void reactOnInstanceSelect(DOFObject instance);

        public void reactOnFilterUpdate(DOFObjectFilter filter);
        
        public void reactOnColumnUpdate(DOFObjectListUI objectListUI);
    }

    IListener                      m_listener;

    IExtension                     m_extension;

    /**
     * Hook for adding own header cells and grid columns before and after the generated property
     * columns, and for attaching an extra object to each row. The header methods receive null when
     * filtering is disabled, because no filter header row exists then.
     */
    public interface IExtension
    {
        public void renderHeaderCellNodesAtBegin(GRIDHEADERNode gridHeader);

        public void renderHeaderCellNodesAtEnd(GRIDHEADERNode gridHeader);

        public void renderGridColumnNodesAtBegin(FIXGRIDNode fixGrid);

        public void renderGridColumnNodesAtEnd(FIXGRIDNode fixGrid);

        /**
         * Called from the GridItem constructor after the row's instance is set but before its
         * property UIs exist.
         */
        public Object getExtensionForGridItem(GridItem gridItem);

    }

    /**
     * Grid binding that loads no persisted column data and, on store, only notifies the listener,
     * passing the outer UI so the listener can read the column state.
     */
    public class MyGridBinding extends FIXGRIDListBinding<GridItem>
    {
        @Override
        protected void loadPersistentData(String bookmark,
                String persistenceId)
        {
        }

        @Override
        protected void storePersistentData(String bookmark,
                String persistenceId)
        {
            if (m_listener != null)
            {
                m_listener.reactOnColumnUpdate(DOFObjectListUI.this);
            }
        }
    }

    /**
     * One grid row. The extension object is fixed when the row is constructed, so a later
     * setExtension affects only rows created afterwards.
     */
    public class GridItem extends FIXGRIDItem
    {
        public GridItem(DOFObject instance)
        {
            // Assigned before the extension is asked, so getInstance already returns the object
            // inside getExtensionForGridItem.
            i_instance = instance;
            if (m_extension != null)
                i_extension = m_extension.getExtensionForGridItem(this);
        }

        DOFObject                 i_instance;
        Object i_extension;
        Map<String, DOFPropertyUI> i_puis               = null;

        /**
         * Built on first access and then cached. It holds one UI per property of the type,
         * including properties hidden in the grid, keyed by property id to match the puis['id']
         * bindings in renderContent. Whether input or label UIs are created is decided once here;
         * only the listener's getMode reads m_mode again on each call.
         */
        public Map<String, DOFPropertyUI> getPuis()
        {
            if (i_puis == null)
            {
                i_puis = new HashMap<String, DOFPropertyUI>();
                for (DOFPropertyType pt : m_objectType.getProperties())
                {
                    // A separate listener per cell. It gives the row's object, a mode derived from
                    // the list mode and the list's authorization, and ignores sequence and
                    // configuration requests, which have no meaning for a grid cell.
                    DOFPropertyUI.IListener listener = new DOFPropertyUI.IListener()
                    {
                        @Override
                        public DOFENUMEditMode getMode()
                        {
                            if (!m_mode.getItemsEditable())
                                return DOFENUMEditMode.READ;
                            return DOFENUMEditMode.EDIT;
                        };

                        @Override
                        public DOFObject getInstance()
                        {
                            return i_instance;
                        }

                        @Override
                        public void configureSequence(
                                String movedPropertyId,
                                String referencedProperty,
                                boolean moveToFront)
                        {
                        }

                        @Override
                        public void configure(DOFPropertyType propertyType)
                        {
                        }

                        // Read at call time, so it reflects the authorization set by the latest
                        // prepare.
                        @Override
                        public IDOFAuthorization.AuthorizationInfo getAuthorization()
                        {
                            return m_authorization;
                        }
                    };
                    DOFPropertyUI pui;
                    if (m_mode.getItemsEditable())
                    {
                        pui = DOFUtil.createPropertyUI(listener, pt);
                    } else
                    {
                        pui = DOFUtil.createPropertyLabelUI(listener, pt);
                    }
                    pui.setAsGridCell(true);
                    pui.setFormatHelper(m_formatHelper);
                    i_puis.put(pt.getId(), pui);
                }
                // Runs after all property UIs of the row exist, and only when items are editable,
                // so read-only lists never validate.
                if (m_mode.getItemsEditable())
                {
                    DOFProcessing.validate(i_instance);
                }
            }
            return i_puis;
        }

        @Override
        public void onRowSelect()
        {
            if (m_listener != null)
                m_listener.reactOnInstanceSelect(i_instance);
        }

        /**
         * Blocked only by this list's own edit mode, which is separate from
         * m_mode.getItemsEditable; the listener is not called in READ mode.
         */
        public void onRowExecute()
        {
            if (m_editMode == DOFENUMEditMode.READ)
                return;
            if (m_listener != null)
                m_listener.reactOnInstanceExecute(i_instance);
        }

        public Object getExtension()
        {
            return i_extension;
        }
        
        public DOFObject getInstance()
        {
            return i_instance;
        }
    }

    /**
     * Holds the component tree produced by renderContent; each render replaces the whole tree.
     */
    DYNAMICCONTENTBinding            m_content          = new DYNAMICCONTENTBinding();

    DOFObjectType                    m_objectType;

    List<DOFObject>                  m_doos;

    MyGridBinding                    m_grid             = new MyGridBinding();

    /**
     * Filled by renderContent under each visible property id and read by the page through
     * filterBeans['id'] bindings.
     */
    Map<String, DOFFilterComboUI>    m_filterBeans      = new HashMap<String, DOFFilterComboUI>();

    DOFObjectFilter                  m_filter;

    String                           m_textFilter;

    IDOFObjectPersistor              m_persistor;

    IFormatHelper                    m_formatHelper;

    IModeList                        m_mode;

    IDOFAuthorization.AuthorizationInfo m_authorization;
    
	/**
	 * Only consulted by GridItem.onRowExecute.
	 */
	DOFENUMEditMode                  m_editMode         = DOFENUMEditMode.EDIT;

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{PB}";
    }

    public DYNAMICCONTENTBinding getContent()
    {
        return m_content;
    }

    public FIXGRIDListBinding<GridItem> getGrid()
    {
        return m_grid;
    }

    public Map<String, DOFFilterComboUI> getFilterBeans()
    {
        return m_filterBeans;
    }

    /**
     * The existing-type check below keeps the grid layout, the filter and the filter beans when
     * the same type is shown again, so the current filtering survives a list refresh.
     */
    public void prepare(
            DOFObjectType objectType,
            List<DOFObject> doos,
            IModeList mode,
            IDOFObjectPersistor persistor,
            IFormatHelper formatHelper,
            IListener listener,
            IExtension extension)
    {
        m_listener = listener;
        m_doos = doos;
        m_mode = mode;
        m_persistor = persistor;
        m_formatHelper = formatHelper;
        m_extension = extension;
        // The grid layout and the filter its filter combo beans hold are only renewed when the
        // object type changes (by id); for the same type a new list, mode or filter is applied to
        // the existing layout. Note that a changed mode alone does not re-render height, scrollbar
        // or filter row.
        if (m_objectType == null || !m_objectType.getId().equals(objectType.getId()))
        {
        	// The filter must exist and the type must be set before rendering, because
        	// renderContent builds the filter beans on m_filter and reads m_objectType throughout.
        	m_filter = new DOFObjectFilter(objectType);
        	m_objectType = objectType;
        	renderContent(
                m_mode.getGridHeight(),
                m_mode.getGridSbVisibleAmount(),
                m_mode.getShowEmptyRows());
        }
        // Recomputed on every call, so rows built by fillGrid below pick up the current
        // authorization through their cell listeners.
        m_authorization = DOFUtil.createAuthorization().getAuthorizationForObjectType(m_objectType);
        fillGrid();
    }

    public IExtension getExtension()
    {
        return m_extension;
    }

    /**
     * Re-renders at once with the current mode, so prepare must have run. Rows already in the grid
     * keep the extension object they got at construction.
     */
    public void setExtension(IExtension extension)
    {
        m_extension = extension;
        renderContent(
                m_mode.getGridHeight(),
                m_mode.getGridSbVisibleAmount(),
                m_mode.getShowEmptyRows());
    }

    public DOFENUMEditMode getEditMode()
    {
        return m_editMode;
    }

    public void setEditMode(DOFENUMEditMode editMode)
    {
        m_editMode = editMode;
    }
    
    /**
     * Keeps the layout and filter and only replaces the rows.
     */
    public void updateList(List<DOFObject> doos)
    {
        m_doos = doos;
        fillGrid();
    }

    /**
     * Adds only a grid row; m_doos is not touched here, so a later fillGrid rebuilds rows from
     * m_doos alone.
     */
    public void addInstance(DOFObject instance)
    {
        m_grid.getItems().add(new GridItem(instance));
    }

    /**
     * Matches by reference, not equals, and removes only the first match; the loop stops right
     * after removal so it never goes on over the changed item list.
     */
    public void removeInstance(DOFObject instance)
    {
        for (GridItem gi : m_grid.getItems())
        {
            if (gi.i_instance == instance)
            {
                m_grid.getItems().remove(gi);
                break;
            }
        }
    }

    public DOFObject getSelectedInstance()
    {
        GridItem gi = m_grid.getSelectedItem();
        if (gi != null)
            return gi.i_instance;
        return null;
    }

    /**
     * Collected into a set, so a repeated object appears once, judged by DOFObject equals and
     * hashCode.
     */
    public Set<DOFObject> getSelectedInstances()
    {
        Set<DOFObject> result = new HashSet<DOFObject>();
        for (GridItem gi : m_grid.getSelectedItems())
        {
            result.add(gi.i_instance);
        }
        return result;
    }

    public DOFObjectFilter getFilter()
    {
        return m_filter;
    }

    /**
     * Copies into the existing m_filter instead of replacing it, because the filter combo beans
     * hold that reference; a new object would leave them editing a filter the list no longer
     * reports. A null argument changes nothing, and the listener is not notified.
     */
    public void takeOverFilter(DOFObjectFilter value)
    {
        if (value == null)
            return;
        m_filter.removePropertyFilterItemsAll();
        List<IDOFObjectFilterItem> items = value.getAllFilterItems();
        for (IDOFObjectFilterItem item : items)
            m_filter.addPropertyFilterItem(item.getPropertyType(), item);
        m_filter.setSortInfos(value.getSortInfos());
        m_filter.setColumnSequenceInfos(value.getColumnSequenceInfos());
        m_filter.setColumnSequenceExcludedInfos(value.getColumnSequenceExcludedInfos());
        m_filter.setColumnWidthInfos(value.getColumnWidthInfos());
        m_filter.setAllTextFilter(value.getAllTextFilter());
    }

    public String getAllTextFilter()
    {
        return m_filter.getAllTextFilter();
    }
    
    /**
     * Only stores the text; the listener hears of it through onAllTextFilterAction.
     */
    public void setAllTextFilter(String textFilter)
    {
        m_filter.setAllTextFilter(textFilter);
    }
    
    /**
     * Action of the search field, which flushes on a timer; the listener receives the whole
     * filter, not just the text.
     */
    public void onAllTextFilterAction(ActionEvent ae)
    {
        if (m_listener != null)
            m_listener.reactOnFilterUpdate(m_filter);
    }
    
    protected void renderContent(String height, int sbVisibleAmount, boolean showEmptyRows)
    {
        //panel
        PANENode panel = new PANENode().setWidth("100%");
        // Without a height neither the pane nor the grid gets an explicit height.
        if (height != null)
            panel.setHeight(height);
        //row
        ROWNode row = new ROWNode();
        panel.addSubNode(row);
        //grid
        FIXGRIDNode fx = new FIXGRIDNode()
            .setWidth("100%")
            .setSbvisibleamount(sbVisibleAmount)
            .setObjectbinding(pbx("grid"))
            .setDrawoddevenrows(true)
            .setSelectorcolumn("2")
            .setMultiselect(true)
            .setStylevariant("ccaddons_dofobjectlistui")
            .setPersistid(m_objectType.getId())
            .setFlushcolumnupdates(true);
        // Drag and drop is only switched off explicitly; otherwise the grid component's default
        // applies.
        if (!m_objectType.getGridColumnDragDropEnabled())
        	fx.setColumndragdropenabled(false); 
        row.addSubNode(fx);
        if (height != null)
            fx.setHeight("100%");
        // Both settings are applied only when empty rows are hidden; otherwise the component
        // defaults stay.
        if (!showEmptyRows)
        {
            fx.setHorizontalscrollmode("autowithresize");
            fx.setShowemptyrows(showEmptyRows);
        }
        //filter row (if required)
        GRIDHEADERNode gh = null;
        // Second header row, one pixel high, that receives one empty pane per cell of the filter
        // row.
        GRIDHEADERNode ghLine = null;
        if (m_mode.getEnabledFiltering())
        {
            gh = new GRIDHEADERNode().setAvoidexport(true);
            fx.addSubNode(gh);
            ghLine = new GRIDHEADERNode().setRowheight(1).setAvoidexport(true);
            fx.addSubNode(ghLine);
        }
        if (m_extension != null)
        {
            m_extension.renderHeaderCellNodesAtBegin(gh);
            m_extension.renderGridColumnNodesAtBegin(fx);
        }
        // This order sets the column order; only simple properties visible in the grid become
        // columns.
        List<DOFPropertyType> sortedPts = DOFUtil.getSortedPropertyTypes(m_objectType);
        for (DOFPropertyType pt : sortedPts)
        {
            if (!pt.checkIfSimpleProperty() || !pt.getVisibleInGrid())
                continue;
            String width = pt.getGridWidth();
            if (width == null)
                width = "100%;100";
            DOFValueUtil.FormatForPropertyResponse ffp = DOFValueUtil.getFormatForProperty(pt);
            // The sort reference resolves per row to the cell UI's value, and the property's
            // format, mask and time zone tell the grid how to compare it.
            GRIDCOLNode gc = new GRIDCOLNode().setWidth(width).setText(pt.getName())
                .setSortreference(".{puis['" + pt.getId() + "'].value}")
                .setSortreferenceformat(ffp.format)
                .setSortreferenceformatmask(ffp.formatMask)
                .setSortreferencetimezone(ffp.timeZone)
            	.setStylevariant("ccaddons_dofobjectlistui");
            if (!pt.getSortableInGrid())
            	gc.setSortenabled(false);
            if (!pt.getMoveableInGrid())
            	gc.setColumnmovingenabled(false);
            if (pt.getAlign() != null)
                gc.setAlign(pt.getAlign());
            fx.addSubNode(gc);
            PAGEBEANCOMPONENTNode pbc = new PAGEBEANCOMPONENTNode()
                .setPagebeanbinding(".{puis['" + pt.getId() + "']}");
            gc.addSubNode(pbc);
            if (gh != null)
            {
                //with filter
                PAGEBEANCOMPONENTNode filterNode = new PAGEBEANCOMPONENTNode()
                .setPagebeanbinding(pbx("filterBeans['" + pt.getId() + "']"));
                gh.addSubNode(filterNode);
                // Its listener ignores which property changed and always reports the full shared
                // filter.
                DOFFilterComboUI filterBean = new DOFFilterComboUI(m_filter, pt, m_persistor, new DOFFilterComboUI.IListener()
                {
                    @Override
                    public void reactOnFilterUpdate(DOFPropertyType pt)
                    {
                        if (m_listener != null)
                            m_listener.reactOnFilterUpdate(m_filter);
                    }                    
                });
                m_filterBeans.put(pt.getId(), filterBean);
            }
        }
        if (m_extension != null)
        {
            m_extension.renderHeaderCellNodesAtEnd(gh);
            m_extension.renderGridColumnNodesAtEnd(fx);
        }
        // Counted after the extension's end hooks, so extension header cells also get a line cell;
        // for example, three filter cells plus one extension cell give four panes.
        if (gh != null)
        {
            for (int i=0; i<gh.getSubNodes().size(); i++)
            {
                PANENode paneNode = new PANENode();
                ghLine.addSubNode(paneNode);
            }
        }
        //search line (if objectType permits it)
        if (m_mode.getEnabledFiltering() && DOFUtil.checkIfObjectTypeSupportsTextFilter(m_objectType))
        {
            ROWNode searchRow = new ROWNode();
            panel.addSubNode(searchRow);
            FIELDNode f = new FIELDNode().setWidth("100%")
                .setFlush(true)
                .setFlushtimer(1000)
                .setPlaceholder(getLit().get("placeholder_search"))
                .setBorder("color:#00000018;bottom:1")
                .setText(pbx("allTextFilter"))
                .setActionListener(pbx("onAllTextFilterAction"))
                .setStylevariant("ccaddons_dofobjectlistui_searchfield");
            searchRow.addSubNode(f);
        }
        //contentnode
        m_content.setContentNode(panel);
    }
    
    /**
     * Clears all rows and creates a new GridItem per object, so property UIs are rebuilt lazily
     * and earlier row state is dropped; an empty list gives an empty grid.
     */
    protected void fillGrid()
    {
        m_grid.getItems().clear();
        for (DOFObject doo : m_doos)
        {
            m_grid.getItems().add(new GridItem(doo));
        }
    }

}
