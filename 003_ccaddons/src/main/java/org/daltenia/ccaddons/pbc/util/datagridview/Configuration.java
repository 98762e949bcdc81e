/*
 * Holds the data grid view settings that JAXB reads from a "configuration" root element, one child
 * element per annotated getter and one repeated "column" element per column. The field
 * initializers are the defaults that stay in force when the XML leaves an element out. JAXB calls
 * the setters while reading, and code can also fill an instance by hand.
 */
package org.daltenia.ccaddons.pbc.util.datagridview;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * JAXB readable configration
 * 
 *
 */
@XmlRootElement(name = "configuration")
public class Configuration {

	/**
	 * Starts as an empty list, so a configuration with no column element yields no columns rather
	 * than null; setColumns replaces the list object itself.
	 */
	List<ConfigurationColumn> m_columns = new ArrayList<ConfigurationColumn>();
	/**
	 * Off unless the XML sets multiSelect to true.
	 */
	boolean m_multiSelect = false;
	int m_sbvisibleamount = 35;
	String m_gridStyleVariant = "default";
	String m_labelStyleVariant = "default";
	String m_filterFieldStyleVariant = "default";
	/**
	 * The value 800 applies when no flushTimer element is read; setFlushTimer stores its argument
	 * unchanged.
	 */
	int m_flushTimer = 800;
	String m_filterImage = "/org.daltenia.ccaddons.pbc.resources.filter_16x16.#606060.10x10.ccsvg";
	boolean m_withPopupMenu = false;
	/**
	 * Boxed so that null can mean no row height was given, while the primitive int fields always
	 * hold a value.
	 */
	Integer m_rowHeight = null;
	/**
	 * Null unless a persistId element is present.
	 */
	String m_persistId = null;

	@XmlElement(name = "persistId")
	public String getPersistId() {
		return m_persistId;
	}

	public void setPersistId(String persistId) {
		m_persistId = persistId;
	}

	@XmlElement(name = "multiSelect")
	public boolean getMultiSelect() {
		return m_multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		m_multiSelect = multiSelect;
	}

	@XmlElement(name = "sbvisibleamount")
	public int getSbvisibleamount() {
		return m_sbvisibleamount;
	}

	public void setSbvisibleamount(int sbvisibleamount) {
		m_sbvisibleamount = sbvisibleamount;
	}

	@XmlElement(name = "labelStyleVariant")
	public String getLabelStyleVariant() {
		return m_labelStyleVariant;
	}

	public void setLabelStyleVariant(String labelStyleVariant) {
		m_labelStyleVariant = labelStyleVariant;
	}

	@XmlElement(name = "gridStyleVariant")
	public String getGridStyleVariant() {
		return m_gridStyleVariant;
	}

	public void setGridStyleVariant(String gridStyleVariant) {
		m_gridStyleVariant = gridStyleVariant;
	}

	@XmlElement(name = "filterFieldStyleVariant")
	public String getFilterFieldStyleVariant() {
		return m_filterFieldStyleVariant;
	}

	public void setFilterFieldStyleVariant(String filterFieldStyleVariant) {
		m_filterFieldStyleVariant = filterFieldStyleVariant;
	}

	@XmlElement(name = "column")
	public List<ConfigurationColumn> getColumns() {
		return m_columns;
	}

	public void setColumns(List<ConfigurationColumn> columns) {
		this.m_columns = columns;
	}

	@XmlElement(name = "flushTimer")
	public int getFlushTimer() {
		return m_flushTimer;
	}

	public void setFlushTimer(int flushDuration) {
		m_flushTimer = flushDuration;
	}

	@XmlElement(name = "filterImage")
	public String getFilterImage() {
		return m_filterImage;
	}

	public void setFilterImage(String filterImage) {
		m_filterImage = filterImage;
	}

	@XmlElement(name = "withPopupMenu")
	public boolean getWithPopupMenu() {
		return m_withPopupMenu;
	}

	public void setWithPopupMenu(boolean withPopupMenu) {
		m_withPopupMenu = withPopupMenu;
	}

	@XmlElement(name = "rowHeight")
	public Integer getRowHeight() {
		return m_rowHeight;
	}

	public void setRowHeight(Integer rowHeight) {
		m_rowHeight = rowHeight;
	}

}
