package org.daltenia.ccaddons.pbc.xyeditor.logic;

import java.util.List;
import java.util.Map;

/**
 * Element placed by the XY editor. Coordinates are relative to the nearest ancestor that opens its
 * own coordinate system, or to the paint area if there is none.
 */
public interface IXYContent {
	
	public String getId();

	public int getX();
	public int getY();
	public int getZ();
	
	public int getWidth();
	public int getHeight();

	public void setX(int value);
	public void setY(int value);

	public void setWidth(int value);
	public void setHeight(int value);
	
	public Map<String,String> getAttributes();
	
	/**
	 * Null for top-level content; the coordinate translation in XYLogic stops walking up here.
	 */
	public IXYContent getParent();
	
	public List<IXYContent> getChildren();
	
	/**
	 * If this content opens its own coordinate system for its children
	 */
	public boolean getOpensOwnCoordinates ();
	
	/**
	 * Can be selected
	 */
	public boolean getSelectionEnabled ();
	
	/**
	 * Doesn't allow for drag and drop or sizing changes
	 */
	public boolean getFixSizeAndPosition ();

	/**
	 * Margin
	 */
	public XYMargin getMargin ();
	
}
