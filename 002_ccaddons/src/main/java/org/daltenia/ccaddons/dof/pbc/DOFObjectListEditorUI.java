/*
 * Shows the instances of one DOF object type in a grid, with a saved-filter menu, new and remove
 * icons and a modal detail editor. prepare must run first: it stores the type, instance list, mode
 * and persistor, and prepares a DOFObjectListUI whose callbacks send selection, execution, filter
 * and column changes back here. It then builds the filter menu, presets a default or last-used
 * filter and may run the first query. Filter changes go through refreshList, which queries the
 * persistor and pushes the filter's sort, sequence and width info onto the grid. Edits work on a
 * clone that is copied back only when the editor reports that the data was taken over.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterDataManager;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.pbc.formathelper.IFormatHelper;
import org.daltenia.ccaddons.dof.pbc.mode.IModeList;
import org.daltenia.ccaddons.dof.util.DOFLog;
import org.daltenia.ccaddons.dof.util.DOFProcessing;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.MENUSEPARATORNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDPersistence;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.jsfserver.util.fixgridpersistence.DefaultFIXGRIDPersistence;
import org.daltenia.jsfserver.util.fixgridpersistence.GridInfo;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;
import org.daltenia.util.log.CLog;

/**
 * Bound under the expression in the annotation; getRootExpressionUsedInPage returns the same
 * string.
 */
