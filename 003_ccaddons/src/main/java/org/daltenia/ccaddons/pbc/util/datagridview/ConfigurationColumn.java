/*
 * Describes one grid column read from a "column" element. It carries no JAXB annotations, so each
 * public getter and setter pair is bound under its bean property name, such as titleAbbreviation
 * or formatmask. Format, format mask, alignment and time zone share their names with the fields of
 * PropertyFormatData.
 */
package org.daltenia.ccaddons.pbc.util.datagridview;

/**
 * JAXB readable column definition
 * 
 *
 */
public class ConfigurationColumn {

	/**
	 * This and the other string fields below, apart from width, stay null when their element is
	 * missing.
	 */
	String m_title;
	String m_titleAbbreviation;
	String m_propertyName;
	/**
	 * This width is used when no width element is given; the string is stored and returned as is,
	 * with no parsing in this class.
	 */
	String m_width = "100%;100";
	String m_align;
	String m_format;
	String m_formatmask;
	String m_timezone;
	String m_imagePropertyName;
	String m_searchFieldTooltip;
	String m_searchFieldPlaceHolder;
	/**
	 * A column gets a filter unless withFilter is set to false.
	 */
	boolean m_withFilter = true;

	public String getTitle() {
		return m_title;
	}

	public void setTitle(String title) {
		this.m_title = title;
	}

	public String getTitleAbbreviation() {
		return m_titleAbbreviation;
	}

	public void setTitleAbbreviation(String titleAbbreviation) {
		m_titleAbbreviation = titleAbbreviation;
	}

	public String getPropertyName() {
		return m_propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.m_propertyName = propertyName;
	}

	public String getWidth() {
		return m_width;
	}

	public void setWidth(String width) {
		this.m_width = width;
	}

	public String getAlign() {
		return m_align;
	}

	public void setAlign(String align) {
		this.m_align = align;
	}

	public String getFormat() {
		return m_format;
	}

	public void setFormat(String format) {
		this.m_format = format;
	}

	public String getFormatmask() {
		return m_formatmask;
	}

	public void setFormatmask(String formatmask) {
		this.m_formatmask = formatmask;
	}

	public String getTimezone() {
		return m_timezone;
	}

	public void setTimezone(String timezone) {
		this.m_timezone = timezone;
	}

	public String getImagePropertyName() {
		return m_imagePropertyName;
	}

	public void setImagePropertyName(String imagePropertyName) {
		this.m_imagePropertyName = imagePropertyName;
	}

	/**
	 * The get prefix also works for a boolean bean property, so the element name is withFilter.
	 */
	public boolean getWithFilter() {
		return m_withFilter;
	}

	public void setWithFilter(boolean withFilter) {
		m_withFilter = withFilter;
	}

	public String getSearchFieldTooltip() {
		return m_searchFieldTooltip;
	}

	public void setSearchFieldTooltip(String searchFieldTooltip) {
		m_searchFieldTooltip = searchFieldTooltip;
	}

	public String getSearchFieldPlaceHolder() {
		return m_searchFieldPlaceHolder;
	}

	public void setSearchFieldPlaceHolder(String searchFieldPlaceHolder) {
		m_searchFieldPlaceHolder = searchFieldPlaceHolder;
	}

}
