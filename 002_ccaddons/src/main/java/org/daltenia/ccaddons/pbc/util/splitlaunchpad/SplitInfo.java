/*
 * Describes a split layout as a recursive JAXB-bound tree. Each node carries a type that defaults
 * to CONTENT, a content type and config string, and two optional child SplitInfo nodes with an
 * orientation and a divider location. There are no XmlElement annotations, so element names come
 * from the bean property names, and null children or strings are left out when marshalling.
 */
package org.daltenia.ccaddons.pbc.util.splitlaunchpad;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="splitInfo")
public class SplitInfo {

	ENUMSplitInfoType m_type = ENUMSplitInfoType.CONTENT;

	boolean m_splitPaneHorizontal = true;
	
	/**
	 * Stored as text including its unit, 50% by default; this class passes it through without
	 * parsing it.
	 */
	String m_splitPaneDividerLocation = "50%";
	
	/**
	 * The children nest as splitPaneSplit1 and splitPaneSplit2 elements, and each child is itself
	 * a full SplitInfo node, so the tree can be any depth.
	 */
	SplitInfo m_splitPaneSplit1 = null; 
	
	SplitInfo m_splitPaneSplit2 = null; 
	
	String m_contentType;
	
	String m_contentConfig;

	/**
	 * JAXB needs this no-argument constructor to create nodes while unmarshalling, and nodes
	 * created this way start with the CONTENT type.
	 */
	public SplitInfo() {
	}

	public SplitInfo(ENUMSplitInfoType type) {
		m_type = type;
	}

	public ENUMSplitInfoType getType() {
		return m_type;
	}

	public void setType(ENUMSplitInfoType type) {
		m_type = type;
	}

	public boolean isSplitPaneHorizontal() {
		return m_splitPaneHorizontal;
	}

	public void setSplitPaneHorizontal(boolean splitPaneHorizontal) {
		m_splitPaneHorizontal = splitPaneHorizontal;
	}

	public String getSplitPaneDividerLocation() {
		return m_splitPaneDividerLocation;
	}

	public void setSplitPaneDividerLocation(String splitPaneDividerPosition) {
		m_splitPaneDividerLocation = splitPaneDividerPosition;
	}

	public SplitInfo getSplitPaneSplit1() {
		return m_splitPaneSplit1;
	}

	public void setSplitPaneSplit1(SplitInfo splitPaneSplit1) {
		m_splitPaneSplit1 = splitPaneSplit1;
	}

	public SplitInfo getSplitPaneSplit2() {
		return m_splitPaneSplit2;
	}

	public void setSplitPaneSplit2(SplitInfo splitPaneSplit2) {
		m_splitPaneSplit2 = splitPaneSplit2;
	}

	public String getContentType() {
		return m_contentType;
	}

	public void setContentType(String contentType) {
		m_contentType = contentType;
	}

	public String getContentConfig() {
		return m_contentConfig;
	}

	public void setContentConfig(String contentConfig) {
		m_contentConfig = contentConfig;
	}



}