@CCGenClass(expressionBase="#{d.DOFObjectListEditorUI}")
public class DOFObjectListEditorUI 
    extends PageBeanComponent 
	implements
	    Serializable
{
	
	/**
	 * Outer listener; null is allowed and every callback checks it before use.
	 */
	private IListener m_listener;
	
	private IFormatHelper m_formatHelper;
	
	/**
	 * Non-null only while a detail popup opened by editInstance is showing; each way of closing it
	 * resets the field to null.
	 */
	DOFObjectEditorUI m_detailUI;
	
	DOFObjectListUI m_listUI;
	
	/**
	 * Height handed to the page; prepare sets it to 100% when the mode's grid height is a
	 * percentage.
	 */
	String m_height = "100%";
	
	DOFObjectType m_objectType;
	
	/**
	 * The list passed to prepare, or a new empty list when that was null; add and remove change
	 * this same list object.
	 */
	List<DOFObject> m_instances;
	
	/**
	 * READ hides the new and remove icons.
	 */
	DOFENUMEditMode m_editMode = DOFENUMEditMode.EDIT;
	
	boolean m_messageAreaVisible = false;
	
	String m_messageAreaText = null;
	
	DYNAMICCONTENTBinding m_dynamicMenuContent = new DYNAMICCONTENTBinding();
	
	IDOFObjectPersistor m_persistor = null;
				
	/**
	 * Null means no explicit setting, so getRenderVerticalTitle falls back to the object type.
	 */
	Boolean m_renderVerticalTitle = null;
	
    boolean m_renderIconRefresh = true;
    
    boolean m_renderIconColumns = true;
    
    boolean m_renderIconExport = true;
	
	/**
	 * Read by most render getters and null until prepare runs, so those getters need prepare to
	 * have been called.
	 */
	IModeList m_mode;
	
	/**
	 * Fetched per object type in prepare; decides whether the create and remove icons appear.
	 */
	IDOFAuthorization.AuthorizationInfo m_authorization;
	
	/**
	 * Name under which persistCurrentFilter saves and presetDefaultFilter reads the last list
	 * setup of the current user; set it before prepare for the preset to use it.
	 */
	String m_currentFilterName = "current";

	public String getRootExpressionUsedInPage() {
		return "#{d.DOFObjectListEditorUI}";
	}

	@Override
	protected String getLayoutPath() {
		// The layout file sits next to the class, e.g.
		// "org/daltenia/ccaddons/dof/pbc/DOFObjectListEditorUI.xml".
		String className = DOFObjectListEditorUI.class.getName();
		String result = className.replace('.', '/') + ".xml";
		return result;
	}
	
	/**
	 * Hook for subclasses; prepare calls it after m_objectType is set, so it sees the new type.
	 */
	protected IFormatHelper createFormatHelper ()
	{
		return DOFUtil.createFormatHelper( m_objectType);
	}
	

	public String getTitleBackground() {
		return StyleManager.getStyleValue("baseColor");
	}	
	
	public String getTitleForeground() {
		return StyleManager.getStyleValue("titlebarForeground");
	}	
	
	/**
	 * Same as the full prepare, without a list UI extension.
	 */
	public final void prepare(
			DOFObjectType objectType, 
			List<DOFObject> doos, 
			IModeList mode,
			IDOFObjectPersistor persistor,
			IListener listener)
	{
	  prepare( objectType, doos, mode, persistor, listener, null );
	}
	
	public final void prepare(
			DOFObjectType objectType, 
			List<DOFObject> doos, 
			IModeList mode,
			IDOFObjectPersistor persistor,
			IListener listener,
			DOFObjectListUI.IExtension listUIExtension)
	{
		// A null list is replaced by an empty one so that later add and remove calls have a list
		// to change.
		if (doos == null)
			doos = new ArrayList<DOFObject>();
		m_objectType = objectType;
		m_instances = doos;
		m_mode = mode;
		m_formatHelper = createFormatHelper();
		// Created on the first prepare and reused by later calls.
		if (m_listUI == null)
		{
			m_listUI = new DOFObjectListUI();
		}
		m_persistor = persistor;
		m_authorization = DOFUtil.createAuthorization().getAuthorizationForObjectType( m_objectType );
		m_listUI.prepare(
			objectType, 
			doos, 
			mode, 
			m_persistor,
			m_formatHelper,
			new DOFObjectListUI.IListener() {
				public void reactOnInstanceSelect(DOFObject instance)
				{
					if (m_listener != null)
						m_listener.reactOnInstanceSelect(instance);
				}
	
				// A listener returning true has handled the execution itself; otherwise the detail
				// editor opens on the existing instance, but only if the mode enables detail
				// selection.
				public void reactOnInstanceExecute(DOFObject instance) 
				{
					if (m_listener != null)
					{
						// listener can claim that he executes the selection himself
						boolean actionPerformed = m_listener.reactOnInstanceExecute(instance);
						if (actionPerformed)
							return;
					}
					if (m_mode.getEnabledDetailSelection())
					{
						editInstance( instance, false );
					}
				}
	
				// Requery first, then persist, so the saved setup matches what is shown, then
				// notify the outer listener.
				public void reactOnFilterUpdate(DOFObjectFilter filter)
				{
					updateListDueToFilterUpdate();
					persistCurrentFilter();
					if (m_listener != null)
						m_listener.reactOnFilterUpdate( filter );
				}
	
				public void reactOnColumnUpdate(DOFObjectListUI listUI) {
					persistCurrentFilter();
				}
				
			},
			listUIExtension
		);
		// The callbacks above read this field when they fire, so they reach the listener set here
		// even though it is assigned after the list UI is prepared.
		m_listener = listener;
		String gridHeight = mode.getGridHeight();
		if  (gridHeight != null && gridHeight.contains("%"))
		{
			m_height = "100%";
		}
		// Order matters: the menu reads the list UI's filter, and the preset replaces that filter
		// before fillInitialGridContent runs the first query with it.
		buildDynamicMenuContent();
		presetDefaultFilter();
		fillInitialGridContent();
	}
	
	public void setListener (IListener listener)
	{
		m_listener = listener;
	}
	
	public String getTitle ()
	{
		// Falls back to the type id when the type has no name.
		if (m_objectType.getName() != null)
			return m_objectType.getName();
		return m_objectType.getId();
	}
	
	public String getCurrentFilterName ()
	{
		return m_currentFilterName;
	}
	public void setCurrentFilterName (String currentFilterName)
	{
		m_currentFilterName = currentFilterName;
	}
	
	
	public void setEditMode (DOFENUMEditMode editMode)
	{
		m_editMode = editMode;
		m_listUI.setEditMode( editMode );
	}
	
	public boolean getWithHeader ()
	{
		return m_mode.getShowHeader();
	}
	
	public boolean getWithFooterLine ()
	{
		// The footer appears only if at least one edit icon renders and the mode asks for a
		// footer.
		if (!getRenderEditIcons())
			return false;
		return m_mode.getShowFooter();
	}
	
	public boolean getMessageAreaVisible ()
	{
		return m_messageAreaVisible;
	}
	public void setMessageAreaVisible (boolean value)
	{
		m_messageAreaVisible = value;
	}
	public String getMessageAreaText ()
	{
		return m_messageAreaText;
	}
	public void setMessageAreaText (String value)
	{
		m_messageAreaText = value;
	}
	
	
	public boolean getRenderVerticalTitle ()
	{
	  // An explicit setRenderVerticalTitle wins over the object type's setting.
	  if (m_renderVerticalTitle != null)
	    return m_renderVerticalTitle;
	  return m_objectType.getRenderVerticalTitleList();
	}
	public void setRenderVerticalTitle (boolean value)
	{
	  m_renderVerticalTitle = value;
	}

	
	public boolean getRemoveAvailable ()
	{
		// Looks at the grid's single selected item, while onRemoveAction works on the set of
		// selected instances.
		return m_listUI.getGrid().getSelectedItem() != null;
	}
	
	public boolean getRenderFilterMenu ()
	{
	  // The filter menu shares the refresh icon flag, so hiding the refresh icon also hides the
	  // filter menu.
	  if (!m_mode.getEnabledFiltering())
	    return false;
	  return m_renderIconRefresh;
	}
	
	public boolean getRenderIconRefresh ()
    {
      if (!m_mode.getEnabledFiltering())
        return false;
      return m_renderIconRefresh;
    }
    
    public void setRenderIconRefresh (boolean value)
    {
      m_renderIconRefresh = value;
    }
    
    public boolean isRenderIconColumns ()
    {
      return m_renderIconColumns;
    }
    public void setRenderIconColumns (boolean renderIconColumns)
    {
      m_renderIconColumns = renderIconColumns;
    }
    
    public boolean isRenderIconExport ()
    {
      return m_renderIconExport;
    }
    public void setRenderIconExport (boolean renderIconExport)
    {
      m_renderIconExport = renderIconExport;
    }
   
	public DOFObjectEditorUI getDetailUI ()
	{
		return m_detailUI;
	}
	
	public DOFObjectListUI getListUI ()
	{
		return m_listUI;
	}
	
	public String getHeight ()
	{
		return m_height;
	}
	
	public  DYNAMICCONTENTBinding getDynamicMenuContent ()
	{
	  return m_dynamicMenuContent;
	}
	
	public IModeList getMode ()
	{
		return m_mode;
	}
	
	public boolean getRenderIconNew ()
	{
	    // All three checks must pass: the mode enables creation, the edit mode is not READ, and
	    // authorization allows creating.
	    if (!m_mode.getEnabledCreation())
	      return false;
		if (m_editMode == DOFENUMEditMode.READ)
			return false;
		if (!m_authorization.isAllowedToCreate())
			return false;
		return true;
	}
	
	public boolean getRenderIconRemove ()
	{
	    // Same three-step check as getRenderIconNew, for removal.
	    if (!m_mode.getEnabledRemoval())
	        return false;
		if (m_editMode == DOFENUMEditMode.READ)
			return false;
		if (!m_authorization.isAllowedToRemove())
			return false;
		return true;
	}
	
	public boolean getRenderEditIcons ()
	{
	    return getRenderIconNew() || getRenderIconRemove();
	}
	
	public boolean getFilterDefined ()
	{
		DOFObjectFilter filter = m_listUI.getFilter();
		if (filter == null)
			return false;
		return true;
	}
	
	public void onFilterReapply (ActionEvent event)
	{
		refreshList(true);
	}
	
	public void onFilterClearAction (ActionEvent event)
	{
		// Clears the filter in place, which requires the list UI to have a filter; the list is
		// then requeried and the empty setup persisted.
		m_listUI.getFilter().removePropertyFilterItemsAll();
		m_listUI.getFilter().setAllTextFilter( null );
		updateListDueToFilterUpdate();
		persistCurrentFilter();
	}
	
	public void onFilterSaveAction (ActionEvent event)
	{
		// The grid layout is copied into the filter first so a saved filter keeps the column
		// setup.
		addCurrentGridFormatToFilter();
		final DOFFilterMgmt ui = new DOFFilterMgmt ();
		ui.prepare(m_listUI.getFilter(), new DOFFilterMgmt.IListener() {

			// Saving and cancelling both rebuild the menu so a newly saved filter shows up;
			// closing the popup by the user only closes it.
			public void reactOnSaved() {
				closePopup( ui );
				// update menu items
				buildDynamicMenuContent();
			}

			public void reactOnCancel() {
				closePopup( ui );
				// update menu items
				buildDynamicMenuContent();
			}
		});
		openModalPopup(ui, "Filter Management", 450, 600, new ModalPopup.IModalPopupListener () {

			public void reactOnPopupClosedByUser() {
				closePopup( ui );				
			}			
		});	
	}
	
	public void onRemoveAction (ActionEvent event)
	{
		// The selection is captured now; deletion happens only when the user answers yes, and an
		// empty or null selection returns without a question.
		final Set<DOFObject> instances = m_listUI.getSelectedInstances();
		if (instances == null || instances.size() == 0)
			return;
		
		YESNOPopup.createInstance( getLit().get( "delete_title"), getLit().get( "delete_question"), new YESNOPopup.IYesNoListener() {

			public void reactOnYes() {
				removeExecute( instances );				
			}

			public void reactOnNo() {
				
			}
			
		});
	}
	
	/**
	 * Each instance is removed through the persistor, then from the list UI and m_instances. A
	 * failure stops the loop, so earlier instances stay removed, the rest remain, and the error is
	 * logged and shown in the status bar.
	 */
	private void removeExecute (Set<DOFObject> instances)
	{
		try
		{
			for (DOFObject instance : instances)
			{
				DOFProcessing.remove( instance, m_persistor );
				m_listUI.removeInstance( instance );
				m_instances.remove( instance );
			}
			// Plural message for more than one instance, singular otherwise.
			if (instances.size() > 1)
				Statusbar.outputSuccess("Objects were removed");
			else
				Statusbar.outputSuccess("Object was removed");
		}
		catch (Throwable t)
		{
			DOFLog.L.log( DOFLog.LL_ERR, "", t );
			Statusbar.outputError( t.getMessage() );
		}
		
	}
	
	public void onAddAction (ActionEvent event)
	{
		// The new object is marked new; a listener returning true takes over creation, otherwise
		// the editor opens with newInstance true.
		DOFObject dob = new DOFObject( m_objectType );
		dob.setNew(true);
		boolean listenerResult = false;
		if (m_listener != null)
			listenerResult = m_listener.reactOnInstanceCreation( dob );
		if (!listenerResult)
			editInstance( dob, true );
	}
	
	/**
	 * The menu item reference holds scope and name as built in buildDynamicMenuContent: "ALL:open"
	 * reads the shared filter "open" with a null user, "MY:open" reads the current user's filter
	 * "open". Other references or a missing filter change nothing.
	 */
	public void onApplyFilterAction (ActionEvent event)
	{
		BaseActionEvent e = (BaseActionEvent) event;
		String ref = e.getSourceReference();
		if (ref == null)
			return;
		
		DOFObjectFilter filter = null;
		
		DOFObjectType objectType = m_listUI.getFilter().getObjectType();
		if (ref.startsWith("ALL:"))
		{
			String name = ref.substring("ALL:".length());
			filter = DOFUtil.createFilterDataManager().readFilter( objectType, null, name );
		}
		else if (ref.startsWith("MY:"))
		{
			String userName = UserAccessMgr.getCurrentUser();
			String name = ref.substring("MY:".length());
			filter = DOFUtil.createFilterDataManager().readFilter( objectType, userName, name );			
		}
		if (filter == null)
			return;
		
		m_listUI.takeOverFilter( filter );
		updateListDueToFilterUpdate();
	}	
	
	public DOFObjectFilter getFilter ()
	{
		return getListUI().getFilter();
	}
	
	public void updateListDueToFilterUpdate ()
	{
		refreshList(true);
	}
	
	public void onColumnConfigAction (ActionEvent event)
	{
	    m_listUI.getGrid().onEditColumnDetails( event );
	}
	
	public void onExportAction (ActionEvent event)
	{
	    m_listUI.getGrid().onOpenGridFunctions( event );
	}
	
	/**
	 * Clears the message area first so an old warning does not stay after a new query.
	 */
	protected void refreshList (boolean takeOverFilterColumns)
	{
		// read the list via the persistor
		DOFObjectFilter filter = m_listUI.getFilter();
		
		m_messageAreaText = null;
		m_messageAreaVisible = false;
		IDOFObjectPersistor pq = findPersistor();
		// Without a persistor the grid keeps its rows and only the column info below is applied.
		if (pq != null)
		{
			IDOFObjectPersistor.QueryResult qr = pq.executeQuery( m_objectType, filter );
			m_listUI.updateList( qr.getObjects() );
			// Warns when the query was cut off: a total count of 5000 with 200 objects returned
			// gives "Found 5000 items in the database. Only 200 items are displayed."
			if (qr.getTotalCount() > qr.getObjects().size())
			{
				m_messageAreaVisible = true;
				m_messageAreaText="Found ${totalCount} items in the database. Only ${displayedCount} items are displayed.\nPlease add some filter criteria.";
				m_messageAreaText = m_messageAreaText.replace("${totalCount}", ""+qr.getTotalCount());
				m_messageAreaText = m_messageAreaText.replace("${displayedCount}", ""+qr.getObjects().size());
			}
		}

        // distribute current filter settings to grid
		GridInfo gi = new GridInfo();
		// With false, an empty GridInfo is applied to the grid; with true, each of the filter's
		// four lists is copied if it is not null.
		if (takeOverFilterColumns)
		{
	        if (filter.getSortInfos() != null)
	            gi.getColumnSortInfos().addAll( filter.getSortInfos() );
	        if (filter.getColumnSequenceInfos() != null)
	            gi.getColumnSequenceInfos().addAll( filter.getColumnSequenceInfos() );
	        if (filter.getColumnSequenceExcludedInfos() != null)
	            gi.getColumnSequenceExcludedInfos().addAll( filter.getColumnSequenceExcludedInfos() );
	        if (filter.getColumnWidthInfos() != null)
	            gi.getColumnWidthInfos().addAll( filter.getColumnWidthInfos() );
		}
        DefaultFIXGRIDPersistence.applyPersistentInfoFromGridInfo( m_listUI.getGrid(), gi );
		
	}
	
	/**
	 * The editor works on a clone, so cancelling or closing the popup leaves the listed instance
	 * untouched.
	 */
	protected void editInstance (final DOFObject instance, final boolean newInstance)
	{
		final DOFObject clonedInstance = instance.createClone(); 
		
		DOFObjectUI dui = DOFUtil.createDetailUI( clonedInstance, m_persistor );
		
		m_detailUI = new DOFObjectEditorUI();
		m_detailUI.prepare( dui, new DOFObjectEditorUI.IListener() {

			public void reactOnTakenOver() {
				// update the data in the object that has been selected
				instance.takeOverData( clonedInstance );
				closePopup( m_detailUI );
				m_detailUI = null;
				
				// A new instance enters m_instances and the list UI only after takeover, so a
				// cancelled creation leaves nothing behind.
				if (newInstance)
				{
					m_instances.add( instance );
					m_listUI.addInstance( instance );
				}
				// Validation runs only when the mode makes items editable.
				if (m_mode.getItemsEditable())
					DOFProcessing.validate( instance );
			}

			public void reactOnCancel() {
				closePopup( m_detailUI );
				m_detailUI = null;
			}
			
		});	
		m_detailUI.setWithStatusbar(true);
		ModalPopup p = openModalPopup( 
			m_detailUI, 
			m_objectType.getName(), 
			instance.getObjectType().getScreenWidth(), 
			instance.getObjectType().getScreenHeight(), 
			new ModalPopup.IModalPopupListener () {
					public void reactOnPopupClosedByUser() {
						closePopup( m_detailUI );
						m_detailUI = null;
					}				
			}
		);
		// Centered; undecorated when the type renders a vertical title in the detail view, and
		// sizeable in that case.
		p.setLeftTopReferenceCentered();

		if (instance.getObjectType().getRenderVerticalTitleDetail())
		{
		    p.setUndecorated(true);
		}
		p.setSizeableIfUndecorated( true );
	}
	
	/**
	 * EDIT when the mode makes items editable, READ otherwise.
	 */
	private DOFENUMEditMode getListEditMode ()
	{
		if (m_mode.getItemsEditable())
			return DOFENUMEditMode.EDIT;
		else
			return DOFENUMEditMode.READ;
	}
	
	/**
	 * Does nothing without a filter, leaving earlier menu content in place. Shared filters come
	 * first, then the user's; e.g. two shared and one user filter give three items plus a
	 * separator.
	 */
	@SuppressWarnings("unchecked")
    private void buildDynamicMenuContent ()
	{
	  DOFObjectFilter filter = m_listUI.getFilter();
	  if (filter != null)
	  {
	    List<ROWDYNAMICCONTENTBinding.ComponentNode> menuItems = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
	    
	    IDOFObjectFilterDataManager fdm = DOFUtil.createFilterDataManager();
	    
	    // menu items: ALL filters written before
	    List<String> names = fdm.getFilterNamesAll( filter.getObjectType() );
	    for (String name : names)
	    {
	      // The "ALL:" prefix is what onApplyFilterAction parses to read a shared filter.
	      MENUITEMNode min = new MENUITEMNode ().setReference( "ALL:"+name ).setText(name).setActionListener( pbx("onApplyFilterAction") );
	      menuItems.add( min );
	    }
	    
	    // menu items: user filters written before
	    String userName = UserAccessMgr.getCurrentUser();
	    List<String> userNames = fdm.getFilterNamesByUser( filter.getObjectType(), userName );
	    for (String name : userNames)
	    {
	      // User filters are labelled "user / name" and carry the "MY:" prefix.
	      MENUITEMNode min = new MENUITEMNode ().setReference( "MY:"+name ).setText(userName + " / " + name).setActionListener( pbx("onApplyFilterAction") );
	      menuItems.add( min );
	    }
	    
	    // The separator is added only when there is at least one filter item.
	    if (menuItems.size() > 0)
	    {
    	    MENUSEPARATORNode sep = new MENUSEPARATORNode ();
	        menuItems.add( sep );
	    }
	  
	    m_dynamicMenuContent.setContentNodes( menuItems );
	  }	  
	}	
	
	/**
	 * An explicit persistor wins; otherwise one is created for the type on each call.
	 */
	private IDOFObjectPersistor findPersistor ()
	{
		if (m_persistor != null)
			return m_persistor;
		return DOFUtil.createPersistor( m_objectType ); 
	}
	
	/**
	 * Returns when there is no filter. Otherwise the filter's four lists, which must not be null
	 * here, are cleared and refilled from the grid's current column info, so the filter mirrors
	 * the grid; if no GridInfo comes back they stay empty.
	 */
	private void addCurrentGridFormatToFilter ()
	{
	    DOFObjectFilter filter = m_listUI.getFilter();
	    if (filter == null)
	        return;
	    
	    // clear sequence information in filter
	    filter.getSortInfos().clear();
	    filter.getColumnSequenceInfos().clear();
	    filter.getColumnSequenceExcludedInfos().clear();
	    filter.getColumnWidthInfos().clear();
	    
	    // read sequence information from grid and add it to the filter
	    FIXGRIDListBinding grid = m_listUI.getGrid();
        IFIXGRIDPersistence.PersistentInfo pi = grid.getCurrentColumWdithSequenceInfo();
        
        // write information regarding the grid into the object
        GridInfo gi = DefaultFIXGRIDPersistence.createGridInfo( grid, pi );

        if (gi != null)
        {
            if (gi.getColumnSequenceInfos() != null)
                filter.getColumnSequenceInfos().addAll( gi.getColumnSequenceInfos() );
            if (gi.getColumnSequenceExcludedInfos() != null)
                filter.getColumnSequenceExcludedInfos().addAll( gi.getColumnSequenceExcludedInfos() );
            if (gi.getColumnWidthInfos() != null)
                filter.getColumnWidthInfos().addAll( gi.getColumnWidthInfos() );
            if (gi.getColumnSortInfos() != null)
                filter.getSortInfos().addAll( gi.getColumnSortInfos() );
        }

	}	
	
	
	/**
	 * The user's default filter wins; only if there is none and the type keeps the current list
	 * setup is the last saved current filter read.
	 */
	private void presetDefaultFilter ()
	{ 
	    String userName = UserAccessMgr.getCurrentUser();
	    DOFObjectFilter filter = DOFUtil.createFilterDataManager().readDefaultFilter( m_objectType, userName ); 
	    if (filter == null && m_objectType.getKeepCurrentListConfiguration())
	    {
	        try
	        {
	            // Errors are swallowed because this filter may not have been saved yet; a null
	            // result leaves the list UI's filter unchanged.
	            filter = DOFUtil.createFilterDataManager().readFilter( m_objectType, userName, m_currentFilterName );
	        }
	        catch (Throwable t)
	        {
	            // no throw on this when reading non-existing ...
	        }
	    }
    	if (filter != null)
    	{
    	    m_listUI.takeOverFilter( filter );
    	}
	}
	
	private void fillInitialGridContent ()
	{
	    // The first query runs at prepare time only if the object type asks for it.
	    if (!m_objectType.getExecuteQueryAtStartup())
	        return;
	    updateListDueToFilterUpdate();
	}
	
	/**
	 * Saves only when the type keeps the current list setup, copying the grid layout into the
	 * filter first. If the filter setup is not kept, a copy without filter data is saved. Failures
	 * are logged at info level and not rethrown, so the calling action goes on.
	 */
	protected void persistCurrentFilter ()
	{
	    try
	    {
	        if (!m_objectType.getKeepCurrentListConfiguration())
	            return;
	        String userName = UserAccessMgr.getCurrentUser();
    	    IDOFObjectFilterDataManager fdm = DOFUtil.createFilterDataManager();
            addCurrentGridFormatToFilter();
            DOFObjectFilter filter = m_listUI.getFilter();
            if (!m_objectType.getKeepCurrentFilterConfiguration())
                filter = filter.createCopyWithoutFilterData( filter );
            fdm.saveFilter( filter, userName, m_currentFilterName );
	    }
	    catch (Throwable t)
	    {
	        CLog.L.log( CLog.LL_INF, "Problem persisting current filter.", t );
	    }
	}

	/**
	 * Select and filter update are notifications; execute and creation return true when the
	 * listener handled the event itself, which skips the default detail editor.
	 */
	public interface IListener
	{
		public void reactOnInstanceSelect (DOFObject instance);
		public boolean reactOnInstanceExecute (DOFObject instance);
		public boolean reactOnInstanceCreation (DOFObject instance);
		public void reactOnFilterUpdate (DOFObjectFilter filter);
	}
}
