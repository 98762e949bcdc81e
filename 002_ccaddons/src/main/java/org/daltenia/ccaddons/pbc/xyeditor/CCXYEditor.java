/*
 * Lays out a tree of IXYContent items as paint-area items and keeps one selection set that drives
 * moving, resizing, borders, stacking order and the align and nudge actions. prepare stores the
 * renderer, content list and listener, clears the selection and builds one PAINTAREAITEMNode per
 * item, recursing into children. Each node reads and writes its content through delegations that
 * consult the shared selection set and page margin whenever the page evaluates them. Bounds edits
 * coming back from the page are written to the content and reported through
 * IListener.reactOnContentUpdate, and selection flushes through reactOnSelected. The renderer
 * supplies one page bean per item, and beans implementing IContentPageBean receive a reference
 * back to this editor.
 */
package org.daltenia.ccaddons.pbc.xyeditor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.xyeditor.logic.IXYContent;
import org.daltenia.ccaddons.pbc.xyeditor.logic.IXYContentRenderer;
import org.daltenia.ccaddons.pbc.xyeditor.logic.XYLogic;
import org.daltenia.ccaddons.pbc.xyeditor.logic.XYMargin;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.BooleanDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringDelegation;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Editor available in the PBC package xyeditor.
 */
@CCGenClass(expressionBase = "#{d.CCXYEditor}")
public class CCXYEditor extends PageBeanComponent implements Serializable {

	/**
	 * Border style returned by the border binding for every selected item.
	 */
	private static String BORDER_SELECTED = "color:#800000;left:2;right:2;bottom:2;top:2";
	/**
	 * Stacking index given to selected items when m_moveSelectedToFront is set, so they are drawn
	 * above items whose own z is lower.
	 */
	private static int ZINDEX_SELECTED = 100000;

	/**
	 * Receives the flat node list built by render; the page displays these nodes.
	 */
	DYNAMICCONTENTBinding m_content = new DYNAMICCONTENTBinding();

	IXYContentRenderer m_xyContentRenderer;

	/**
	 * Top-level items; render and drillUpSizes walk this list, and children are reached through
	 * getChildren.
	 */
	List<IXYContent> m_xyContents;

	/**
	 * Zoom in percent; getScale turns it into a factor.
	 */
	int m_scalePercentage = 100;

	/**
	 * Selection shared by the node delegations, the align and move actions and the select methods,
	 * so a change in any of them shows on the next render.
	 */
	Set<IXYContent> m_selectedXYContents = new HashSet<IXYContent>();

	/**
	 * Draw command strings handed to the page for the left, header and body areas.
	 */
	String m_drawCommandsLeft = "grid(50,50,#00000030)";

	String m_drawCommandsHeader = "grid(50,50,#00000030)";

	String m_drawCommandsBody = "grid(10,10,#00000008);grid(100,100,#00000008)";

	/**
	 * Margin passed to XYLogic when converting positions between content and paint-area
	 * coordinates.
	 */
	XYMargin m_pageMargin = new XYMargin();

	int m_raster = 5;

	/**
	 * When false, a selected item is raised only one above its own z instead of to
	 * ZINDEX_SELECTED.
	 */
	boolean m_moveSelectedToFront = true;

	/**
	 * Read by XYSimpleContent to decide whether unselected items accept drops and get a tinted
	 * background.
	 */
	boolean m_dropOnlyOnSelectedContent = true;

	private IListener m_listener;

	public String getRootExpressionUsedInPage() {
		return "#{d.CCXYEditor}";
	}

	/**
	 * Must run before the page renders, since render and drillUpSizes iterate m_xyContents. The
	 * list is kept by reference, and nodes are rebuilt only by another prepare call, so items
	 * added to it later get no node until then.
	 */
	public void prepare(IXYContentRenderer xyContentRenderer, List<IXYContent> xyContents, IListener listener) {
		m_xyContentRenderer = xyContentRenderer;
		m_xyContents = xyContents;
		m_listener = listener;
		deselectAllXYContent();
		render();
	}

	/**
	 * Initialization of pagebean directly from page
	 */
	@Override
	public void initializePageBean(Map<String, String> attributes) {
		super.initializePageBean(attributes);
	}

