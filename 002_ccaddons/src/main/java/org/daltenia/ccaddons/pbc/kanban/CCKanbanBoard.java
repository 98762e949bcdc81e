/*
 * Lays out a kanban board as a horizontal row of column panes, one per category, each embedding a
 * CCKanbanColumn page bean. addCategory wraps each category in a KanbanCategoryWrapper that holds
 * its column UI and animation state, and sets a dirty flag. onBeforeRendering rebuilds the node
 * tree into the dynamic content binding only while that flag is set. Columns report item moves
 * through one shared column listener that forwards to the optional board listener set by prepare,
 * and it allows every move when none is set. Dropping one column pane on another reorders the
 * wrappers, rerenders, notifies the listener and animates the moved column.
 */
package org.daltenia.ccaddons.pbc.kanban;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.CAPTUREANIMATORNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

@CCGenClass(expressionBase = "#{d.CCKanbanBoard}")
public class CCKanbanBoard extends PageBeanComponent implements Serializable {

	/**
	 * Inner rather than static so its constructor can call the board's overridable
	 * createKanbanColumn; page expressions such as wrappers[n].animationTrigger read its getters.
	 */
	public class KanbanCategoryWrapper implements Serializable {
		public KanbanCategory i_category;

		CCKanbanColumn i_columnUI;

		Trigger i_animationTrigger = new Trigger();

		/**
		 * Stays null until the column is moved by a drop; processPaneAction then sets it to
		 * "fogdark" just before firing the trigger.
		 */
		String i_animationType;

		public KanbanCategoryWrapper(KanbanCategory category) {
			i_columnUI = createKanbanColumn();
			i_category = category;
		}

		public KanbanCategory getCategory() {
			return i_category;
		}

		public CCKanbanColumn getColumnUI() {
			return i_columnUI;
		}

		public Trigger getAnimationTrigger() {
			return i_animationTrigger;
		}

		public String getAnimationType() {
			return i_animationType;
		}

	}

	/**
	 * Each callback comes in two forms: the shorter takes only source and target categories, the
	 * longer adds the target item and whether the dropped item lands in front of it.
	 */
	public interface IListener extends Serializable {
		boolean checkMove(KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory);

		void reactOnItemMoved(KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory);

		void reactOnCategoryMoved(KanbanCategory category);

		boolean checkMove(KanbanItem item, KanbanItem toItem, boolean inFront, KanbanCategory fromCategory, KanbanCategory toCategory);

		void reactOnItemMoved(KanbanItem item, KanbanItem toItem, boolean inFront, KanbanCategory fromCategory, KanbanCategory toCategory);
	}

	/**
	 * Permits every move and ignores all notifications; the positional overloads delegate to the
	 * category-only ones, so a subclass overriding just the short forms also covers positional
	 * drops.
	 */
	public static class DefaultListener implements IListener {

		@Override
		public boolean checkMove(KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory) {
			return true;
		}

		@Override
		public void reactOnItemMoved(KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory) {

		}

		@Override
		public void reactOnCategoryMoved(KanbanCategory category) {

		}

		@Override
		public boolean checkMove(KanbanItem item, KanbanItem toItem, boolean inFront, KanbanCategory fromCategory, KanbanCategory toCategory) {
			return checkMove(item, fromCategory, toCategory);
		}

		@Override
		public void reactOnItemMoved(KanbanItem item, KanbanItem toItem, boolean inFront, KanbanCategory fromCategory,
				KanbanCategory toCategory) {
			reactOnItemMoved(item, fromCategory, toCategory);
		}

	}

	List<KanbanCategory> m_categories = new ArrayList();

	/**
	 * List order is the displayed left-to-right column order, and an element's index is what the
	 * wrappers[n] page expressions built in renderCategories refer to.
	 */
	List<KanbanCategoryWrapper> m_wrappers = new ArrayList();

	/**
	 * Generated per instance and used to build the ids of the outer board pane and its row.
	 */
	private String m_uid = UniqueIdCreator.createId();

	private IListener m_listener;

	DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();

	/**
	 * Starts true so the first render builds the tree even with zero categories, giving an empty
	 * pane and row.
	 */
	boolean m_isDirty = true;

	CCKanbanColumn.IListener m_columnListener;

	String m_height;

	String m_width;

	String m_columnwidth = "100%;350;500";

	boolean m_avoidDragDropOfColumns = false;

	boolean m_avoidDragDropOfItemsBetweenColumns = false;

