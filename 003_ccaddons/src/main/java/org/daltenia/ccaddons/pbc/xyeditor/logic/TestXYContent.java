/*
 * Test implementation of IXYContent that keeps its position and size as decimal strings in an
 * attribute map: the getters decode them and the setters write them back. Each constructor links
 * the new node into the tree by adding it to its parent's child list. The selection, coordinate
 * and fixed-size flags are plain fields, and getZ is always 0.
 */
package org.daltenia.ccaddons.pbc.xyeditor.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

public class TestXYContent implements IXYContent
{
	
	/**
	 * Each instance gets its own generated id when it is constructed.
	 */
	String m_id = UniqueIdCreator.createUUID();

	/**
	 * XYTestLogic replaces this map with an XML element's value map, so the getters read whatever
	 * map is current at call time.
	 */
	Map<String,String> m_attributes = new HashMap<String, String>();

	IXYContent m_parent;
	List<IXYContent> m_children = new ArrayList<>();
	
	boolean m_opensOwnCoordinates = true;
	boolean m_selectionEnabled = false;
	boolean m_fixSizeAndPosition = false;
	
	/**
	 * Adding itself to the parent's children builds both directions of the link, so callers must
	 * not add the node to the parent's children again.
	 */
	public TestXYContent(IXYContent parent)
	{
		m_parent = parent;
		if (m_parent != null)
			m_parent.getChildren().add(this);
	}

	public TestXYContent(IXYContent parent, boolean opensOwnCoordinates)
	{
		m_parent = parent;
		m_opensOwnCoordinates = opensOwnCoordinates;
		if (m_parent != null)
			m_parent.getChildren().add(this);
	}

	public String getId()
	{
		return m_id;
	}

	public int getX()
	{
		// An absent key passes null to decodeInt with the fallback 0, so a fresh node reports x 0.
		return ValueManager.decodeInt(m_attributes.get("x"), 0);
	}

	public int getY()
	{
		return ValueManager.decodeInt(m_attributes.get("y"), 0);
	}

	public int getZ()
	{
		return 0;
	}

	public int getWidth()
	{
		return ValueManager.decodeInt(m_attributes.get("width"), 0);
	}

	public int getHeight()
	{
		return ValueManager.decodeInt(m_attributes.get("height"), 0);
	}

	public void setX(int value)
	{
		// For example, setX(50) stores "50", and getX then decodes it back to 50.
		m_attributes.put("x", ""+value);
	}

	public void setY(int value)
	{
		m_attributes.put("y", ""+value);
	}

	public void setWidth(int value)
	{
		m_attributes.put("width", ""+value);
	}

	public void setHeight(int value)
	{
		m_attributes.put("height", ""+value);
	}

	/**
	 * Returns the live map, so callers' put calls change this node directly.
	 */
	public Map<String,String> getAttributes()
	{
		return m_attributes;
	}
	
	public IXYContent getParent()
	{
		return m_parent;
	}
	public List<IXYContent> getChildren()
	{
		return m_children;
	}
	
	public boolean getOpensOwnCoordinates()
	{
		return m_opensOwnCoordinates;
	}
	public void setOpensOwnCoordinates(boolean opensOwnCoordinates)
	{
		m_opensOwnCoordinates = opensOwnCoordinates;
	}
	
	public boolean getSelectionEnabled () 
	{
		return m_selectionEnabled;
	}
	public void setSelectionEnabled (boolean selectionEnabled)
	{
		m_selectionEnabled = selectionEnabled;
	}
	public boolean getFixSizeAndPosition () 
	{
		return m_fixSizeAndPosition;
	}
	public void setFixSizeAndPosition (boolean fixSizeAndPosition)
	{
		m_fixSizeAndPosition = fixSizeAndPosition;
	}
	public XYMargin getMargin ()
	{
		// Builds a new XYMargin from the "margin" attribute on every call, and that attribute may
		// be absent.
		return new XYMargin(m_attributes.get("margin"));
	}

}
