/*
 * A page-bean component that places item beans on a paint area according to a DOObjectMap. prepare
 * must run before the other operations: it stores the map and listener, builds one ObjectListItem
 * per map item and fills the paint-area popup menu. Each ObjectListItem asks the listener for its
 * page bean, and when rendering, items without a bean are removed from both the map and the list.
 * Drops, deletions, z-order changes and background changes edit the DOObjectMapItem objects in
 * place and mostly report through reactOnObjectMapChanged. In the layout editor preview, the
 * constructor loads a test map so the component can render without a caller.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.util.objectmap.DOObjectMap;
import org.daltenia.ccaddons.pbc.util.objectmap.DOObjectMapItem;
import org.daltenia.ccaddons.pbc.util.objectmap.ObjectMapLogic;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Pagebean component representing a map of components (referenced by a DOObjectMap).
 */
@CCGenClass(expressionBase="#{d.CCObjectMap}")
public class CCObjectMap extends PageBeanComponent implements Serializable
{

	public static interface IListener
	{
		
		public void reactOnObjectMapChanged( DOObjectMap objectMap );
		
		/**
		 * render drops any item for which this returns null, removing it from the map as well.
		 */
		public IPageBean createItemBean( DOObjectMap objectMap, DOObjectMapItem item, IItemUI itemUI );
		
		public void addItemsToPaintAreaPopupMenu( List<ComponentNode> subNodes );
		
		public void reactOnPaintAreaPopupMenuInvoked( BaseActionEventPopupMenuItem event );
		
	}
	
	public static interface IItemUI
	{
		
		public void pushItemToFront();
		
		public void pushItemToBack();
		
		public void setItemBackgroundColor( String backgroundColor );
		
	}
	
	/**
	 * Leaves only createItemBean abstract, so a subclass has to supply just the item beans.
	 */
	public static abstract class DefaultListener implements IListener
	{
		public void reactOnObjectMapChanged( DOObjectMap objectMap ) {};
		
		public void addItemsToPaintAreaPopupMenu( List<ComponentNode> subNodes ){};
		
		public void reactOnPaintAreaPopupMenuInvoked( BaseActionEventPopupMenuItem event ){};
	}
	
	/**
	 * Reads the outer m_listener and m_map, so instances can only be built after prepare has set
	 * them.
	 */
	public class ObjectListItem implements IItemUI, Serializable
	{
		boolean						i_selected;
		DOObjectMapItem				i_item;
		IPageBean					i_pageBean;
		
		public ObjectListItem(DOObjectMapItem item)
		{
			i_item = item;
			// The bean is created here, so m_listener must already be assigned; render and addItem
			// both run after prepare has done this.
			i_pageBean = m_listener.createItemBean(m_map, i_item, this);			
		}

		public IPageBean getPageBean()
		{
			return i_pageBean;
		}

		public String getBounds()
		{
			// Encodes x;y;width;height;z, e.g. "10;20;100;60;3".
			return i_item.getX() + ";" + i_item.getY() + ";" + i_item.getWidth() + ";" + i_item.getHeight() + ";" + i_item.getZ();
		}
		
		public void setBounds( String value )
		{
			// Only the first four values are applied, so z stays controlled by pushToFront and
			// pushToBack. The string needs at least four values. No change is reported here.
			int[] values = ValueManager.decodeStraighIntCSV(value);
			i_item.setX(values[0]);
			i_item.setY(values[1]);
			i_item.setWidth(values[2]);
			i_item.setHeight(values[3]);
		}
		
		public String getBackground()
		{
			return i_item.getBackground();
		}
		
		public void setBackground( String color )
		{
			i_item.setBackground(color);
			m_listener.reactOnObjectMapChanged(m_map);
		}

		public boolean getSelected()
		{
			return i_selected;
		}

		public void setSelected( boolean value )
		{
			i_selected = value;
		}
		