	public CCKanbanBoard() {
		// A single instance shared by every column; it reads m_listener at call time, so prepare
		// may be called before or after addCategory.
		m_columnListener = new CCKanbanColumn.IListener() {

			@Override
			public boolean checkIfDragDropOfItemsBetweenColumnsIsAvoided() {
				// Returns the live field, so a later setter call is seen by columns without
				// rerendering.
				return m_avoidDragDropOfItemsBetweenColumns;
			}

			@Override
			public void removeItem(KanbanItem item) {
				CCKanbanBoard.this.removeItem(item);
			}

			@Override
			public KanbanItem findKanbanItem(String uid) {
				return CCKanbanBoard.this.findKanbanItem(uid);
			}

			@Override
			public boolean checkMove(KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory) {
				if (m_listener != null) {
					return m_listener.checkMove(item, fromCategory, toCategory);
				}
				return true;
			}

			@Override
			public void reactOnMove(KanbanItem item, KanbanCategory fromCategory, KanbanCategory toCategory) {
				if (m_listener != null) {
					m_listener.reactOnItemMoved(item, fromCategory, toCategory);
				}
			}

			@Override
			public boolean checkMove(KanbanItem fromItem, KanbanItem toItem, boolean inFront, KanbanCategory fromCategory,
					KanbanCategory toCategory) {
				if (m_listener != null) {
					return m_listener.checkMove(fromItem, toItem, inFront, fromCategory, toCategory);
				}
				return true;
			}

			@Override
			public void reactOnMove(KanbanItem item, KanbanItem toItem, boolean inFront, KanbanCategory fromCategory,
					KanbanCategory toCategory) {
				if (m_listener != null) {
					m_listener.reactOnItemMoved(item, toItem, inFront, fromCategory, toCategory);
				}
			}

			@Override
			public KanbanCategory findKanbanCategory(String itemId) {
				return CCKanbanBoard.this.findKanbanCategory(itemId);
			}

		};

	}

	public String getRootExpressionUsedInPage() {
		return "#{d.CCKanbanBoard}";
	}

	/**
	 * A null listener is accepted: item checks then return true and move and category
	 * notifications are skipped.
	 */
	public void prepare(IListener listener) {
		m_listener = listener;
	}

	public String getHeight() {
		return m_height;
	}

	public void setHeight(String value) {
		m_height = value;
	}

	public String getWidth() {
		return m_width;
	}

	public void setWidth(String value) {
		m_width = value;
	}

	public boolean getAvoidDragDropOfColumns() {
		return m_avoidDragDropOfColumns;
	}

	public void setAvoidDragDropOfColumns(boolean avoidDragDropOfColumns) {
		m_avoidDragDropOfColumns = avoidDragDropOfColumns;
	}

	public boolean getAvoidDragDropOfItemsBetweenColumns() {
		return m_avoidDragDropOfItemsBetweenColumns;
	}

	public void setAvoidDragDropOfItemsBetweenColumns(boolean avoidDragDropOfItemsBetweenColumns) {
		m_avoidDragDropOfItemsBetweenColumns = avoidDragDropOfItemsBetweenColumns;
	}

	public String getColumnwidth() {
		return m_columnwidth;
	}

	public void setColumnwidth(String columnwidth) {
		m_columnwidth = columnwidth;
		// The width is copied into each column pane node when rendering, so the tree must be
		// rebuilt to apply it.
		m_isDirty = true;
	}

	@Override
	public void initializePageBean(Map<String, String> initData) {
		// Copies the string init parameters onto this bean before the base class initializes.
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
		super.initializePageBean(initData);
	}

