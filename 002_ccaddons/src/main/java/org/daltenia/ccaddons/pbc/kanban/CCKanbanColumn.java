/*
 * Renders one kanban column as a component tree built in code, and handles drops onto its header
 * and its items. Items live in m_items; renderItems rebuilds a pane holding an optional category
 * header row and one row per item. Each item gets a KanbanItemWrapper whose position in m_wrappers
 * is built into page expressions such as "wrappers[2].dragsend". onBeforeRendering rebuilds only
 * while m_isDirty is set. A drop finds the dragged item here or through the IListener, lets the
 * listener veto moves between categories, reinserts the item, rerenders, starts animations, then
 * reports the move.
 */
package org.daltenia.ccaddons.pbc.kanban;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.CAPTUREANIMATORNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

@CCGenClass (expressionBase="#{d.CCKanbanColumn}")
public class CCKanbanColumn 
	extends PageBean
	implements Serializable
{
	// Callbacks that let the column reach items of other columns and let the owner veto or react
	// to moves; the column works with a null listener except in removeItem when the item is not in
	// this column.
	public interface	IListener
		extends				Serializable
	{
	//===== call backs depending on move status
		public boolean			checkIfDragDropOfItemsBetweenColumnsIsAvoided();
		public boolean			checkMove( KanbanItem item, KanbanCategory currentCategory, KanbanCategory newCategory );
		public boolean			checkMove( KanbanItem item, KanbanItem colDroppedItem, boolean insertBefore, KanbanCategory currentCategory, KanbanCategory newCategory );
	//===== call backs to find kanban items of other columns
		public KanbanItem       findKanbanItem( String kanbanItemId );
		public KanbanCategory 	findKanbanCategory( String kanbanItemId );
	//===== removal of a kanban item that belongs to another column
		public void				removeItem( KanbanItem kanbanItem );
	//===== reaction on move status
		public void   			reactOnMove( KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory );
		public void   			reactOnMove( KanbanItem item, KanbanItem colDroppedItem, boolean insertBefore, KanbanCategory currentCategory, KanbanCategory newCategory );
	}
	
	// Binding target for one item's row; as an inner class it reads the column's m_uid and
	// listener.
	public class KanbanItemWrapper
		implements Serializable
	{
		KanbanItem 				i_item;
		Trigger                 i_trigger = new Trigger();
		String 					i_animationType;
		
		public KanbanItemWrapper( KanbanItem item )
		{
			i_item = item;
		}
		public Trigger getTrigger()
		{
			return i_trigger;
		}
		public KanbanItem getItem()
		{
			return i_item;
		}
		
		public void onAction( ActionEvent event )
		{
			processItemAction( i_item, event );
		}
		/**
		 * When cross-column dragging is avoided the tag carries this column's id, so
		 * "CCKANBANITEM_abc:item7" matches only the drop handler of column abc; otherwise the
		 * plain "CCKANBANITEM:" prefix is accepted by every column.
		 */
		public String getDragsend()
		{
			if (!checkIfDragDropOfItemsBetweenColumnsIsAvoided())
				return "CCKANBANITEM:" + i_item.getUid();
			else
				return "CCKANBANITEM_" + m_uid + ":" + i_item.getUid();
		}
		/**
		 * Returns the receive key for the same mode as getDragsend, so a row accepts exactly the
		 * tags its own column sends.
		 */
		public String getDropreceive()
		{
			if (!checkIfDragDropOfItemsBetweenColumnsIsAvoided())
				return "CCKANBANITEM:verticalsplit";
			else
				return "CCKANBANITEM_" + m_uid + ":verticalsplit";
		}
		public String getAnimationType()
		{
			return i_animationType;
		}
	}

	private String 			m_uid = UniqueIdCreator.createId();
	private IListener 		m_listener;
	
	ROWDYNAMICCONTENTBinding  					m_dynContent = new ROWDYNAMICCONTENTBinding();
	// Starts true so that the first rendering builds the tree.
	boolean 									m_isDirty = true;
	
	KanbanCategory				m_category;
	List<KanbanItem>            m_items = new ArrayList<>();
	// Rebuilt alongside m_items on every render; each wrapper's position must equal the index
	// written into its row's expressions.
	List<KanbanItemWrapper>     m_wrappers = new ArrayList<>();
	
	@Override
	public String getPageName()
	{
		return "/org/daltenia/ccaddons/pbc/kanban/CCKanbanColumn.xml";
	}
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCKanbanColumn}";
	}
	
	// Marks the column dirty so the next rendering uses the new category and listener.
	public void prepare( KanbanCategory category, IListener listener )
	{
		m_category = category;
		m_listener = listener;
		m_isDirty = true;
	}
	
	public List<KanbanItemWrapper>  getWrappers()
	{
		return m_wrappers;
	}
	
	public void	addKanbanItem( KanbanItem item )
	{
		m_items.add( item );
		m_isDirty = true;
	}
	
	public void removeKanbanItem( KanbanItem item )
	{
		// Marks dirty only when something was actually removed, so removing an absent item costs
		// no rebuild.
		boolean result = m_items.remove( item );
		if (result)
			m_isDirty = true;
	}
	
	public List<KanbanItem> 	getKanbanItems()
	{
		return m_items;
	}

	public ROWDYNAMICCONTENTBinding getDynContent()
	{
		return m_dynContent;
	}
	
	@Override
	public void onBeforeRendering()
	{
		super.onBeforeRendering();
		if (m_isDirty)
			renderItems();
	}
	
	public KanbanItem 	findKanbanItem( String id )
	{
		for (KanbanItem item: m_items)
			if (item.getUid().equals( id ))
				return item;
		return null;
	}
	
	private void renderItems()
	{
		// Cleared first so the wrapper indices restart at 0 and line up with the new rows.
		m_wrappers.clear();
		
		PANENode pane = new PANENode()
				.setId( m_uid )
				.setRowdistance( 10 )
				.setWidth( "100%" );
		
		// The header row is built only when the category supplies a page bean.
		if (m_category.getPageBean() != null)
		{
			ROWNode catrow = new ROWNode()
					.setId( m_uid + "_CATROW" );
			pane.addSubNode( catrow );

			PANENode catpane = new PANENode()
					.setId( m_uid + "_CATPANE" )
					.setDropreceive(  "CCKANBANITEM" )
					.bindActionListener( new IActionListenerDelegation()
					{
						public void onAction( ActionEvent event )
						{
							processTitleAction( event );
						}
					})
					.setWidth( "100%" );
			catrow.addSubNode( catpane );
			
			ROWPAGEBEANINCLUDENode rincat = new ROWPAGEBEANINCLUDENode()
					.setAttributemacro( m_uid + "_RINCAT" )
					.bindPagebeanbinding( m_category.getPageBean() );
			catpane.addSubNode( rincat );
		}
		
		for (KanbanItem item: m_items)
		{
			KanbanItemWrapper wrapper = createKanbanItemWrapper( item );
			m_wrappers.add( wrapper );
			// Index of the wrapper just added; the third item gets 2, so its pane binds
			// "wrappers[2].onAction".
			int wrapperIndex = m_wrappers.size() - 1;
			
			ROWNode r = new ROWNode()
					.setId( item.getUid() + "_ROW" );
			pane.addSubNode( r );
			
			PANENode c = new PANENode()
					.setId( item.getUid() + "_PANE" )
					.setWidth( "100%" )
					.setStylevariant( "ccaddons_kanbanitem" )
					.setDragsend( pbx( "wrappers[" + wrapperIndex + "].dragsend" ))
					.setDropreceive( pbx( "wrappers[" + wrapperIndex + "].dropreceive" ))
					.setActionListener( pbx( "wrappers[" + wrapperIndex + "].onAction" ));
			r.addSubNode( c );
			
			CAPTUREANIMATORNode can = new CAPTUREANIMATORNode()
					.setId( item.getUid() + "_CAN" )
					.setTrigger( pbx( "wrappers[" + wrapperIndex + "].trigger" ))
					.setAnimationtype( pbx( "wrappers[" + wrapperIndex + "].animationType" ))
					.setAnimateoncreation( true );
			c.addSubNode( can );
			
			ROWPAGEBEANINCLUDENode rin = new ROWPAGEBEANINCLUDENode()
					.setId( item.getUid() + "_RIN" )
					.bindPagebeanbinding( item.getPageBean() );
			c.addSubNode( rin );
			
		}
		m_dynContent.setContentNode( pane );
		
		// Cleared only after the new content node is in place.
		m_isDirty = false;
	}
	
	// Overridable hook for subclasses that need their own wrapper type.
	protected KanbanItemWrapper createKanbanItemWrapper( KanbanItem item )
	{
		KanbanItemWrapper result = new KanbanItemWrapper( item );
		return result;
	}
	
	// Handles a drop onto the category header. Only tags with the plain "CCKANBANITEM:" prefix
	// pass, so column-specific "CCKANBANITEM_" tags are ignored here. The dropped item is moved to
	// index 0, the top of the column.
	protected void processTitleAction( ActionEvent event )
	{
		if (event instanceof BaseActionEventDrop)
		{
			BaseActionEventDrop e = (BaseActionEventDrop)event;
			if (e.getDragInfo().startsWith( "CCKANBANITEM:" ))
			{
				String droppedId = e.getDragInfo().substring( "CCKANBANITEM:".length() );
				KanbanItem droppedItem = findKanbanItemCrossColumns( droppedId );
				if (droppedItem != null)
				{
					KanbanCategory fromCategory = findKanbanCategoryCrossColumns( droppedId );
					if (m_listener != null)
					{
						// The listener is asked only when the category changes; reordering within
						// one category is never vetoed.
						if (fromCategory != m_category)
						{
							boolean ok = m_listener.checkMove( droppedItem, fromCategory, m_category );
							if (!ok)
								return;
						}
					}
	
					// Removing before inserting keeps an item that already lives in this column
					// from appearing twice.
					removeItem(droppedItem);
				
					m_items.add( 0, droppedItem );
				
					m_isDirty = true;
	
					// Renders at once instead of waiting for onBeforeRendering, so findWrapper
					// finds the new wrappers.
					renderItems();
				
					KanbanItemWrapper wrapper = findWrapper( droppedId );
					if (wrapper != null)
					{
						wrapper.i_animationType = "fogdark";
						wrapper.getTrigger().trigger(); 	
					}
	
					if (m_listener != null)
						m_listener.reactOnMove( droppedItem, fromCategory, m_category);
	
				}
			}
		}
	}

	// Handles a drop onto an item's row. A drop of an item onto itself does nothing; otherwise the
	// dropped item goes just before or after the target.
	protected void processItemAction( KanbanItem targetItem, ActionEvent event )
	{
		if (event instanceof BaseActionEventDrop)
		{
			BaseActionEventDrop e = (BaseActionEventDrop)event;
			if (e.getDragInfo().startsWith( "CCKANBANITEM:" ) || e.getDragInfo().startsWith( "CCKANBANITEM_" + m_uid + ":" ))
			{
				// The id is everything after the first colon, which covers both tag forms:
				// "CCKANBANITEM_abc:item7" gives "item7".
				int colIndex = e.getDragInfo().indexOf( ':' );
				String droppedId = e.getDragInfo().substring( colIndex +1 );
				if (droppedId.equals( targetItem.getUid() ))
					return;
				
				KanbanItem droppedItem = findKanbanItemCrossColumns( droppedId );
				if (droppedItem != null)
				{
					// A drop in the upper half inserts before the target: 30 percent means before,
					// 50 or more means after.
					boolean inFront = e.getPercentageVertical() < 50;

					KanbanCategory fromCategory = findKanbanCategoryCrossColumns( droppedId );
					if (m_listener != null)
					{
						if (fromCategory != m_category)
						{
							boolean ok = m_listener.checkMove( droppedItem, targetItem, inFront, fromCategory, m_category );
							if (!ok)
								return;
						}
					}
	
					removeItem(droppedItem);
				
					// The index is read after removal, so shifts in the same column are already
					// counted: with [A,B,C], dropping A below C removes A to give [B,C], C is at
					// 1, after makes 2, result [B,C,A].
					int insertIndex = m_items.indexOf( targetItem );
					if (!inFront)
						insertIndex++;
					
					m_items.add( insertIndex, droppedItem );
				
					m_isDirty = true;
	
					renderItems();
				
					KanbanItemWrapper wrapper = findWrapper( droppedId );
					if (wrapper != null)
					{
						wrapper.i_animationType = "fogdark";
						wrapper.getTrigger().trigger(); 	
					}
	
					// The target row gets the lighter animation so the dropped and the target rows
					// can be told apart.
					wrapper = findWrapper( targetItem.getUid() );
					if (wrapper != null)
					{
						wrapper.i_animationType = "foglight";
						wrapper.getTrigger().trigger(); 	
					}
					
					if (m_listener != null)
						m_listener.reactOnMove( droppedItem, targetItem, inFront, fromCategory, m_category);
				}
			}
		}
	}

	// Checks this column first and asks the listener only for items held elsewhere; returns null
	// when neither knows the id.
	private KanbanCategory findKanbanCategoryCrossColumns(String itemId)
	{
		if (findKanbanItem( itemId ) != null)
			return m_category;
		if (m_listener != null)
			return m_listener.findKanbanCategory( itemId );
		return null;
	}

	private KanbanItem findKanbanItemCrossColumns(String id)
	{
		KanbanItem result = findKanbanItem( id );
		if (result != null)
			return result;
		if (m_listener != null)
			return m_listener.findKanbanItem( id );
		return null;
	}

	// Items not in this column are removed through the listener, so m_listener must be set for
	// moves that cross columns.
	private void removeItem(KanbanItem droppedItem)
	{
		if (m_items.contains( droppedItem ))
			m_items.remove( droppedItem );
		else
			m_listener.removeItem( droppedItem );
	}
	
	private KanbanItemWrapper findWrapper( String droppedId )
	{
		for (KanbanItemWrapper wrapper: m_wrappers)
			if (wrapper.getItem().getUid().equals( droppedId ))
				return wrapper;
		return null;
	}
	
	// A null listener means dragging between columns is allowed.
	private boolean checkIfDragDropOfItemsBetweenColumnsIsAvoided()
	{
		if (m_listener == null)
			return false;
		return m_listener.checkIfDragDropOfItemsBetweenColumnsIsAvoided();
	}
	
}
