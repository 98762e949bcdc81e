/*
 * Holds the display settings of a data grid view and its list of columns, bound to and from XML by
 * JAXB through its getter and setter pairs. The fields themselves are not bound, so an element
 * missing from the XML leaves the field initializer's value in place. Those initializers therefore
 * act as the defaults for every setting.
 */
package org.daltenia.ccaddons.pbc.util.datagridview;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Configuration information of the data grid view.
 */
@XmlRootElement(name = "configuration")
public class Configuration {

	/**
	 * This is a live list: getColumns hands out this same instance, so a caller's changes alter
	 * the configuration directly.
	 */
	List<ConfigurationColumn> m_columns = new ArrayList<ConfigurationColumn>();

	/**
	 * Stays false unless the XML sets multiSelect to true.
	 */
	boolean m_multiSelect = false;

	int m_sbvisibleamount = 35;

	String m_gridStyleVariant = "default";

	String m_labelStyleVariant = "default";

	String m_filterFieldStyleVariant = "default";

	int m_flushTimer = 800;

	/**
	 * Default resource reference for the filter image, kept unless the XML supplies a filterImage
	 * element.
	 */
	String m_filterImage = "/org.daltenia.ccaddons.pbc.resources.filter_16x16.#606060.10x10.ccsvg";

	boolean m_withPopupMenu = false;

	/**
	 * Null means no row height is set, and JAXB leaves the rowHeight element out when marshalling
	 * a null value.
	 */
	Integer m_rowHeight = null;

	/**
	 * Stays null unless it is set, and a null persistId is omitted from the marshalled XML.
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
		m_columns = columns;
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