	@Override
	public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
		super.initializePageBeanConfigItems(configItems);
	}

	@Override
	public void onBeforeRendering() {
		// Skips rebuilding the node tree on renders where nothing changed.
		if (m_isDirty)
			renderCategories();
	}

	public DYNAMICCONTENTBinding getDynContent() {
		return m_dynContent;
	}

	public List<KanbanCategoryWrapper> getWrappers() {
		return m_wrappers;
	}

	/**
	 * Appends the column at the right end; uids are not checked for duplicates, and findWrapper
	 * returns only the first match.
	 */
	public CCKanbanColumn addCategory(KanbanCategory category) {
		KanbanCategoryWrapper wrapper = createKanbanCategoryWrapper(category);
		// The column gets the shared listener before any render, so its drag and drop callbacks
		// reach this board.
		wrapper.getColumnUI().prepare(category, m_columnListener);
		m_wrappers.add(wrapper);
		m_isDirty = true;
		return wrapper.getColumnUI();
	}

	/**
	 * Hook for supplying a column subclass; the wrapper constructor calls it.
	 */
	protected CCKanbanColumn createKanbanColumn() {
		return new CCKanbanColumn();
	}

	protected KanbanCategoryWrapper createKanbanCategoryWrapper(KanbanCategory category) {
		return new KanbanCategoryWrapper(category);
	}

	private void renderCategories() {
		// Cleared first; processPaneAction sets the flag and calls this directly, so it always
		// ends false here.
		m_isDirty = false;
		// Holds a single outer pane containing one row; each category adds a pane with a capture
		// animator and an include of its column page bean.
		List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList();
		PANENode p = new PANENode()
				.setId(m_uid)
				.setStylevariant("ccaddons_kanbanboard")
				.setWidth("100%");
		l.add(p);
		ROWNode r = new ROWNode()
				.setId(m_uid + "_R")
				.setStylevariant("ccaddons_kanbanboardrow");
		p.addSubNode(r);
		// Tracks the wrapper's index in m_wrappers; for the third wrapper it yields
		// "wrappers[2].animationTrigger", which is why any reorder must rerender.
		int counter = 0;
		for (KanbanCategoryWrapper wrapper : m_wrappers) {
			String idBase = wrapper.getCategory().getUid();
			// Ids derive from the category uid, so a moved column keeps the same ids.
			PANENode p2 = new PANENode()
					.setId(idBase + "_P2")
					.setWidth(m_columnwidth)
					.setRowalignmenty("top")
					.setStylevariant("ccaddons_kanbanboardcolumnpane")
					.bindDragsend(new StringDelegation() {
						@Override
						public String getValue() {
							// Evaluated on each read, so toggling avoidDragDropOfColumns applies
							// at once; the sent value is the prefix plus uid that
							// processPaneAction strips to find the wrapper.
							if (!m_avoidDragDropOfColumns) {
								return "CCKANBANCATEGORY:" + wrapper.getCategory().getUid();
							}
							return null;
						}
					})
					.bindDropreceive(new StringDelegation() {
						@Override
						public String getValue() {
							// Also read per evaluation, so columns stop accepting category drops
							// as soon as the flag is set.
							if (!m_avoidDragDropOfColumns) {
								return "CCKANBANCATEGORY:horizontalsplit";
							}
							return null;
						}
					})
					.bindActionListener(new IActionListenerDelegation() {
						@Override
						public void onAction(ActionEvent event) {
							processPaneAction(wrapper, event);
						}
					});
			r.addSubNode(p2);
			CAPTUREANIMATORNode can = new CAPTUREANIMATORNode()
					.setId(idBase + "_CAN")
					.setTrigger(pbx("wrappers[" + counter + "].animationTrigger"))
					.setAnimateoncreation(true)
					.setAnimationtype(pbx("wrappers[" + counter + "].animationType"));
			p2.addSubNode(can);
			ROWPAGEBEANINCLUDENode rin = new ROWPAGEBEANINCLUDENode()
					.setId(idBase + "_RIN")
					.bindPagebeanbinding(wrapper.getColumnUI());
			p2.addSubNode(rin);
			counter++;
		}
		m_dynContent.setContentNodes(l);

	}

	protected void processPaneAction(KanbanCategoryWrapper wrapper, ActionEvent event) {
		if (event instanceof BaseActionEventDrop) {
			BaseActionEventDrop e = (BaseActionEventDrop) event;
			// Drops whose drag info lacks the category prefix are ignored here.
			if (e.getDragInfo().startsWith("CCKANBANCATEGORY:")) {
				String droppedId = e.getDragInfo().substring("CCKANBANCATEGORY:".length());
				KanbanCategoryWrapper fromWrapper = findWrapper(droppedId);
				// An unknown uid or a column dropped on itself leaves the order unchanged.
				if (fromWrapper == null || fromWrapper == wrapper)
					return;
				// Removing first shifts later indices: with [A,B,C], dropping A on C's right half
				// gives [B,C], index 1, then 2, and [B,C,A]; on the left half the result is
				// [B,A,C].
				m_wrappers.remove(fromWrapper);
				int index = m_wrappers.indexOf(wrapper);
				// dropping on the right half places the column behind the target column
				if (e.getPercentageHorizontal() >= 50)
					index++;
				m_wrappers.add(index, fromWrapper);

				m_isDirty = true;
				// Rerendered at once so each wrappers[n] expression points at the new position
				// before the listener and animation run.
				renderCategories();

				if (m_listener != null)
					m_listener.reactOnCategoryMoved(fromWrapper.getCategory());

				// The type is set before triggering so the animator reads the new value.
				fromWrapper.i_animationType = "fogdark";
				fromWrapper.getAnimationTrigger().trigger();
			}
		}
	}

	/**
	 * Linear search over category uids; returns null when none matches.
	 */
	private KanbanCategoryWrapper findWrapper(String droppedId) {
		for (KanbanCategoryWrapper wrapper : m_wrappers) {
			if (wrapper.getCategory().getUid().equals(droppedId))
				return wrapper;
		}
		return null;
	}

	/**
	 * Returns the category of the first column that reports holding the item, or null if none
	 * does.
	 */
	protected KanbanCategory findKanbanCategory(String itemId) {
		for (KanbanCategoryWrapper wrapper : m_wrappers) {
			KanbanItem item = wrapper.getColumnUI().findKanbanItem(itemId);
			if (item != null)
				return wrapper.getCategory();
		}
		return null;
	}

	/**
	 * Backs the column listener's findKanbanItem, so a column can resolve an item held by any
	 * column on the board.
	 */
	private KanbanItem findKanbanItem(String uid) {
		for (KanbanCategoryWrapper wrapper : m_wrappers) {
			KanbanItem item = wrapper.getColumnUI().findKanbanItem(uid);
			if (item != null)
				return item;
		}
		return null;
	}

	/**
	 * Asks every column to remove the item instead of only the one holding it.
	 */
	protected void removeItem(KanbanItem item) {
		for (KanbanCategoryWrapper wrapper : m_wrappers) {
			wrapper.getColumnUI().removeKanbanItem(item);
		}
	}

}
