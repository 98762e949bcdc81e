/*
 * Shows a list of id/text values as a checkbox grid in which the user marks several ids, with
 * optional search filtering, bulk selection buttons and selected-first ordering. Values enter
 * through addValue into both m_items, the master list in insertion order, and the grid binding.
 * sortGridItems rebuilds the grid's visible order from m_items. Each inner GridItem reads the
 * outer m_selectedIds and m_disabledIds sets, so checkbox toggles and bulk actions all edit one
 * shared set. After user actions on the selection, the registered IListener receives that live
 * set.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(
		expressionBase="#{d.CCMultiValueSelection}")

public class CCMultiValueSelection 
		extends PageBeanComponent
		implements Serializable,
        			IPageBeanComponentAsControlImplicitlyCreateInstance
{
	/**
	 * Render modes are compared as raw ints in the getters. With 0 the checkbox label carries the
	 * text; with any other value the text shows in a separate text pane column next to a narrow
	 * checkbox column.
	 */
	public final static int MODE_DEFAULT = 0;
	public final static int MODE_TEXTPANE = 1;
	
	public interface IListener
	{
		/**
		 * Receives the component's own selected-id set, not a copy, so later selection changes
		 * show up in it.
		 */
		public void reactOnSelectionUpdate(Set<String> ids);
	}
	
	/**
	 * One grid row. As a non-static inner class it reads the outer selection set, disabled set,
	 * render mode and search text, so its marked and enabled state lives in the component rather
	 * than in the item.
	 */
	public class GridItem
			extends FIXGRIDItem
			implements Serializable
	{
		String 		i_id;
		String 		i_text;
		String		i_tooltip;
		String		i_background;
		String		i_foreground;
		
		/**
		 * Set by sortGridItems when the item text matches the current search text; it drives the
		 * row background and onSelectAllFiltered.
		 */
		boolean		i_filtered = false;
		
		public String getText()
		{
			return i_text;
		}
		
		public String getCheckBoxText()
		{
			// In the default mode the checkbox label is the item text; in other modes the text
			// shows in the text pane column and the checkbox stays unlabeled.
			if (m_renderMode==0)
				return getText();
			else
				return null;
		}
		
		public boolean getEnabled()
		{
			return !m_disabledIds.contains(i_id);
		}
		
		public boolean getMarked()
		{
			return m_selectedIds.contains(i_id);
		}
		
		/**
		 * Only edits the shared selection set; re-sorting and notifying the listener happen in
		 * onMarkedAction.
		 */
		public void setMarked(boolean value)
		{
			if (value)
				m_selectedIds.add(i_id);
			else
				m_selectedIds.remove(i_id);
		}

	    /**
	     * Runs after a checkbox toggle. Unlike the bulk actions, it notifies the listener without
	     * checking whether anything changed.
	     */
	    public void onMarkedAction(ActionEvent event) 
	    {
	    	sortGridItems();
	    	if (m_listener!=null)
	    		m_listener.reactOnSelectionUpdate(m_selectedIds);
	    }
	    
	    /**
	     * Rows get no highlight while the search text is blank. Otherwise matching rows get the
	     * filtered color and the rest the non-filtered color, each wrapped as background(...).
	     */
	    public String getBgpaint()
	    {
	    	if (m_searchText==null || m_searchText.trim().length()==0)
	    		return null;
	    	if (i_filtered)
	    		return "background(" + m_backgroundColorFiltered + ")";
	    	else
	    		return "background(" + m_backgroundColorNonFiltered + ")";
	    }
	    
	    public String getBackground()
	    {
	    	return i_background;
	    }
	    
	    public String getForeground()
	    {
	    	return i_foreground;
	    }
	    
	    /**
	     * An explicit tooltip wins. Otherwise the default mode falls back to the text, and the
	     * text pane mode shows no tooltip.
	     */
	    public String getTooltip()
	    {
	    	if (i_tooltip!=null)
	    		return i_tooltip;
	    	if (m_renderMode==0)
	    		return i_text;
	    	else
	    		return null;
	    }
		
	}
	
	String		 	m_height="100%"; 
	String		 	m_width="100%";
	String			m_stylevariantFilterField;
	String			m_stylevariantButton;
	String			m_stylevariantFixgrid;
	String			m_stylevariantCheckbox;
	
	/**
	 * When true, sortGridItems moves marked items ahead of unmarked ones.
	 */
	boolean			m_selectedValuesAtTop = false;
	
	String			m_backgroundColorFiltered = null;
	/**
	 * Default color for rows that do not match a non-blank search text.
	 */
	String			m_backgroundColorNonFiltered = "#00000010";
	
	Long			m_filterFieldRequestFocus = null;
	
	String			m_hotkeyInvertSelection;
	String			m_hotkeySelectFiltered;
	String			m_hotkeyDeselectAll;
	String			m_hotkeySelectAll;
	
	/**
	 * Single listener: prepare replaces any earlier one, and null means nobody is notified.
	 */
	private IListener 				m_listener;
	/**
	 * Rows in their displayed order, rebuilt by sortGridItems; m_items keeps insertion order as
	 * the source for each rebuild.
	 */
	FIXGRIDListBinding<GridItem> 	m_grid = new FIXGRIDListBinding<GridItem>();
	List<GridItem>					m_items = new ArrayList<>();
	
	/**
	 * Ids currently marked. It may hold ids with no matching item, and setSelectedIds replaces it
	 * wholesale.
	 */
	Set<String>		m_selectedIds = new HashSet<String>();
	Set<String>		m_disabledIds = new HashSet<String>();
	
    boolean			m_availableButtonBar = false;
    boolean			m_availableFilterBar = false;
    boolean			m_availablePopupMenuButton = false;

    String			m_searchText;
    
    int				m_renderMode = MODE_DEFAULT;
	
	
	public String getRootExpressionUsedInPage() {
		return "#{d.CCMultiValueSelection}";
	}
	
	/**
	 * Creates a fresh component inside an undecorated modeless popup that closes on a click
	 * outside it. The instance is returned so the caller can fill it with prepare, addValue and
	 * setSelectedIds.
	 */
	static public CCMultiValueSelection openAsPopup(
			IPageBean caller,
			int width,
			int height)
	{
		CCMultiValueSelection result = new CCMultiValueSelection();
		ModelessPopup popup = caller.openModelessPopup(
				result, 
				"", 
				width,
				height,
				new DefaultModelessPopupListener(caller, result));
		popup.setUndecorated(true);
		popup.setCloseonclickoutside(true);
		
		return result;
	}
	
	/**
	 * Sets the listener that is informed about selection updates.
	 */
	public void prepare(
			IListener listener)
	{
		m_listener = listener;
	}

	/**
	 * Copies init data into matching bean properties through PojoManager, then sorts once so the
	 * grid order reflects the transferred settings.
	 */
	@Override
	public void initializePageBean(Map<String, String> initData) 
	{
		super.initializePageBean(initData);
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
		sortGridItems();
	}
	
	
	
	public int getRenderMode() 
	{
		return m_renderMode;
	}

	public void setRenderMode(int renderMode) 
	{
		m_renderMode = renderMode;
	}
	
	
	public void setAvailableButtonBar(boolean value) {
		m_availableButtonBar = value;
	}
	
	public boolean getAvailableButtonBar() {
		return m_availableButtonBar;
	}
	
	public boolean getAvailableFilterBar() {
		return m_availableFilterBar;
	}
	
	public void setAvailableFilterBar(boolean availableFilterBar)
	{
		this.m_availableFilterBar = availableFilterBar;
	}

	public boolean getAvailablePopupMenuButton() {
		return m_availablePopupMenuButton;
	}
	
	public void setAvailablePopupMenuButton(boolean value) {
		m_availablePopupMenuButton = value;
	}

	public String getStylevariantFilterField() 
	{
		return m_stylevariantFilterField;
	}

	public void setStylevariantFilterField(
			String stylevariantFilterField) 
	{
		this.m_stylevariantFilterField = stylevariantFilterField;
	}
	
	public String getStylevariantButton() {
		return m_stylevariantButton;
	}
	
	public void setStylevariantButton(String value) 
	{
		m_stylevariantButton = value;
	}
	
	public String getStylevariantFixgrid() {
		return m_stylevariantFixgrid;
	}
	
	public void setStylevariantFixgrid(String value) 
	{
		m_stylevariantFixgrid = value;
	}
	
	public String getStylevariantCheckbox() {
		return m_stylevariantCheckbox;
	}
	
	public void setStylevariantCheckbox(String value) 
	{
		m_stylevariantCheckbox = value;
	}

	
	public String getSearchText() 
	{
		return m_searchText;
	}
	
	public void setSearchText(String value) 
	{
		m_searchText = value;
	}

	public boolean getSelectedValuesAtTop() 
	{
		return m_selectedValuesAtTop;
	}

	/**
	 * Sorts with force, so switching the option off restores insertion order even when the filter
	 * bar is also off and an unforced sort would do nothing.
	 */
	public void setSelectedValuesAtTop(
			boolean selectedValuesAtTop) 
	{
		this.m_selectedValuesAtTop = selectedValuesAtTop;
		sortGridItems(true);
	}

	public String getHotkeyInvertSelection() {
		return m_hotkeyInvertSelection;
	}
	
	public void setHotkeyInvertSelection(String value) 
	{
		m_hotkeyInvertSelection = value;
	}
	
	public String getHotkeySelectFiltered() {
		return m_hotkeySelectFiltered;
	}
	
	public void setHotkeySelectFiltered(String value) 
	{
		m_hotkeySelectFiltered = value;
	}
	
	public String getHotkeyDeselectAll() {
		return m_hotkeyDeselectAll;
	}
	
	public void setHotkeyDeselectAll(String value) 
	{
		m_hotkeyDeselectAll = value;
	}
	
	public String getHotkeySelectAll() {
		return m_hotkeySelectAll;
	}
	
	public void setHotkeySelectAll(String value) 
	{
		m_hotkeySelectAll = value;
	}
	
	public String getBackgroundColorFiltered() 
	{
		return m_backgroundColorFiltered;
	}

	public void setBackgroundColorFiltered(
			String value) 
	{
		this.m_backgroundColorFiltered = value;
	}

	public String getBackgroundColorNonFiltered() 
	{
		return m_backgroundColorNonFiltered;
	}

	public void setBackgroundColorNonFiltered(
			String value) 
	{
		this.m_backgroundColorNonFiltered = value;
	}

	public String getHeight() {
		return m_height;
	}
	
	public void setHeight(String value) 
	{
		m_height = value;
	}
	
	public String getWidth() {
		return m_width;
	}
	
	public void setWidth(String value) 
	{
		m_width = value;
	}
	
	public Long getFilterFieldRequestFocus() 
	{
		return m_filterFieldRequestFocus;
	}

	public void setFilterFieldRequestFocus(
			Long value) 
	{
		this.m_filterFieldRequestFocus = value;
	}

	public FIXGRIDListBinding<GridItem> getGrid() 
	{
		return m_grid;
	}

	/**
	 * The default mode gives the checkbox column the full width; the text pane mode fixes it at
	 * CHECKBOXWIDTH_MODE_TEXTPANE, giving "30".
	 */
	public String getColWidthCheckbox()
	{
		if (m_renderMode==0)
			return "100%";
		else
			return "" + CHECKBOXWIDTH_MODE_TEXTPANE;
	}
	
	final static int CHECKBOXWIDTH_MODE_TEXTPANE = 30;
	
	public String getColWidthTextPane()
	{
		return "100%";
	}
	
	public boolean getRenderedColTextPane()
	{
		if (m_renderMode==0)
			return false;
		else
			return true;
	}
	
	public boolean getGridDynamicHeightSizing()
	{
		if (m_renderMode==0)
			return false;
		else
			return true;
	}
	
	/**
	 * Empties both item lists but keeps the selected and disabled id sets.
	 */
	public void clear()
	{
		m_grid.getItems().clear();
		m_items.clear();
	}
	
	/**
	 * New items are appended to the grid unsorted; sortGridItems applies selection and filter
	 * ordering.
	 */
	public void addValue(
			String id,
			String text)
	{
		GridItem gi = new GridItem();
		gi.i_id=id;
		gi.i_text=text;
		m_items.add(gi);
		m_grid.getItems().add(gi);
	}
	
	public void addValue(
			String id,
			String text,
			String background,
			String foreground)
	{
		GridItem gi = new GridItem();
		gi.i_id=id;
		gi.i_text=text;
		gi.i_background=background;
		gi.i_foreground=foreground;
		m_items.add(gi);
		m_grid.getItems().add(gi);
	}
	
	public void addValue(
			String id,
			String text,
			String background,
			String foreground,
			String tooltip)
	{
		GridItem gi = new GridItem();
		gi.i_id=id;
		gi.i_text=text;
		gi.i_background=background;
		gi.i_foreground=foreground;
		gi.i_tooltip=tooltip;
		m_items.add(gi);
		m_grid.getItems().add(gi);
	}

	/**
	 * Keeps the given set itself, so later marking edits the caller's set; null becomes an empty
	 * set. The listener is not notified.
	 */
	public void setSelectedIds(
			Set<String> selectedIds)
	{
		m_selectedIds = selectedIds;
		if (m_selectedIds==null)
			m_selectedIds = new HashSet<String>();
		sortGridItems();
	}

	public Set<String> getSelectedIds() 
	{
		return m_selectedIds;
	}

	/**
	 * Null becomes an empty set. Unlike setSelectedIds, this does not re-sort.
	 */
	public void setDisabledIds(
			Set<String> disabledIds)
	{
		m_disabledIds = disabledIds;
		if (m_disabledIds==null)
			m_disabledIds = new HashSet<String>();
	}

	
	/**
	 * Removes only enabled marked items, so disabled ones stay selected. The listener is called
	 * only if at least one id was removed.
	 */
	public void onDeselectAll(
			ActionEvent event)
	{
		boolean action = false;
		for (GridItem gi : m_grid.getItems())
		{
			if (!gi.getEnabled())
				continue;
			
			if (gi.getMarked())
			{
				action=true;
				m_selectedIds.remove(gi.i_id);
			}
		}
		sortGridItems();
		if (action)
			if (m_listener!=null)
				m_listener.reactOnSelectionUpdate(m_selectedIds);
	}
	
	public boolean getAvailableSelectAllFiltered()
	{
		if (!ValueManager.isEmpty(m_searchText))
			return true;
		return false;
	}
	
	/**
	 * Adds each enabled unmarked item and leaves disabled items unchanged. The listener runs only
	 * if something was added.
	 */
	public void onSelectAll(
			ActionEvent event)
	{
		boolean action = false;
		for (GridItem gi : m_grid.getItems())
		{
			if (!gi.getEnabled())
				continue;
			if (!gi.getMarked())
			{
				action=true;
				m_selectedIds.add(gi.i_id);
			}
		}
		sortGridItems();
		if (action)
			if (m_listener!=null)
				m_listener.reactOnSelectionUpdate(m_selectedIds);
	}
	
	/**
	 * Makes the selection of enabled items equal the filter result. With A matching and marked, B
	 * matching and unmarked, and C not matching but marked, B is added, C is removed and the
	 * listener fires.
	 */
	public void onSelectAllFiltered(
			ActionEvent event)
	{
		boolean action = false;
		for (GridItem gi : m_grid.getItems())
		{
			if (!gi.getEnabled())
				continue;
			if (gi.i_filtered)
			{
				if (!gi.getMarked())
				{
					action=true;
					m_selectedIds.add(gi.i_id);
				}
			}
			else
			{
				if (gi.getMarked())
				{
					action=true;
					m_selectedIds.remove(gi.i_id);
				}
			}
		}
		sortGridItems();
		if (action)
			if (m_listener!=null)
				m_listener.reactOnSelectionUpdate(m_selectedIds);
	}

	
	/**
	 * Any enabled item counts as a change, so the listener fires whenever at least one enabled
	 * item exists.
	 */
	public void onInvertSelection(
			ActionEvent event)
	{
		boolean action = false;
		for (GridItem gi : m_grid.getItems())
		{
			if (!gi.getEnabled())
				continue;
			action = true;
			if (!gi.getMarked())
				m_selectedIds.add(gi.i_id);
			else
				m_selectedIds.remove(gi.i_id);
		}
		sortGridItems();
		if (action)
			if (m_listener!=null)
				m_listener.reactOnSelectionUpdate(m_selectedIds);
	}
	
	/**
	 * A null search text becomes empty before re-sorting.
	 */
	public void onSearchTextAction(
			ActionEvent event)
	{
		if (m_searchText==null)
			m_searchText = "";
		sortGridItems();
	}
	
	public void sortGridItems()
	{
		sortGridItems(false);
	}
	
	/**
	 * Rebuilds the grid order from m_items in two passes: an optional selected-first ordering,
	 * then matching items ahead of non-matching ones. Each pass keeps relative order. Without
	 * force it does nothing unless selectedValuesAtTop or the filter bar is on.
	 */
	public void sortGridItems(
			boolean forced)
	{
		if (!forced && (!m_selectedValuesAtTop) && (!m_availableFilterBar))
			return;
		
		// Remembers the grid's Sbvalue and restores it after the rebuild so the view position is
		// kept.
		int currentSbvalue = m_grid.getSbvalue();
		
		m_grid.getItems().clear();
		
		List<GridItem> itemsCopy = new ArrayList<>(m_items);
		
		List<GridItem> orderedItems = null;
		if (m_selectedValuesAtTop)
		{
			// Selected items go in at a growing front index, so they keep their relative order
			// ahead of the unselected ones.
			orderedItems = new ArrayList<>();
			int indexSelected = 0;
			for (GridItem gi : itemsCopy)
			{
				if (gi.getMarked())
				{
					orderedItems.add(indexSelected, gi);
					indexSelected++;
				}
				else
				{
					orderedItems.add(gi);
				}
			}

		}
		else
			orderedItems = itemsCopy;
		
		int indexFilteredItems = 0;
		
		String searchText = m_searchText;
		if (searchText==null)
			searchText = "";
		// Both the search text and the item text are lower-cased, so matching ignores case.
		searchText = searchText.toLowerCase();
		
		// items matching the search text come first, the others are appended
		for (GridItem gi : orderedItems)
		{
			String itemText = gi.getText();
			if (itemText==null)
				itemText = "";
			itemText = itemText.toLowerCase();
			if (ValueManager.checkIfStringContainsTokenizedSearchString(itemText, searchText))
			{
				// Example: the ordered list A (no match), C (match), B (match) gives A, then C
				// inserted at 0 gives C, A, then B inserted at 1 gives C, B, A.
				m_grid.getItems().add(indexFilteredItems, gi);
				gi.i_filtered = true;
				indexFilteredItems++;
			}
			else
			{
				m_grid.getItems().add(m_grid.getItems().size(), gi);
				gi.i_filtered = false;	
			}
		}
		
		m_grid.setSbvalue(currentSbvalue);
	}
	
}
