/*
 * Holds the format, format mask, alignment and time zone that Util proposes for one bean property;
 * every field starts null and stays null unless a setter fills it.
 */
package org.daltenia.ccaddons.pbc.util.datagridview;

/**
 * format data for a property
 * 
 *
 */
public class PropertyFormatData {
	String m_format;
	String m_formatmask;
	String m_align;
	String m_timezone;

	public String getFormat() {
		return m_format;
	}

	public void setFormat(String format) {
		this.m_format = format;
	}

	public String getAlign() {
		return m_align;
	}

	public void setAlign(String align) {
		this.m_align = align;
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

}