		public void onItemAction( ActionEvent event )
		{
			// setBounds sends no notification itself, so map changes from moves and resizes are
			// reported here when a flush event arrives.
			if (event instanceof BaseActionEventFlush)
			{
				m_listener.reactOnObjectMapChanged(m_map);				
			}
		}
		
		public void onPaneAction( ActionEvent event )
		{
			if (event instanceof BaseActionEventPopupMenuItem)
			{
				BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
				// Only these two commands are handled; any other menu command is ignored.
				if ("PUSHTOFRONT".equals(e.getCommand()))
					pushItemToFront();
				if ("PUSHTOBACK".equals(e.getCommand()))
					pushItemToBack();
			}
		}

		public void pushItemToFront()
		{
			pushToFront(this);
		}

		public void pushItemToBack()
		{
			pushToBack(this);
		}

		public void setItemBackgroundColor( String color )
		{
			i_item.setBackground(color);
			m_listener.reactOnObjectMapChanged(m_map);
		}
		
		
	}

	/**
	 * A percentage; getScaleFloat turns 150 into 1.5.
	 */
	int							m_scale                  = 100;

	private IListener			m_listener;
	
	List<ObjectListItem>		m_objectList 	= new ArrayList<ObjectListItem>();
	DOObjectMap					m_map;
	
	/**
	 * Prefix the drag info must carry; a drop sends "<prefix>:<id>".
	 */
	String						m_dropReceive = "CC_OBJECTMAPITEM_NEW";
	
	int							m_gridRaster = 5;
	
	boolean						m_enabled = true;
	
	/**
	 * Size used for items created by a drop.
	 */
	int							m_newItemWidth = 100;
	int							m_newItemHeight = 60;
	/**
	 * null leaves a new item's background at whatever DOObjectMapItem sets by default.
	 */
	String						m_newItemBackground = null;
	
	String						m_iconItemRemove		= "/org/daltenia/ccaddons/pbc/resources/delete_12x12.svg";
	String						m_backgroundItemRemove	= "#FFFFFF80";

	DYNAMICCONTENTBinding		m_paintAreaPopupMenu	= new DYNAMICCONTENTBinding();
	
	public CCObjectMap()
	{
		// Outside the preview, the component stays empty until a caller runs prepare.
		if (HttpSessionAccess.checkIfInLayoutEditorPreview())
			initWithinLayoutEditorPreview();		
	}
	