	/**
	 * Getting config items directly from page
	 */
	@Override
	public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
		super.initializePageBeanConfigItems(configItems);
	}

	/**
	 * Before rendering method is processed "online" during rendering of page (calculate exp-binded properties) but before content elements
	 * call their own "onBeforeRendering" methods.
	 * 
	 * The method has therefore a dual purpose:
	 * 
	 * - complete the setup of a pagebean
	 * 
	 * - enable pagebeans to prepare or change data needed for online-rendering-lifecycle.
	 */
	@Override
	public void onBeforeRendering() {
	}

	public DYNAMICCONTENTBinding getContent() {
		return m_content;
	}

	/**
	 * True only when two or more items are selected.
	 */
	public boolean getAvailableMultiSelectionFunctions() {
		return m_selectedXYContents.size() > 1;
	}

	public int getScalePercentage() {
		return m_scalePercentage;
	}

	public void setScalePercentage(int scalePercentage) {
		m_scalePercentage = scalePercentage;
	}

	public boolean getMoveSelectedToFront() {
		return m_moveSelectedToFront;
	}

	public void setMoveSelectedToFront(boolean moveSelectedToFront) {
		m_moveSelectedToFront = moveSelectedToFront;
	}

	public boolean getDropOnlyOnSelectedContent() {
		return m_dropOnlyOnSelectedContent;
	}

	public void setDropOnlyOnSelectedContent(boolean dropOnlyOnSelectedContent) {
		m_dropOnlyOnSelectedContent = dropOnlyOnSelectedContent;
	}

	public List<IXYContent> getXyContents() {
		return m_xyContents;
	}

	public XYMargin getPageMargin() {
		return m_pageMargin;
	}

	public void setPageMargin(XYMargin pageMargin) {
		m_pageMargin = pageMargin;
	}

	public int getRaster() {
		return m_raster;
	}

	public void setRaster(int value) {
		m_raster = value;
	}

	/**
	 * For example 150 gives 1.5; 100 returns exactly 1 without dividing.
	 */
	public float getScale() {
		if (m_scalePercentage == 100) {
			return 1;
		}
		return ((float) m_scalePercentage / 100F);
	}

	/**
	 * Finds the largest right edge (x + width) in the selection, then moves each item so its right
	 * edge lands there. Example: x=10,w=20 and x=50,w=30 give maxX 80, so the first item moves to
	 * x=60. An empty selection changes nothing.
	 */
	public void onRightAlignAction(ActionEvent event) {
		int maxX = 0;
		for (IXYContent xyContent : m_selectedXYContents) {
			maxX = Math.max(maxX, xyContent.getX() + xyContent.getWidth());
		}
		for (IXYContent xyContent : m_selectedXYContents) {
			xyContent.setX(maxX - xyContent.getWidth());
		}
	}

	/**
	 * Moves every selected item to the smallest x in the selection. Nulls are removed first
	 * because getX would fail on them; an empty selection leaves minX unused.
	 */
	public void onLeftAlignAction(ActionEvent event) {
		int minX = Integer.MAX_VALUE;
		cleanNullsFromSelectedXYContents();
		for (IXYContent xyContent : m_selectedXYContents) {
			minX = Math.min(minX, xyContent.getX());
		}
		for (IXYContent xyContent : m_selectedXYContents) {
			xyContent.setX(minX);
		}
	}

	/**
	 * Same as left align, but on y.
	 */
	public void onTopAlignAction(ActionEvent event) {
		int minY = Integer.MAX_VALUE;
		cleanNullsFromSelectedXYContents();
		for (IXYContent xyContent : m_selectedXYContents) {
			minY = Math.min(minY, xyContent.getY());
		}
		for (IXYContent xyContent : m_selectedXYContents) {
			xyContent.setY(minY);
		}
	}

	/**
	 * Mirror of right align on the vertical axis: each item's bottom edge is set to the largest y
	 * + height.
	 */
	public void onBottomAlignAction(ActionEvent event) {
		int maxY = 0;
		for (IXYContent xyContent : m_selectedXYContents) {
			maxY = Math.max(maxY, xyContent.getY() + xyContent.getHeight());
		}
		for (IXYContent xyContent : m_selectedXYContents) {
			xyContent.setY(maxY - xyContent.getHeight());
		}
	}

	/**
	 * Steps are a fixed 3 units; moveSelectedElements keeps the result from going below 0.
	 */
	public void onMoveUp(ActionEvent event) {
		moveSelectedElements(0, -3);
	}

	public void onMoveDown(ActionEvent event) {
		moveSelectedElements(0, +3);
	}

	public void onMoveLeft(ActionEvent event) {
		moveSelectedElements(-3, 0);
	}

	public void onMoveRight(ActionEvent event) {
		moveSelectedElements(3, 0);
	}

	private void cleanNullsFromSelectedXYContents() {
		// A HashSet can hold one null entry; this removes it.
		m_selectedXYContents.remove(null);
	}

	/**
	 * Replaces the whole selection; passing null leaves it empty.
	 */
	public void selectXYContent(IXYContent content) {
		deselectAllXYContent();
		if (content != null) {
			m_selectedXYContents.add(content);
		}
	}

	/**
	 * Skips null entries; contents itself must not be null.
	 */
	public void selectXYContents(Set<IXYContent> contents) {
		deselectAllXYContent();
		for (IXYContent content : contents) {
			if (content != null) {
				m_selectedXYContents.add(content);
			}
		}
	}

	public void deselectAllXYContent() {
		m_selectedXYContents.clear();
	}

	/**
	 * Returns the live set, so callers' changes alter the editor's selection.
	 */
	public Set<IXYContent> getSelectedXYContent() {
		return m_selectedXYContents;
	}

	/**
	 * Hands each top-level item to XYLogic.drillUpSizes.
	 */
	public void drillUpSizes() {
		for (IXYContent xyContent : m_xyContents) {
			XYLogic.drillUpSizes(xyContent);
		}
	}

	public String getDrawCommandsLeft() {
		return m_drawCommandsLeft;
	}

	public void setDrawCommandsLeft(String value) {
		m_drawCommandsLeft = value;
	}

	public String getDrawCommandsHeader() {
		return m_drawCommandsHeader;
	}

	public void setDrawCommandsHeader(String value) {
		m_drawCommandsHeader = value;
	}

	public String getDrawCommandsBody() {
		return m_drawCommandsBody;
	}

	public void setDrawCommandsBody(String value) {
		m_drawCommandsBody = value;
	}

	/**
	 * Forwards to the listener when one is set; otherwise the call does nothing.
	 */
	public void notifyNewXMLElement(SimpleXMLElement parent, SimpleXMLElement newChild) {
		if (m_listener != null) {
			m_listener.reactOnNewXMLElement(parent, newChild);
		}
	}

	public boolean checkIfContentIsSelected(IXYContent content) {
		return m_selectedXYContents.contains(content);
	}

	/**
	 * Flattens the item tree depth-first, each parent's node before its children's, and replaces
	 * the content's nodes in one step.
	 */
	private void render() {
		List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
		for (IXYContent xyContent : m_xyContents) {
			createPAINTAREAITEMNode(nodes, xyContent);
		}
		m_content.setContentNodes(nodes);
	}

	/**
	 * Builds the node for one item and, recursively, for its children. Everything bound through
	 * delegations is evaluated when the page asks, so selection changes take effect without
	 * rebuilding; the plain set calls are fixed at build time.
	 */
	private PAINTAREAITEMNode createPAINTAREAITEMNode(final List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes, final IXYContent xyContent) {
		PAINTAREAITEMNode pin = new PAINTAREAITEMNode()
				.bindMovingenabled(new BooleanDelegation() {
					public Boolean getValue() {
						return checkIfContentCanBeMoved(xyContent);
					}
				})
				.bindResizingenabled(new BooleanDelegation() {
					public Boolean getValue() {
						return checkIfContentCanBeResized(xyContent);
					}
				})
				.setFlush(true)
				.setItemid(xyContent.getId())
				.setSelectionenabled(xyContent.getSelectionEnabled());
		// Without selection enabled no selected binding exists, so the page cannot change this
		// item's selection.
		if (xyContent.getSelectionEnabled()) {
			pin.bindSelected(new BooleanDelegation() {
				public Boolean getValue() {
					return m_selectedXYContents.contains(xyContent);
				}

				public void setValue(Boolean value) {
					if (Boolean.TRUE.equals(value)) {
						m_selectedXYContents.add(xyContent);
					} else {
						m_selectedXYContents.remove(xyContent);
					}
				}
			});
		}
		// Bounds travel as CSV "x,y,width,height,z". Position is converted with the page margin;
		// size is passed unchanged. Example: a selected item with z=3 and m_moveSelectedToFront
		// false is sent with z=4.
		pin.bindBounds(new StringDelegation() {
			public String getValue() {
				XYLogic.XYCoordinate xyc = XYLogic.calculateXYCoordinateFromContentToPaintArea(xyContent, m_pageMargin);
				int zIndex = xyContent.getZ();
				if (m_selectedXYContents.contains(xyContent)) {
					if (m_moveSelectedToFront) {
						zIndex = ZINDEX_SELECTED;
					} else {
						zIndex = zIndex + 1;
					}
				}
				return ValueManager.encodeCSV(new String[] { "" + xyc.getX(), "" + xyc.getY(), "" + xyContent.getWidth(), "" + xyContent.getHeight(), "" + zIndex });
			}

			// Expects at least four integers; any z value sent back is ignored. Only fields that
			// differ are set, and the listener is notified after every bounds write, even when
			// nothing changed.
			public void setValue(String value) {
				int[] ints = ValueManager.decodeStraightIntCSV(value);
				XYLogic.XYCoordinate xyc = XYLogic.calculateXYCoordinateFromPaintAreaToContent(ints[0], ints[1], xyContent, m_pageMargin);
				if (xyContent.getX() != xyc.getX()) {
					xyContent.setX(xyc.getX());
				}
				if (xyContent.getY() != xyc.getY()) {
					xyContent.setY(xyc.getY());
				}
				if (xyContent.getWidth() != ints[2]) {
					xyContent.setWidth(ints[2]);
				}
				if (xyContent.getHeight() != ints[3]) {
					xyContent.setHeight(ints[3]);
				}
				processUpdate();
			}
		});
		// Reports the selection to the listener only for flush events whose attribute info is
		// "selected", which the selected binding produces after updating the set.
		pin.bindActionListener(new IActionListenerDelegation() {
			public void onAction(ActionEvent event) {
				if (event instanceof BaseActionEventFlush) {
					BaseActionEventFlush e = (BaseActionEventFlush) event;
					if ("selected".equals(e.getFlushAttributeInfo())) {
						if (m_listener != null) {
							m_listener.reactOnSelected(m_selectedXYContents);
						}
					}
				}
			}
		});
		// Unselected items get null, so this binding supplies no border for them.
		pin.bindBorder(new StringDelegation() {
			public String getValue() {
				if (m_selectedXYContents.contains(xyContent)) {
					return BORDER_SELECTED;
				}
				return null;
			}
		});
		nodes.add(pin);
		// Child ids are joined with semicolons, e.g. "a;b;c"; with no children the connected ids
		// are never set.
		String connectedItemIds = null;
		for (IXYContent child : xyContent.getChildren()) {
			createPAINTAREAITEMNode(nodes, child);
			if (connectedItemIds == null) {
				connectedItemIds = child.getId();
			} else {
				connectedItemIds += ";" + child.getId();
			}
		}
		if (connectedItemIds != null) {
			pin.setConnecteditemids(connectedItemIds);
		}
		// render page bean or include
		IPageBean pageBeanContent = m_xyContentRenderer.renderContent(xyContent);
		if (pageBeanContent != null && pageBeanContent instanceof IContentPageBean) {
			((IContentPageBean) pageBeanContent).setXYEditor(this);
		}
		// Nesting the include node under the item node places the bean's content inside the
		// movable item.
		PAGEBEANINCLUDENode picn = new PAGEBEANINCLUDENode()
				.bindPagebeanbinding(pageBeanContent);
		pin.addSubNode(picn);
		return pin;
	}

	/**
	 * Only selected items whose position is not fixed can be dragged.
	 */
	protected Boolean checkIfContentCanBeMoved(IXYContent xyContent) {
		if (m_selectedXYContents.contains(xyContent) == false) {
			return false;
		}
		if (xyContent.getFixSizeAndPosition()) {
			return false;
		}
		return true;
	}

	/**
	 * Same rule as moving: selected and not fixed.
	 */
	protected boolean checkIfContentCanBeResized(IXYContent xyContent) {
		if (xyContent.getFixSizeAndPosition()) {
			return false;
		}
		if (m_selectedXYContents.contains(xyContent)) {
			return true;
		}
		return false;
	}

	/**
	 * Each axis is clamped at 0 on its own, with no upper bound. Example: x=1 moved by -3 becomes
	 * 0, not -2.
	 */
	private void moveSelectedElements(int deltaX, int deltaY) {
		for (IXYContent xyContent : m_selectedXYContents) {
			if (deltaX != 0) {
				int x = xyContent.getX();
				x = x + deltaX;
				if (x < 0) {
					x = 0;
				}
				xyContent.setX(x);
			}
			if (deltaY != 0) {
				int y = xyContent.getY();
				y = y + deltaY;
				if (y < 0) {
					y = 0;
				}
				xyContent.setY(y);
			}
		}
	}

	private void processUpdate() {
		if (m_listener != null) {
			m_listener.reactOnContentUpdate();
		}
	}

	/**
	 * Callbacks from the editor to its owner; Serializable because the editor keeps it in a field.
	 */
	public static interface IListener extends Serializable {

		public void reactOnSelected(Set<IXYContent> selectedContents);

		public void reactOnNewXMLElement(SimpleXMLElement parent, SimpleXMLElement newChild);

		public void reactOnContentUpdate();
	}

	/**
	 * Implemented by content page beans that need the editor, for example to query the selection.
	 */
	public static interface IContentPageBean {

		public void setXYEditor(CCXYEditor xyEditor);
	}
}
