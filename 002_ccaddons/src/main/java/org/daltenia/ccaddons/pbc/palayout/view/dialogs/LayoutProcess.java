/*
 * Lays out a matrix of net elements on a paint area as movable items joined by arrowed lines, and
 * serves the bean properties those items bind to. prepare stores the matrix and an optional
 * listener, then renderMatrix rebuilds the ElementUI and LineUI lists and hands new component
 * nodes to m_dynContent. Each node reads its data through expressions indexed into elementUIs or
 * lineUIs, so list order must match those indices. Item sizes, embedded page beans and line texts
 * come from the listener. Moving or resizing an item recalculates every line, and selection state
 * is read at getter time to colour items and lines.
 */
package org.daltenia.ccaddons.pbc.palayout.view.dialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElement;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElementMatrix;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElementMatrixRow;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANCOMPONENTNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREALINEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventPaintAreaItemMoveResize;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Page bean component laying out a net element matrix as paint area items
 * connected by lines.
 */
@CCGenClass (expressionBase="#{d.LayoutProcess}")
public class LayoutProcess 

  extends PageBeanComponent 

  implements Serializable {

	// Fixed grid cell size and gaps; an item's own size comes from the listener and is centred in
	// its cell. In vertical layout the column pitch is 50 + 150 = 200 and the row pitch 100 + 70 =
	// 170.
	static final int ELEMENT_WIDTH = 150;
	static final int ELEMENT_HEIGHT = 70;
	static final int ELEMENT_HDISTANCE = 50;
	static final int ELEMENT_VDISTANCE = 100;
	static final String ELEMENT_BACKGROUND = "#00000000";
	static final String ELEMENT_BACKGROUND_SELECTED = "#ffc000";
	static final String ELEMENT_BACKGROUND_CONNECTED_FROM = "#00008020";
	static final String ELEMENT_BACKGROUND_CONNECTED_TO = "#00800020";
	static final String ELEMENT_BORDER = "#C0C0C0";
	static final String ELEMENT_BORDER_SELECTED = "#800000";
	
	// Line routing offsets along the flow direction: the first bend sits LINE_STARTDIST past the
	// start and the last LINE_ENDDIST short of the end. Side detours run half a cell plus
	// LINE_XDISTANCEUP, or plus LINE_XDISTANCEDOWN when the target lies back against the flow.
	static final int LINE_STARTDIST = 20;
	static final int LINE_ENDDIST = 20;
	static final int LINE_XDISTANCEUP = 20;
	static final int LINE_XDISTANCEDOWN = 30;
	static final String LINE_COLOR = "#000000";
	static final String LINE_COLOR_SELECTEDIN = "#008000";
	static final String LINE_COLOR_SELECTEDOUT = "#000080";
	static final String LINE_TEXT_BACKGROUND = "#FFFFFFA0";
	
	// Incremented by each LineUI as it is built and never reset by renderMatrix, so line ids stay
	// unique within this instance across re-renders while list indices restart at zero.
	private int m_lineIdCounter = 0;
	
	
	//===========================================================================
	//===========================================================================
	// external API helper classes
	//===========================================================================
	//===========================================================================
	
	public static interface IListener {
		/**
		 * Both sizes are centred in the fixed ELEMENT_WIDTH by ELEMENT_HEIGHT cell; the offset
		 * uses integer division, so a width of 145 gives (150 - 145) / 2 = 2.
		 */
		int getWidthForElement(NetElement element);
		int getHeightForElement(NetElement element);
		/**
		 * Called once per non-null element on each renderMatrix; the returned bean is embedded in
		 * that element's item.
		 */
		IPageBean getPageBeanForElement(NetElement element);
		/**
		 * Queried afresh on every LineUI.getLineText call rather than cached.
		 */
		String getLineText(NetElement fromElement, NetElement leadingtoElement);
	}
	
	// Gives every element one full cell, a fresh RendererStep without a drop listener, and no line
	// text.
	public static class DefaultListener implements IListener {

		@Override
		public int getWidthForElement(NetElement element) {
			return ELEMENT_WIDTH;
		}

		@Override
		public int getHeightForElement(NetElement element) {
			return ELEMENT_HEIGHT;
		}

		@Override
		public IPageBean getPageBeanForElement(NetElement element) {
			RendererStep rendererStep = new RendererStep();
			rendererStep.prepare(element, null);
			return rendererStep;
		}

		@Override
		public String getLineText(NetElement fromElement, NetElement leadingtoElement) {
			return null;
		}
		
	}
	
	
	//===========================================================================
	//===========================================================================
	// member variables
	//===========================================================================
	//===========================================================================
	
	private IListener m_listener;

	// Its content nodes are replaced as a whole on each renderMatrix.
	DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();
	
	NetElementMatrix m_matrix;

	// Position in this list is the index used in the elementUIs[...] expressions, so it must only
	// be filled in renderElements order.
	List<ElementUI> m_elementUIs = new ArrayList<ElementUI>();
	// Keyed by element uuid so lines can find the item of a target element; an element whose uuid
	// appears twice keeps only the UI put last.
	Map<String,ElementUI> m_elementUIsMap = new HashMap<String, ElementUI>();
	List<LineUI> m_lineUIs = new ArrayList<LineUI>();
	
	// Fired by every ElementUI action through clone2Navigator.
	Trigger m_triggerCloneIntoNavigator = new Trigger();

	boolean m_renderedBackToDefault = true;
	
	// Percent form of m_scale for the slider; the two are synchronised only by onScaleAction and
	// onSliderScaleAction.
	int m_sliderScale = 100;
	
	//===========================================================================
	//===========================================================================
	// public stuff
	//===========================================================================
	//===========================================================================

	public LayoutProcess() {
		m_listener = new DefaultListener();
	}
	
	// Returns 1 if a selected other element lists this one among its to-elements, -1 if among its
	// from-elements, else 0. The first selected UI in list order that matches decides, and the
	// to-check runs before the from-check, so an element linked both ways to that UI yields 1.
	public int checkIfElementsIsConnectedToSelectedElements(NetElement element) {
		for (ElementUI elementUI : m_elementUIs) {
			if (elementUI.getElement() != element && elementUI.getSelected()==true) {
				if (elementUI.getElement().getToElements().contains(element)) {
					return 1;
				}
				if (elementUI.getElement().getFromElements().contains(element)) {
					return -1;
				}
			}
		}
		return 0;
	}
	
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.LayoutProcess}";
	}

	// Single selection: exactly the UIs holding this element become selected. Passing an element
	// that was not laid out, or null, deselects all, since every UI holds a non-null element.
	public void selectNetElement(NetElement newElement) {
		for (ElementUI ui : m_elementUIs) {
			if (ui.getElement() == newElement) {
				ui.setSelected(true);
			} else {
				ui.setSelected(false);
			}
		}
	}
	
	// Read while placing items and routing lines, so it must be set before prepare or be followed
	// by renderMatrix.
	boolean m_orientationVertical = true;

	public void prepareOrientationVertical() {
		m_orientationVertical = true;
	}
	
	public void prepareOrientationHorizontal() {
		m_orientationVertical = false;
	}

	// Renders at once, so the matrix must be non-null; a null listener keeps the current one,
	// initially DefaultListener.
	public void prepare(NetElementMatrix matrix, IListener listener) {
		m_matrix = matrix;
		if (listener != null) {
			m_listener = listener;
		}
		renderMatrix();
	}

	public DYNAMICCONTENTBinding getDynContent() {
		return m_dynContent;
	}

	public List<ElementUI> getElementUIs() {
		return m_elementUIs;
	}
	
	public List<LineUI> getLineUIs() {
		return m_lineUIs;
	}
	
	public Trigger getTriggerCloneIntoNavigator() {
		return m_triggerCloneIntoNavigator;
	}
	
	// Not clamped by setScale; only onScaleAction limits it to 0.5 to 1.5.
	double m_scale = 1.0;
	
	public double getScale() {
		return m_scale;
	}

	public void setScale(double scale) {
		m_scale = scale;
	}

	public boolean isRenderedBackToDefault() {
		return m_renderedBackToDefault;
	}

	public void setRenderedBackToDefault(boolean renderedBackToDefault) {
		m_renderedBackToDefault = renderedBackToDefault;
	}
	
	public int getSliderScale() {
		return m_sliderScale;
	}
	
	public void setSliderScale(int value) {
		m_sliderScale = value;
	}

	//===========================================================================
	//===========================================================================
	// inner classes
	//===========================================================================
	//===========================================================================

	public class ElementUI {

		/**
		 * i_x and i_y are the item's top-left corner, offset inside its grid cell by half the
		 * spare cell size; i_width and i_height hold the listener's size.
		 */
		boolean i_selected;
		int i_x;
		int i_y;
		int i_width;
		int i_height;

		NetElement i_element;
		String i_background = m_elementBackground;
		String i_border = m_elementBorder;
		
		IPageBean i_pageBean;
		
		/**
		 * Filled by LineUI.registerLineIds with the ids of lines leaving and reaching this item.
		 */
		List<String> i_lineIdsStarting = new ArrayList<String>();
		List<String> i_lineIdsEnding = new ArrayList<String>();
		
		public ElementUI(NetElement element) {
			i_element = element;
		}

		/**
		 * Offset of the item inside its cell, e.g. width 110 gives (150 - 110) / 2 = 20; it is
		 * negative when the item is wider than the cell.
		 */
		public int getAnchorDeltaX() {
			return Math.round((ELEMENT_WIDTH - i_width) / 2);
		}

		public int getAnchorDeltaY() {
			return Math.round((ELEMENT_HEIGHT - i_height) / 2);
		}
		
		/**
		 * Top-left corner of the cell the item would occupy at its current position; lines are
		 * routed from these anchors, so after a move they follow the item. A width 110 item at x
		 * 70 anchors at 50.
		 */
		public int getAnchorX() {
			return ((i_x - Math.round((ELEMENT_WIDTH - i_width) / 2)));
		}

		public int getAnchorY() {
			return ((i_y - Math.round((ELEMENT_HEIGHT - i_height) / 2)));
		}
		
		
		public int getX() {
			return ((i_x));
		}

		public void setX(int x) {
			i_x = x;
		}

		public int getY() {
			return ((i_y));
		}

		public void setY(int y) {
			i_y = y;
		}

		public int getWidth() {
			return i_width;
		}

		public void setWidth(int width) {
			i_width = width;
		}

		public int getHeight() {
			return i_height;
		}

		public void setHeight(int height) {
			i_height = height;
		}

		public NetElement getElement() {
			return i_element;
		}

		/**
		 * Serialized as x;y;width;height for the paint area binding.
		 */
		public String getBounds() {
			return i_x + ";" + i_y + ";" + i_width + ";" + i_height;
		}

		/**
		 * Only x and y are taken from the posted CSV, so a posted resize leaves width and height
		 * unchanged; at least two values are expected.
		 */
		public void setBounds(String value) {
			int[] values = ValueManager.decodeStraightIntCSV(value);
			i_x = values[0];
			i_y = values[1];
		}

		/**
		 * Selection wins, then a link to a selected element: the from-colour when this element is
		 * a from-element of a selected one, the to-colour when it is a to-element.
		 */
		public String getBackground() {
			if (i_selected) {
				return m_elementBackgroundSelected;
			} else {
				int dir = checkIfElementsIsConnectedToSelectedElements(i_element);
				if (dir == -1) {
					return m_elementBackgroundConnectedFrom;
				} else
				if (dir == 1) {
					return m_elementBackgroundConnectedTo;
				} else {
					return m_elementBackground;
				}
			}
		}

		public String getBorder() {
			if (!i_selected) {
				return m_elementBorder;
			}
			return m_elementBorderSelected;
		}

		public boolean getSelected() {
			return i_selected;
		}
		
		public void setSelected(boolean selected) {
			i_selected = selected;
		}
		
		/**
		 * Ids of lines starting here, joined as CSV for the lineidsstarting attribute.
		 */
		public String getLineIdsStarting() {
			return ValueManager.encodeCSV(i_lineIdsStarting);
		}

		public String getLineIdsEnding() {
			return ValueManager.encodeCSV(i_lineIdsEnding);
		}
		
		/**
		 * A move or resize event recomputes all lines, not just this item's; every action,
		 * including a plain selection, then fires the navigator trigger.
		 */
		public void onAction(ActionEvent event) {
			if (event instanceof BaseActionEventPaintAreaItemMoveResize) {
				recalculateLines();
			}
			clone2Navigator();
		}

		public IPageBean getPageBean() {
			return i_pageBean;
		}

		public void setPageBean(IPageBean pageBean) {
			i_pageBean = pageBean;
		}
	}

	// One arrow from a source item to a target item; its geometry is held as strings computed from
	// the items' anchors and the current orientation.
	public class LineUI {

		/**
		 * Taken from the outer counter when the LineUI is created.
		 */
		int i_lineId = m_lineIdCounter++;
		ElementUI i_from;
		ElementUI i_to;
		String i_bounds;
		String i_interimPoints;

		/**
		 * Registration needs both items already in m_elementUIsMap, which renderLines guarantees
		 * by running after renderElements.
		 */
		public LineUI(ElementUI from, ElementUI to) {
			i_from = from;
			i_to = to;
			registerLineIds();
			calculateBounds();
		}

		public String getBounds() {
			return i_bounds;
		}

		public void setBounds(String value) {
			i_bounds = value;
		}

		public String getInterimPoints() {
			return i_interimPoints;
		}

		/**
		 * Looks the items up by uuid instead of using i_from and i_to directly, so with duplicate
		 * uuids the ids go to the UI stored last.
		 */
		private void registerLineIds() {
			ElementUI fromUi = m_elementUIsMap.get(i_from.getElement().getUuid());
			fromUi.i_lineIdsStarting.add(i_lineId + "");
			ElementUI toUi = m_elementUIsMap.get(i_to.getElement().getUuid());
			toUi.i_lineIdsEnding.add(i_lineId + "");
		}

		/**
		 * Bounds are startX;startY;width;height, with width and height measured from the start to
		 * the end point; interim points are x;y pairs relative to the start, ending at the last
		 * bend before the end.
		 */
		private void calculateBounds() {
			int startX;
			int startY;
			if (m_orientationVertical) {
				// Vertical: start at the horizontal centre of the source cell and at the bottom
				// edge of the source item, anchorY + 70 - deltaY.
				startX = i_from.getAnchorX() + Math.round(ELEMENT_WIDTH / 2f);
				startY = i_from.getAnchorY() + ELEMENT_HEIGHT - i_from.getAnchorDeltaY();
			} else {
				startX = i_from.getAnchorX() + (ELEMENT_WIDTH - i_from.getAnchorDeltaX());
				startY = i_from.getAnchorY() + Math.round(ELEMENT_HEIGHT / 2f);;
			}
			
			
			int width;
			int height;
			if (m_orientationVertical) {
				// The line ends at the target cell's horizontal centre and the target item's top
				// edge. Full-height items one row apart have anchors 100 and 270, giving height
				// 270 - 100 - 70 = 100.
				width = i_to.getAnchorX() - i_from.getAnchorX();
				height = i_to.getAnchorY() + i_to.getAnchorDeltaY() - i_from.getAnchorY() - ELEMENT_HEIGHT + i_from.getAnchorDeltaY();
			} else {
				width = i_to.getAnchorX() + i_to.getAnchorDeltaX() - i_from.getAnchorX() - ELEMENT_WIDTH + i_from.getAnchorDeltaX();
				height = i_to.getAnchorY() -i_from.getAnchorY();
			}
			
			i_bounds = startX + ";" + startY + ";" + width + ";" + height;
			
			StringBuffer interimPoints = new StringBuffer();
			
			if (m_orientationVertical) {
				
				// possibility to draw a line from and to an element which is targeted by an
				// element not directly above
				interimPoints.append("0;" + LINE_STARTDIST + ";");
				
				// check where target is positioned related to the source element:
				// we are checking left and right
				int widthDelta = i_to.getAnchorX() - i_from.getAnchorX();
				if (widthDelta<0) widthDelta = -1; else
				if (widthDelta>0) widthDelta = 1;
				
				int heightDelta = i_to.getAnchorY() - i_from.getAnchorY();

				// if target is below source in the same column with elements in between: we draw around on the right side
				// (if target is immediately below we do not draw the detour at all because we do not interfere with anything)
				if (widthDelta==0 && heightDelta > ELEMENT_HEIGHT + ELEMENT_VDISTANCE) {
					if (m_matrix.checkIfNetElementBetween(i_from.getElement(), i_to.getElement())) {
						widthDelta = 1;
					}
				}
				
				// if the target is above the source we want to draw the line back around
				// on the right side in a larger distance (otherwise we have lines crossing lines)
				int xDistance = LINE_XDISTANCEUP;
				if (heightDelta < 0) {
					xDistance = LINE_XDISTANCEDOWN;
				}
				// Detour points are added when the target is in another column, blocked in the
				// same column, or on the same row or above; a straight downward line in the same
				// column gets none.
				if (widthDelta !=0 || heightDelta <= 0) { // no detour in the same column just going down
					// Same column but on the same row or above: detour to the right.
					if (widthDelta == 0) widthDelta = 1;
					// Two bends beside the cells. Target one column right and one row down,
					// full-size items: widthDelta 1, offset 75 + 20 = 95, width 200, height 100,
					// giving 0;20;95;20;95;80;200;80.
					interimPoints.append((widthDelta * (ELEMENT_WIDTH / 2 + xDistance)) + ";" + LINE_STARTDIST + ";");
					interimPoints.append((widthDelta * (ELEMENT_WIDTH / 2 + xDistance)) + ";" + (height - LINE_ENDDIST) + ";");
				}
				// The last bend sits LINE_ENDDIST above the end point, in line with the target.
				interimPoints.append(width + ";" + (height - LINE_ENDDIST));
			} else {
				// possibility to draw a line from and to an element which is targeted by an
				// element not directly left of it
				interimPoints.append(LINE_STARTDIST + ";0;");
				
				// check where target is positioned related to the source element:
				// we are checking up and down
				int heightDelta = i_to.getAnchorY() - i_from.getAnchorY();
				if (heightDelta<0) heightDelta = -1; else
				if (heightDelta>0) heightDelta = 1;
				int widthDelta = i_to.getAnchorX() - i_from.getAnchorX();

				// if target is right of source in the same row with elements in between: we draw around on the bottom side
				// (if target is immediately right we do not draw the detour at all because we do not interfere with anything)
				if (heightDelta==0 && widthDelta > ELEMENT_WIDTH + ELEMENT_VDISTANCE) {
					if (m_matrix.checkIfNetElementBetween(i_from.getElement(), i_to.getElement())) {
						heightDelta = 1;
					}
				}
				
				// if the target is left from the source we want to draw the line back around
				// on the bottom side in a larger distance (otherwise we have lines crossing lines)
				int yDistance = LINE_XDISTANCEUP;
				if (widthDelta < 0) {
					yDistance = LINE_XDISTANCEDOWN;
				}
				// Same row and further right with nothing in between gets no detour; same row at
				// or left of the source is routed below.
				if (heightDelta !=0 || widthDelta <= 0) { // no detour in the same row just going right
					if (heightDelta == 0) heightDelta = 1;
					interimPoints.append(LINE_STARTDIST + ";" + (heightDelta * (ELEMENT_HEIGHT / 2 + yDistance)) + ";");
					interimPoints.append((width - LINE_ENDDIST) + ";" + (heightDelta * (ELEMENT_HEIGHT / 2 + yDistance)) + ";");
				}
				// The last bend sits LINE_ENDDIST short of the end point, level with it.
				interimPoints.append((width - LINE_ENDDIST) + ";" + height);
			}
			i_interimPoints = interimPoints.toString();
		}

		/**
		 * A line leaving a selected element takes the in-colour and one reaching a selected
		 * element the out-colour; if both ends are selected the source rule wins.
		 */
		public String getLineColor() {
			if (i_from.getSelected()) {
				return m_lineColorSelectedIn;
			} else
			if (i_to.getSelected()) {
				return m_lineColorSelectedOut;
			} else {
				return m_lineColor;
			}
		}

		/**
		 * Thicker when either end is selected.
		 */
		public int getLineSize() {
			if (i_from.getSelected()) {
				return 3;
			} else
			if (i_to.getSelected()) {
				return 3;
			} else {
				return 1;
			}
		}

		
		public String getLineText() {
			if (m_listener != null) {
				return m_listener.getLineText(i_from.getElement(), i_to.getElement());
			}
			return null;
		}
	}

	//===========================================================================
	//===========================================================================
	// overridden processing
	//===========================================================================
	//===========================================================================

	@Override
	public void initializePageBean(Map<String, String> initData) {
		super.initializePageBean(initData);

	}

	@Override
	public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
		super.initializePageBeanConfigItems(configItems);

	}

	@Override
	public void onBeforeRendering() {

	}

	// Rebuilds everything from the matrix, discarding moved positions and selection.
	public void onBackToDefaultAction(ActionEvent event) {
		renderMatrix();
	}
	
	//===========================================================================
	//===========================================================================
	// Configuration
	//===========================================================================
	//===========================================================================

	int m_elementBorderRounding = 10;
	// Colour settings are read by the getters each time the bindings are evaluated, while the
	// border rounding and line text background are written into nodes by renderMatrix and only
	// apply from the next render.
	String m_elementBackground = ELEMENT_BACKGROUND;
	String m_elementBackgroundSelected = ELEMENT_BACKGROUND_SELECTED;
	String m_elementBorder = ELEMENT_BORDER;
	String m_elementBorderSelected = ELEMENT_BORDER_SELECTED;
	
	String m_elementBackgroundConnectedFrom = ELEMENT_BACKGROUND_CONNECTED_FROM;
	String m_elementBackgroundConnectedTo = ELEMENT_BACKGROUND_CONNECTED_TO;

	String m_lineColor = LINE_COLOR;
	String m_lineColorSelectedIn = LINE_COLOR_SELECTEDIN;
	String m_lineColorSelectedOut = LINE_COLOR_SELECTEDOUT;
	
	String m_lineTextBackground = LINE_TEXT_BACKGROUND;
	
	public int getElementBorderRounding() {
		return m_elementBorderRounding;
	}

	public void setElementBorderRounding(int borderRounding) {
		m_elementBorderRounding = borderRounding;
	}

	public String getElementBackgroundSelected() {
		return m_elementBackgroundSelected;
	}

	public void setElementBackgroundSelected(String backgroundSelected) {
		m_elementBackgroundSelected = backgroundSelected;
	}

	public String getElementBorderSelected() {
		return m_elementBorderSelected;
	}

	public void setElementBorderSelected(String borderSelected) {
		m_elementBorderSelected = borderSelected;
	}

	public String getElementBackground() {
		return m_elementBackground;
	}

	public void setElementBackground(String elementBackground) {
		m_elementBackground = elementBackground;
	}

	public String getElementBorder() {
		return m_elementBorder;
	}

	public void setElementBorder(String elementBorder) {
		m_elementBorder = elementBorder;
	}

	public String getElementBackgroundConnectedFrom() {
		return m_elementBackgroundConnectedFrom;
	}

	public void setElementBackgroundConnectedFrom(String elementBackgroundConnectedFrom) {
		m_elementBackgroundConnectedFrom = elementBackgroundConnectedFrom;
	}

	public String getElementBackgroundConnectedTo() {
		return m_elementBackgroundConnectedTo;
	}

	public void setElementBackgroundConnectedTo(String elementBackgroundConnectedTo) {
		m_elementBackgroundConnectedTo = elementBackgroundConnectedTo;
	}

	public String getLineColorSelectedIn() {
		return m_lineColorSelectedIn;
	}

	public void setLineColorSelectedIn(String lineColorSelectedIn) {
		m_lineColorSelectedIn = lineColorSelectedIn;
	}

	public String getLineColorSelectedOut() {
		return m_lineColorSelectedOut;
	}

	public void setLineColorSelectedOut(String lineColorSelectedOut) {
		m_lineColorSelectedOut = lineColorSelectedOut;
	}

	public String getLineTextBackground() {
		return m_lineTextBackground;
	}

	public void setLineTextBackground(String lineTextBackground) {
		m_lineTextBackground = lineTextBackground;
	}
	
	//===========================================================================
	//===========================================================================
	// Processing
	//===========================================================================
	//===========================================================================
	
	public void onScaleAction(ActionEvent event) {
		// Clamps to 0.5 to 1.5 and mirrors the result as a percent: 1.234 becomes 123, 2.0 becomes
		// 150.
		if (m_scale < 0.5) m_scale = 0.5; else
		if (m_scale > 1.5) m_scale = 1.5;
		m_sliderScale = (int) Math.round(m_scale * 100.0);
	}
	
	public void onSliderScaleAction(ActionEvent event) {
		// No clamping here: a slider value of 40 gives a scale of 0.4.
		m_scale = (double) m_sliderScale / 100.0;
	}
	
	// Elements must be rendered before lines because LineUI looks items up in the map; the lists
	// are cleared first so indices restart at zero.
	public void renderMatrix() {
		m_elementUIs.clear();
		m_elementUIsMap.clear();
		m_lineUIs.clear();

		List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

		renderElements(nodes);

		renderLines(nodes);

		m_dynContent.setContentNodes(nodes);
	}

	// Only the LineUI strings change; the nodes keep binding to the same indices and pick up the
	// new values.
	public void recalculateLines() {
		for (LineUI lui : m_lineUIs) {
			lui.calculateBounds();
		}
	}
	
	// uiIndex counts only non-null cells, matching each ElementUI's position in m_elementUIs,
	// while colIndex counts every cell so empty cells keep their space.
	private void renderElements(List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes) {

		int uiIndex = -1;
		int rowIndex = -1;
		for (NetElementMatrixRow row : m_matrix.getRows()) {
			rowIndex++;
			int colIndex = -1;
			for (NetElement element : row.getElements()) {
				colIndex++;
				if (element != null) {
					uiIndex++;
					
					int elementWidth = m_listener.getWidthForElement(element); 
					int elementHeight = m_listener.getHeightForElement(element);
					
					ElementUI elementUI = new ElementUI(element);
					if (m_orientationVertical) {
						// Cell origin plus the centring offset. Vertical, column 1, row 1, width
						// 110, height 70: x = 2 * 50 + 150 + 20 = 270, y = 2 * 100 + 70 + 0 = 270.
						elementUI.setX((colIndex + 1) * ELEMENT_HDISTANCE + colIndex * ELEMENT_WIDTH
								+ Math.round((ELEMENT_WIDTH - elementWidth) / 2));
						elementUI.setY((rowIndex + 1) * ELEMENT_VDISTANCE + rowIndex * ELEMENT_HEIGHT
								+ Math.round((ELEMENT_HEIGHT - elementHeight) / 2));
					} else {
						// Horizontal: matrix rows become x positions and columns become y
						// positions.
						elementUI.setY((colIndex + 1) * ELEMENT_VDISTANCE + colIndex * ELEMENT_HEIGHT
								+ Math.round((ELEMENT_HEIGHT - elementHeight) / 2));
						elementUI.setX((rowIndex + 1) * ELEMENT_HDISTANCE + rowIndex * ELEMENT_WIDTH
								+ Math.round((ELEMENT_WIDTH - elementWidth) / 2));
					}
					elementUI.setWidth(elementWidth);
					elementUI.setHeight(elementHeight);
					elementUI.setPageBean(m_listener.getPageBeanForElement(element));
					m_elementUIs.add(elementUI);
					m_elementUIsMap.put(element.getUuid(), elementUI);

					// The item id is the element uuid; its state and events are bound through
					// expressions on this item's index.
					PAINTAREAITEMNode pain = new PAINTAREAITEMNode()
							.setId(element.getUuid())
						    .setBounds(pbx("elementUIs[" + uiIndex + "].bounds"))
							.setBackground(pbx("elementUIs[" + uiIndex + "].background"))
						    .setSelected(pbx("elementUIs[" + uiIndex + "].selected"))
						    .setLineidsstarting(pbx("elementUIs[" + uiIndex + "].lineIdsStarting"))
						    .setLineidsending(pbx("elementUIs[" + uiIndex + "].lineIdsEnding"))
						    .setSelectionenabled(true)
						    .setFlush(true)
						    .setMovingenabled(true)
						    .setWithexplicitmoveresizeevents(true)
						    .setActionListener(pbx("elementUIs[" + uiIndex + "].onAction"))
						    .setResizingwithcrosshair(true)
						    .setMovingwithcrosshair(true)
						    .setRounding(m_elementBorderRounding);
					// Row node wrapping the page bean component that shows the element's bean.
					ROWNode rn = new ROWNode().setId(element.getUuid() + "_ROW");
					pain.addSubNode(rn);
					PAGEBEANCOMPONENTNode pcn = new PAGEBEANCOMPONENTNode().setId(element.getUuid()+ "_PBCN")
							                          .setPagebeanbinding(pbx("elementUIs[" + uiIndex + "].pageBean"));
					rn.addSubNode(pcn);
					nodes.add(pain);
				}
			}
		}
	}

	// One line per to-element; targets without an item in this layout are skipped.
	private void renderLines(List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes) {
		for (ElementUI elementUI : m_elementUIs) {
			for (NetElement toElement : elementUI.i_element.getToElements()) {

				ElementUI toElementUI = m_elementUIsMap.get(toElement.getUuid());
				if (toElementUI == null) {
					continue;
				}
				drawLine(nodes, elementUI, toElementUI);
			}
			
		}
	}
	
	private void drawLine(List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes, ElementUI elementUI, ElementUI toElementUI) {
		// Read before adding, so it is the index the new LineUI will occupy.
		int lineIndex = m_lineUIs.size();
		LineUI lui = new LineUI(elementUI, toElementUI);
		m_lineUIs.add(lui);
		PAINTAREALINEITEMNode lin = new PAINTAREALINEITEMNode()
				                          .setBounds(pbx("lineUIs[" + lineIndex + "].bounds"))
				                          .setInterimpoints(pbx("lineUIs[" + lineIndex + "].interimPoints"))
										  .setLinecolor(pbx("lineUIs[" + lineIndex + "].lineColor"))
										  .setLinesize(pbx("lineUIs[" + lineIndex + "].lineSize"))
										  .setLineid(lui.i_lineId+"")
										  .setText(pbx("lineUIs[" + lineIndex + "].lineText"))
										  .setArrowto(1);
		// Fixed at render time from the current setting.
		lin.addAttribute("textbackground", m_lineTextBackground);
		nodes.add(lin);
	}

	private void clone2Navigator() {
		m_triggerCloneIntoNavigator.trigger();
	}
}
