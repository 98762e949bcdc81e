/*
 * A list component that shows image, title and comment rows in a grid and passes the object behind
 * the chosen row to every registered listener. Each ListItemData is wrapped in a GridItem. The
 * grid's select and execute events go from that GridItem to the listener set. Static helpers build
 * a component, fill it and open it in a modal or modeless popup, then return the popup and bean
 * together. initialize and refreshList let the listeners fill the list through reactOnInitialize,
 * and clear tells them the selection is gone.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.elements.util.DefaultModelessPopupListener;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase="#{d.CCObjectListWithImage}")
public class CCObjectListWithImage extends PageBeanComponent implements ICCObjectList<CCObjectListWithImage>, Serializable, ICCInitialize
{

	/**
	 * Listeners pile up here: setListener adds to this set and nothing removes them, so every
	 * registered listener gets every event. Because this is a HashSet, the order in which
	 * listeners are called is not fixed.
	 */
	private Set<ICCObjectListListener>	m_listeners				= new HashSet<ICCObjectList.ICCObjectListListener>();

	/**
	 * Grid rows, one GridItem per ListItemData; clear, fillWithItems, addItem and both
	 * preselectItem methods all work on its item list.
	 */
	FIXGRIDListBinding<GridItem> m_grid  				 		= new FIXGRIDListBinding<GridItem>();
	String						 m_paneStyleVariant				= "default";
	String						 m_itemPaneBackgroundColor		= "#FFFFFF";
	boolean						 m_withImage					= true;
	String						 m_border;
	boolean						 m_singleClickExecute			= false;
	
	/**
	 * Data for one row; the setters return this, so calls can be chained, e.g. new
	 * ListItemData().setTitle("A").setObject(o).
	 */
	public static class ListItemData
	{
		String					i_image;
		String					i_title;
		String					i_comment;
		/**
		 * Never displayed; it is the value handed to listeners when the row is selected or
		 * executed.
		 */
		Object					i_object;
		
		public ListItemData()
		{
		}
		
		public ListItemData( String image, String title, String comment, Object object )
		{
			i_image = image;
			i_title = title;
			i_comment = comment;
			i_object = object;
		}

		public String getImage()
		{
			return i_image;
		}

		public ListItemData setImage( String image )
		{
			i_image = image;
			return this;
		}

		public String getTitle()
		{
			return i_title;
		}

		public ListItemData setTitle( String title )
		{
			i_title = title;
			return this;
		}

		public String getComment()
		{
			return i_comment;
		}

		public ListItemData setComment( String comment )
		{
			i_comment = comment;
			return this;
		}

		public Object getObject()
		{
			return i_object;
		}

		public ListItemData setObject( Object object )
		{
			i_object = object;
			return this;
		}

		
	}
	
	/**
	 * Non-static so that its row events can reach the owning component's listener set.
	 */
	public class GridItem extends FIXGRIDItem implements Serializable
	{
		ListItemData i_itemData;
		
		public GridItem( ListItemData itemData )
		{
			i_itemData = itemData;
		}

		public ListItemData getItemData()
		{
			return i_itemData;
		}

		public String getTitle()
		{
			return i_itemData.getTitle();
		}

		public String getComment()
		{
			return i_itemData.getComment();
		}

		public String getImage()
		{
			return i_itemData.getImage();
		}

		/**
		 * Passes the wrapped object, not the ListItemData, to each listener, so listeners get null
		 * if no object was set.
		 */
		public void onRowSelect()
		{
			for (ICCObjectListListener listener : m_listeners)
				listener.reactOnItemSelect(i_itemData.getObject());
		}

		public void onRowExecute()
		{
			for (ICCObjectListListener listener : m_listeners)
				listener.reactOnItemExecute(i_itemData.getObject());
		}
		
	}
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCObjectListWithImage}";
	}

	
	/**
	 * items must be non-null here, because fillWithItems iterates over it directly.
	 */
	public static ModalPopupReturn openAsModalPopup( IPageBean caller, String title, int width, int height, List<ListItemData> items )
	{
		if (caller == null)
		{
			throw new Error("called is null - caller must be passed!" );
		}
		CCObjectListWithImage ui = new CCObjectListWithImage();
		ui.fillWithItems(items);
		ModalPopup p = caller.openModalPopup(ui, title, width, height,new DefaultModalPopupListener (caller,ui));
		return new ModalPopupReturn(p,ui);
	}

	public static ModelessPopupReturn openAsModelessPopup( IPageBean caller, String title, int width, int height, List<ListItemData> items )
	{
		if (caller == null)
		{
			throw new Error("called is null - caller must be passed!" );
		}
		CCObjectListWithImage ui = new CCObjectListWithImage();
		// A null list opens an empty popup, which openValueHelpPopup relies on to fill the list
		// later.
		if (items != null)
			ui.fillWithItems(items);
		ModelessPopup p = caller.openModelessPopup(ui, title, width, height,new DefaultModelessPopupListener (caller,ui));
		return new ModelessPopupReturn(p,ui);
	}
	
	public static ModelessPopupReturn openValueHelpPopup( final IPageBean caller, int width, int height )
	{
		// The popup opens empty; the caller fills it afterwards through result.getBean().
		final ModelessPopupReturn result = openAsModelessPopup(caller, "", width, height, null );
		result.i_popup.setUndecorated(true);
		result.i_popup.setCloseonclickoutside(true);
		result.getBean().setListener(new DefaultCCObjectListListener<IPageBean>()
				{
					@Override
					public void reactOnItemExecute( Object item )
					{
						// Other listeners the caller adds also receive reactOnItemExecute, before
						// or after this one, since the set has no order.
						caller.closePopup(result.getBean());
					}
				});
		result.getBean().setBorder("#00000030");
		return result;
	}
	
	/**
	 * Holds the popup and its bean together so the caller can configure or fill the bean after the
	 * popup is open.
	 */
	public static class ModalPopupReturn
	{
		ModalPopup 				i_popup;
		CCObjectListWithImage	i_bean;
		
		public ModalPopupReturn( ModalPopup popup, CCObjectListWithImage bean )
		{
			i_popup = popup;
			i_bean = bean;
		}

		public ModalPopup getPopup()
		{
			return i_popup;
		}

		public CCObjectListWithImage getBean()
		{
			return i_bean;
		}
		
	}
	
	public static class ModelessPopupReturn
	{
		ModelessPopup 			i_popup;
		CCObjectListWithImage	i_bean;
		
		public ModelessPopupReturn( ModelessPopup popup, CCObjectListWithImage bean )
		{
			i_popup = popup;
			i_bean = bean;
		}

		public ModelessPopup getPopup()
		{
			return i_popup;
		}

		public CCObjectListWithImage getBean()
		{
			return i_bean;
		}
		
	}
	
	@Override
	public void setListener( ICCObjectListListener listener )
	{
		m_listeners.add(listener);
	}

	@Override
	public void initialize()
	{
		// Nothing is cleared first, so rows the listeners add are appended to any existing ones;
		// refreshList clears before asking.
		for (ICCObjectListListener listener : m_listeners)
			listener.reactOnInitialize(this);		
	}

	@Override
	public void refreshList()
	{
		// Clearing first stops listeners that repopulate through reactOnInitialize from appending
		// to stale rows.
		clear();
		for (ICCObjectListListener listener : m_listeners)
			listener.reactOnInitialize(this);		
	}

	public FIXGRIDListBinding<GridItem> getGrid()
	{
		return m_grid;
	}
	
	public void clear()
	{
		m_grid.getItems().clear();
		// With no rows left, no selection can remain, so the listeners are told it is cleared.
		for (ICCObjectListListener listener : m_listeners)
			listener.reactOnClearSelection();		
	}
	
	public void fillWithItems( List<ListItemData> items )
	{
		// Replaces any existing rows rather than appending to them; this also fires
		// reactOnClearSelection.
		clear();
		for (ListItemData item : items)
		{
			m_grid.getItems().add(new GridItem (item));
		}
	}
	
	public void addItem( ListItemData item )
	{
		m_grid.getItems().add(new GridItem (item));
	}

	public void preselectItem( int index )
	{
		// Deselection runs first, so an index outside 0..size-1 makes get throw only after the old
		// selection is already gone.
		m_grid.deselectCurrentSelection();
		m_grid.selectAndFocusItem(m_grid.getItems().get(index));
	}
	
	public void preselectItem( ListItemData item )
	{
		m_grid.deselectCurrentSelection();
		for (GridItem gridItem : m_grid.getItems())
		{
			// Compares by identity, so an equal but separate ListItemData does not match; if
			// nothing matches, no row stays selected.
			if (gridItem.getItemData() == item)
			{
				m_grid.selectAndFocusItem(gridItem);
				return;
			}
		}
	}
	
	@Override
	public void initializePageBean( Map<String, String> initData )
	{
		super.initializePageBean(initData);
		// Only keys that are present override a value, so missing keys keep the defaults or
		// earlier setter values.
		if( initData.containsKey( "paneStyleVariant" ) )
		{
			m_paneStyleVariant = initData.get( "paneStyleVariant" );
		}
		if( initData.containsKey( "itemPaneBackgroundColor" ) )
		{
			m_itemPaneBackgroundColor = initData.get( "itemPaneBackgroundColor" );
		}
	}


	public String getPaneStyleVariant()
	{
		return m_paneStyleVariant;
	}

	public void setPaneStyleVariant( String value )
	{
		m_paneStyleVariant = value;
	}

	public String getItemPaneBackgroundColor()
	{
		return m_itemPaneBackgroundColor;
	}

	public void setItemPaneBackgroundColor( String value )
	{
		m_itemPaneBackgroundColor = value;
	}

	public boolean getWithImage()
	{
		return m_withImage;
	}

	public void setWithImage( boolean value )
	{
		m_withImage = value;
	}

	public String getBorder()
	{
		return m_border;
	}

	public void setBorder( String value )
	{
		m_border = value;
	}

	public boolean getSingleClickExecute()
	{
		return m_singleClickExecute;
	}

	public void setSingleClickExecute( boolean value )
	{
		m_singleClickExecute = value;
	}
	
	
}
