package org.daltenia.ccaddons.pbc.xyeditor.logic;

import java.util.ArrayList;
import java.util.List;

public class XYLogic 
{
	
	public static class XYCoordinate
	{
		int m_x = 0;
		int m_y = 0;
		
		public XYCoordinate(
			int x, 
			int y)
		{
			m_x = x;
			m_y = y;
		}
		public int getX()
		{
			return m_x;
		}
		public int getY()
		{
			return m_y;
		}
	}
	
	/**
	 * calculates the coordinate translation from the coordinate system of xyContent to the "paint area" base system. For
	 * content at root level (without opening its own coordinate system) these are the same. For content within
	 * open coordinate systems it also takes the coordinate systems into account (adds up the lower coordinate positions)
	 */
	public static XYCoordinate calculateXYCoordinateFromContentToPaintArea (
		IXYContent xyContent,
		XYMargin pageMargin)
	{
		XYCoordinate result = new XYCoordinate(xyContent.getX(), xyContent.getY());
		
		// Adds each enclosing coordinate system's position plus left/top margin, stopping at the
		// first ancestor that does not open its own coordinates. Example: child x=20 inside parent
		// x=50 with margin left 5 and page margin left 10 gives 20+50+5+10=85.
		for (    IXYContent current = xyContent; ;)
		{
			IXYContent parent = current.getParent(); 
			if (parent == null || parent.getOpensOwnCoordinates() == false)
				break;
			result.m_x += parent.getX() + parent.getMargin().getLeft();
			result.m_y += parent.getY() + parent.getMargin().getTop();
			current = parent;
		}
		
		result.m_x += pageMargin.getLeft();
		result.m_y += pageMargin.getTop();

		return result;
	}
	
	/**
	 * Exact inverse of calculateXYCoordinateFromContentToPaintArea: subtracts the same ancestor
	 * offsets and page margin, so 85 maps back to 20 in the example above.
	 */
	public static XYCoordinate calculateXYCoordinateFromPaintAreaToContent (
		int x, 
		int y, 
		IXYContent xyContent,
		XYMargin pageMargin)
	{
		XYCoordinate result = new XYCoordinate(x, y);
		
		for (    IXYContent current = xyContent; ;)
		{
			IXYContent parent = current.getParent(); 
			if (parent == null || parent.getOpensOwnCoordinates() == false)
				break;
			result.m_x -= parent.getX() + parent.getMargin().getLeft();
			result.m_y -= parent.getY() + parent.getMargin().getTop();
			current = parent;
		}
		
		result.m_x -= pageMargin.getLeft();
		result.m_y -= pageMargin.getTop();

		return result;
	}

	
	public static List<IXYContent> createTestContent()
	{
		List<IXYContent> xyContents = new ArrayList<IXYContent>();
		// Five areas of 500x200 stacked 250 apart (y=50, 300, 550, ...), each with three 50x100
		// children placed 60 apart from x=20.
		for (int i=0; i<5; i++)
		{
			TestXYContent content = new TestXYContent(null, true);
			content.setX(50);
			content.setY(i*250+50);
			content.setWidth(500);
			content.setHeight(200);
			content.getAttributes().put("text", "Area "+i);
			content.getAttributes().put("font", "size:20;weight:bold");
			xyContents.add(content);
			for (int j=0; j<3; j++)
			{
				TestXYContent sub = new TestXYContent(content, true);
				sub.setX(j*60+20);
				sub.setY(20);
				sub.setWidth(50);
				sub.setHeight(100);
				sub.getAttributes().put("text", "Sub "+j);
			}
		}
		return xyContents;
	}
	
	/**
	 * goes up from the bottom elements until "coordinate system" and ensures that the coordinate systems are
	 * big enough to cover all the children that are within them. May only make them bigger
	 */
	public static void drillUpSizes (
		IXYContent content)
	{
		// Children are processed first so nested coordinate systems are already enlarged before
		// their parent measures them.
		for (IXYContent childContent: content.getChildren())
		{
			drillUpSizes(childContent);
		}
		if (content.getOpensOwnCoordinates() == true)
		{
			int reqWidth = 0;
			int reqHeight = 0;
			for (IXYContent childContent: content.getChildren())
			{
				int reqChildWidth = childContent.getX()+childContent.getWidth();
				int reqChildHeight = childContent.getY()+childContent.getHeight();
				reqWidth = Math.max(reqWidth , reqChildWidth);
				reqHeight = Math.max(reqHeight , reqChildHeight);
			}
			// Only grows; a container already larger than its children keeps its size.
			if (content.getWidth() < reqWidth)
				content.setWidth(reqWidth);
			if (content.getHeight() < reqHeight)
				content.setHeight(reqHeight);
		}
	}

}
