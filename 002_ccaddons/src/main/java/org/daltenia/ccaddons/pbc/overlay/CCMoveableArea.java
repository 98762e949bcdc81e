/*
 * Page-bean component for a floating area that sits near the top right or bottom right of the
 * page, or at an explicit x/y position. The position value drives the x, y and anchor strings and
 * decides which of the two arrow buttons is rendered. The arrow actions switch between top and
 * bottom, while setBounds switches to the explicit x/y position. Changes made through the actions,
 * setBounds or the move methods are reported to the listener given to prepare; setCurrentPosition
 * changes the position silently.
 */
package org.daltenia.ccaddons.pbc.overlay;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.CCMoveableArea}")
public class CCMoveableArea extends PageBeanComponent implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

	/**
	 * Extends Serializable so that the m_listener field can be serialized along with the
	 * component.
	 */
	public static interface IListener extends Serializable {
		
		public void reactOnPositionChangedByUser(ENUMMoveableAreaPosition position);
		
	}
	/**
	 * Ignores every position change, for use where a listener object is required but no reaction
	 * is wanted.
	 */
	public static class DefaultListener implements IListener {
		public void reactOnPositionChangedByUser(ENUMMoveableAreaPosition position) {
			
		}
	}
	
	private IListener m_listener;
	
	String m_anchor = "lefttop";
	
	String m_height = null;
	String m_width = null;
	
	int m_x;
	int m_y;
	
	/**
	 * Distances that getX and getY use for the corner positions. Only the top and bottom distances
	 * have setters, so the right distance stays 30.
	 */
	int m_topDistance = 80;
	int m_bottomDistance = 30;
	int m_rightDistance = 30;
	
	ENUMMoveableAreaPosition m_position = ENUMMoveableAreaPosition.BOTTOM;
	
	String m_stylevariantBox  = "ccexposedaspopup";
	String m_stylevariantButtonTop = null;
	String m_stylevariantButtonBottom = null;
	
	String m_border = null;

	
	String m_background = null;

	String m_backgroundButton = null;
	String m_imageButtonTop = "/org.daltenia.ccaddons.pbc.resources.arrowup_16x16.@iconLight@.16x16.ccsvg";
	String m_imageButtonBottom = "/org.daltenia.ccaddons.pbc.resources.arrowdown_16x16.@iconLight@.16x16.ccsvg";
	
	boolean m_showonareamouseoveronly = false;
	
	public CCMoveableArea() {
		String styleParamIconLight = StyleManager.getStyleValue("@iconLight@");
		m_imageButtonTop = m_imageButtonTop.replaceAll("@iconLight@", styleParamIconLight);
		m_imageButtonBottom = m_imageButtonBottom.replaceAll("@iconLight@", styleParamIconLight);
	}

	public String getRootExpressionUsedInPage() {
		return "#{d.CCMoveableArea}";
	}

	public void prepare(IListener listener) {
		m_listener = listener;
	}
	
	/**
	 * The up button is hidden at TOP and the down button at BOTTOM; at an XY position both are
	 * shown.
	 */
	public boolean getRenderedTop() {
		return m_position != ENUMMoveableAreaPosition.TOP;
	}

	public boolean getRenderedBottom() {
		return m_position != ENUMMoveableAreaPosition.BOTTOM;
	}

	
	public String getStylevariantBox() {
		return m_stylevariantBox;
	}
	
	public void setStylevariantBox(String stylevariantBox) {
		m_stylevariantBox = stylevariantBox;
	}

	
	public String getBorder() {
		return m_border;
	}
	
	public void setBorder(String borderBox) {
		m_border = borderBox;
	}
	
	public int getTopDistance() {
		return m_topDistance;
	}

	public void setTopDistance(int topDistance) {
		this.m_topDistance = topDistance;
	}

	public int getBottomDistance() {
		return m_bottomDistance;
	}

	public void setBottomDistance(int bottomDistance) {
		this.m_bottomDistance = bottomDistance;
	}

	public String getBackground() {
		return m_background;
	}

	public void setBackground(String background) {
		m_background = background;
	}

	public String getStylevariantButtonTop() {
		return m_stylevariantButtonTop;
	}
	
	public void setStylevariantButtonTop(String stylevariantButtonTop) {
		m_stylevariantButtonTop = stylevariantButtonTop;
	}
	
	public String getStylevariantButtonBottom() {
		return m_stylevariantButtonBottom;
	}
	
	public void setStylevariantButtonBottom(String stylevariantButtonBottom) {
		m_stylevariantButtonBottom = stylevariantButtonBottom;
	}
	
	public String getBackgroundButton() {
		return m_backgroundButton;
	}
	
	public void setBackgroundButton(String backgroundButton) {
		m_backgroundButton = backgroundButton;
	}
	
	public String getImageButtonTop() {
		return m_imageButtonTop;
	}
	
	public void setImageButtonTop(String imageButtonTop) {
		m_imageButtonTop = imageButtonTop;
	}
	
	public String getImageButtonBottom() {
		return m_imageButtonBottom;
	}
	
	public void setImageButtonBottom(String imageButtonBottom) {
		m_imageButtonBottom = imageButtonBottom;
	}

	public boolean getShowonareamouseoveronly() {
		return m_showonareamouseoveronly;
	}

	public void setShowonareamouseoveronly(boolean showonareamouseoveronly) {
		this.m_showonareamouseoveronly = showonareamouseoveronly;
	}

	@Override
	public void initializePageBean(Map<String, String> initData) {
		super.initializePageBean(initData);
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
	}

	@Override
	public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
		super.initializePageBeanConfigItems(configItems);
	}

	@Override
	public void onBeforeRendering() {

	}
	
	/**
	 * Joins x, y, width, height and a fixed "100000" as CSV, writing "undefined" for an unset
	 * width or height. Example at BOTTOM with nothing set: "100%-30", "100%-30", "undefined",
	 * "undefined", "100000".
	 */
	public String getBounds() {
		String width = m_width == null ? "undefined" : m_width;
		String height = m_height == null ? "undefined" : m_height;
		return ValueManager.encodeCSV(new String[] { getX(), getY(), width, height, "100000" });
	}

	/**
	 * Only the first two decoded integers are used, as x and y; any further values are ignored.
	 * This always switches to XY and notifies the listener, even if the position was already XY.
	 */
	public void setBounds(String value) {
		int[] values = ValueManager.decodeStraighIntCSV(value);
		m_x = values[0];
		m_y = values[1];
		m_position = ENUMMoveableAreaPosition.XY;
		if (m_listener != null) {
			m_listener.reactOnPositionChangedByUser(m_position);
		}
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

	/**
	 * TOP gives the top distance, BOTTOM gives a string such as "100%-30", and XY gives the stored
	 * y. Any other enum value throws Error.
	 */
	public String getY() {
		switch (m_position) {
		case TOP:
			return "" + m_topDistance;
		case BOTTOM:
			return "100%-" + m_bottomDistance;
		case XY:
			return "" + m_y;
		default:
			throw new Error("Should never happen.");
		}
	}

	/**
	 * Stores y without changing the position, so the value only takes effect once the position is
	 * XY.
	 */
	public void setY(String value) {
		m_y = ValueManager.decodeInt(value, 0);
	}

	public String getX() {
		switch (m_position) {
		case TOP:
		case BOTTOM:
			return "100%-" + m_rightDistance;
		case XY:
			return "" + m_x;
		default:
			throw new Error("Should never happen.");
		}
	}

	public void setX(String value) {
		m_x = ValueManager.decodeInt(value, 0);
	}

	/**
	 * The anchor names the corner the x and y values refer to: right top, right bottom, or left
	 * top for an explicit position.
	 */
	public String getAnchor() {
		switch (m_position) {
		case TOP:
			return "righttop";
		case BOTTOM:
			return "rightbottom";
		case XY:
			return "lefttop";
		default:
			throw new Error("Should never happen.");
		}
	}

	
	public void onIconUpAction(ActionEvent event) {
		m_position = ENUMMoveableAreaPosition.TOP;
		if (m_listener != null) {
			m_listener.reactOnPositionChangedByUser(m_position);
		}
	}
	
	public void onIconDownAction(ActionEvent event) {
		m_position = ENUMMoveableAreaPosition.BOTTOM;
		if (m_listener != null) {
			m_listener.reactOnPositionChangedByUser(m_position);
		}
	}

	/**
	 * Only changes BOTTOM to TOP. An XY position set through setBounds counts as explicit and is
	 * left unchanged, and nothing is reported when the area is already at TOP.
	 */
	public void moveToTopIfNotExplicitlyPositioned() {
		if (m_position == ENUMMoveableAreaPosition.BOTTOM) {
			m_position = ENUMMoveableAreaPosition.TOP;
			if (m_listener != null) {
				m_listener.reactOnPositionChangedByUser(m_position);
			}
		}
	}
	
	public void moveToBottomIfNotExplicitlyPositioned() {
		if (m_position == ENUMMoveableAreaPosition.TOP) {
			m_position = ENUMMoveableAreaPosition.BOTTOM;
			if (m_listener != null) {
				m_listener.reactOnPositionChangedByUser(m_position);
			}
		}
	}

	// allows saving the position and restoring it later
	public ENUMMoveableAreaPosition getCurrentPosition() {
		return m_position;
	}

	/**
	 * Unlike the other position changes, this does not notify the listener, so restoring a saved
	 * position raises no user-change event.
	 */
	public void setCurrentPosition(ENUMMoveableAreaPosition position) {
		m_position = position;
	}
	

}