	/**
	 * Preparing test data if component gets tested within layout editor
	 */
	private void initWithinLayoutEditorPreview()
	{
		/*
		 * prepare test data 
		 */
		String xml = new ClassloaderReader(true).readUTF8File("org/daltenia/ccaddons/pbc/util/objectmap/TestObjectMap.xml", true);
		DOObjectMap map = ObjectMapLogic.unmarshalObjectMap(xml);
		prepare(map, new DefaultListener()
				{
					@Override
					public IPageBean createItemBean( DOObjectMap objectMap, DOObjectMapItem item, IItemUI itemUI )
					{
						CCLaunchPadInfoTile result = new CCLaunchPadInfoTile();
						result.setTitle(item.getId());
						result.setBackground("#C08080");
						return result;
					}
					
					@Override
					public void addItemsToPaintAreaPopupMenu( List<ComponentNode> subNodes )
					{
						subNodes.add(new MENUITEMNode().setText("Test item 1").setCommand("TEST1"));
						subNodes.add(new MENUITEMNode().setText("Test item 2").setCommand("TEST2"));
					}
					
					@Override
					public void reactOnPaintAreaPopupMenuInvoked( BaseActionEventPopupMenuItem event )
					{
						Statusbar.outputSuccessWithPopup(event.getCommand());
					}
				});
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCObjectMap}";
	}
	
	public void prepare( DOObjectMap map, IListener listener)
	{
		// Both must be assigned before render, because each ObjectListItem constructor calls
		// m_listener.createItemBean with m_map.
		m_map = map;
		m_listener = listener;
		render();
		renderPopupMenu();
	}
	
	public List<ObjectListItem> getObjectList()
	{
		return m_objectList;
	}

	public String getDropReceive()
	{
		// The page reads this value, so disabling withdraws the drop key while keeping the
		// configured one for when the component is re-enabled.
		if (m_enabled)
			return m_dropReceive;
		return null;
	}

	public void setDropReceive( String dropReceive )
	{
		m_dropReceive = dropReceive;
	}
	
	public void onPaintAreaAction( ActionEvent event )
	{
		if (event instanceof BaseActionEventDrop)
		{
			BaseActionEventDrop e = (BaseActionEventDrop) event;
			String dragInfo = e.getDragInfo();
			// With the default prefix, "CC_OBJECTMAPITEM_NEW:tile7" yields the id "tile7"; drag
			// info without the prefix and colon is ignored.
			if (dragInfo.startsWith(m_dropReceive+":"))
			{
				String id = dragInfo.substring(m_dropReceive.length()+1);
				// The new item's position is the drop pixel plus the drag delta.
				createNewItem(id, e.getPixelX()+e.getDeltaX(),e.getPixelY()+e.getDeltaY());
			}
		}
		else 
		if (event instanceof BaseActionEventPopupMenuItem)
		{
			BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
			m_listener.reactOnPaintAreaPopupMenuInvoked(e);		
		}
	}
	
	public DYNAMICCONTENTBinding getPaintAreaPopupMenu()
	{
		return m_paintAreaPopupMenu;
	}

	/**
	 * Gets scale factor of all items in that map
	 */
	public float getScaleFloat()
	{
		return ((float) m_scale) / 100.0f;
	}

	public int getScale()
	{
		return m_scale;
	}

	public void setScale( int value )
	{
		m_scale = value;
	}

	/**
	 * Raster on pane that controls the size of move and resize operations
	 */
	public int getGridRaster()
	{
		return m_gridRaster;
	}

	public void setGridRaster( int value )
	{
		m_gridRaster = value;
	}

	public boolean isEnabled()
	{
		return m_enabled;
	}

	public void setEnabled( boolean enabled )
	{
		m_enabled = enabled;
	}

	public int getNewItemWidth()
	{
		return m_newItemWidth;
	}

	public void setNewItemWidth( int newItemWidth )
	{
		m_newItemWidth = newItemWidth;
	}

	public int getNewItemHeight()
	{
		return m_newItemHeight;
	}

	public void setNewItemHeight( int newItemHeight )
	{
		m_newItemHeight = newItemHeight;
	}

	public String getNewItemBackground()
	{
		return m_newItemBackground;
	}

	public void setNewItemBackground( String newItemBackground )
	{
		m_newItemBackground = newItemBackground;
	}

	public String getIconItemRemove()
	{
		return m_iconItemRemove;
	}

	public void setIconItemRemove( String value )
	{
		m_iconItemRemove = value;
	}
	
	public String getBackgroundItemRemove()
	{
		return m_backgroundItemRemove;
	}

	public void setBackgroundItemRemove( String value )
	{
		m_backgroundItemRemove = value;
	}

	
	public void renderPopupMenu()
	{
		// The menu is rebuilt from scratch on each call, so call it again whenever the listener's
		// menu entries change.
		List<ComponentNode> subNodes = new ArrayList<>();
		m_listener.addItemsToPaintAreaPopupMenu(subNodes);
		m_paintAreaPopupMenu.setContentNodes( subNodes );
	}
	
	public void addItem( DOObjectMapItem item)
	{
		// The item goes into the map first and then gets its ObjectListItem, followed by a single
		// change notification.
		m_map.getItems().add(item);
		ObjectListItem oli = new ObjectListItem(item);
		m_objectList.add(oli);
		m_listener.reactOnObjectMapChanged(m_map);
	}
	
	public void deleteItem( DOObjectMapItem item)
	{
		m_map.getItems().remove(item);
		for (ObjectListItem oli : m_objectList)
		{
			// Matches by identity and removes only the first ObjectListItem that wraps the item;
			// break avoids modifying the list while iterating it.
			if (oli.i_item == item)
			{
				m_objectList.remove( oli );
				break;
			}
		}
		m_listener.reactOnObjectMapChanged(m_map);
	}
	
	public void deleteAllItemsWithId( String id )
	{
		// Walks backwards so removals do not shift indexes not yet visited. Unlike deleteItem, no
		// change notification is sent.
		for (int i=m_objectList.size()-1; i>=0; i--)
		{
			ObjectListItem oli = m_objectList.get(i);
			if (ValueManager.checkIfStringsAreEqual(id,oli.i_item.getId()))
				deleteObjectListItem(oli);
		}
	}
	
	public void pushToFront( ObjectListItem objectListItem )
	{
		int maxZ = findMaxZ();
		// With z values 0, 2 and 5 the item gets 6; on an empty list findMaxZ gives 0, so the item
		// gets 1.
		objectListItem.i_item.setZ(maxZ + 1);
		m_listener.reactOnObjectMapChanged(m_map);
	}
	
	public void pushToBack( ObjectListItem objectListItem )
	{
		int minZ = findMinZ();
		// If the lowest z is 3, the item gets 2. Otherwise every item is moved up one step first
		// so z never goes negative: for A0, B1 and C2, pushing C back gives A1, B2, C0.
		if (minZ > 0)
			objectListItem.i_item.setZ(minZ-1);
		else
		{
			for (ObjectListItem oli : m_objectList)
				oli.i_item.setZ(oli.i_item.getZ()+1);
			objectListItem.i_item.setZ(0);
		}
		m_listener.reactOnObjectMapChanged(m_map);
	}
	
	private int findMaxZ()
	{
		int result = 0;
		for (ObjectListItem oli : m_objectList)
		{
			if (oli.i_item.getZ() > result)
				result = oli.i_item.getZ();
		}		
		return result;
	}

	private int findMinZ()
	{
		// Integer.MAX_VALUE works as a "nothing found" marker; an empty list gives 0.
		int result = Integer.MAX_VALUE;
		for (ObjectListItem oli : m_objectList)
		{
			if (oli.i_item.getZ() < result)
				result = oli.i_item.getZ();
		}		
		if (result == Integer.MAX_VALUE)
			result = 0;
		return result;
	}
	
	private void render()
	{
		// Rebuilds from the map on each prepare, so no ObjectListItem from an earlier map remains.
		m_objectList.clear();
		for (DOObjectMapItem mi : m_map.getItems())
		{
			ObjectListItem oli = new ObjectListItem(mi);
			m_objectList.add(oli);
		}
		// Runs after all items are built, because a null bean is known only once createItemBean
		// has returned.
		removeAllItemsWithoutPageBean();
	}
	
	private void removeAllItemsWithoutPageBean()
	{
		// Walks backwards so deleting an entry does not skip the one after it.
		for (int i= m_objectList.size()-1; i >= 0; i--)
		{
			ObjectListItem oli = m_objectList.get(i);
			if (oli.i_pageBean == null)
				deleteObjectListItem(oli);
		}
	}
	
	private void createNewItem( String id, int x, int y )
	{
		DOObjectMapItem omi = new DOObjectMapItem();
		omi.setId(id);
		omi.setX(x);
		omi.setY(y);
		omi.setWidth(m_newItemWidth);
		omi.setHeight(m_newItemHeight);
		if (m_newItemBackground != null)
			omi.setBackground(m_newItemBackground);
		addItem(omi);		
	}
	
	private void deleteObjectListItem( ObjectListItem oli)
	{
		// Removes the item from both the map and the list so they stay in step; no notification is
		// sent here.
		this.m_map.getItems().remove(oli.i_item);
		this.m_objectList.remove(oli);
	}
	
}
