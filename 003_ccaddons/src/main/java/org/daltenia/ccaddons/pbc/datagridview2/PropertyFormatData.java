/*
 * Mutable holder for how a property is shown: format name, format mask, alignment, timezone and
 * column pixel width. Util fills it from property types, and DGVColumnFilterFromTo reads the
 * format, mask and timezone to parse and display bounds.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

public class PropertyFormatData {

    String m_format;
    String m_formatmask;
    String m_align;
    String m_timezone;
    /**
     * Defaults to 80, equal to Util.PIXELWIDTHDEFAULT, so an instance made with no arguments
     * already has a usable width.
     */
    int m_pixelWidth = 80;

    public PropertyFormatData() {
    }

    public PropertyFormatData(String format, String formatmask, String align, String timezone, int pixelWidth) {
        m_format = format;
        m_formatmask = formatmask;
        m_align = align;
        m_timezone = timezone;
        m_pixelWidth = pixelWidth;
    }

    public String getFormat() {
        return m_format;
    }

    public void setFormat(String format) {
        m_format = format;
    }

    public String getAlign() {
        return m_align;
    }

    public void setAlign(String align) {
        m_align = align;
    }

    public String getFormatmask() {
        return m_formatmask;
    }

    public void setFormatmask(String formatmask) {
        m_formatmask = formatmask;
    }

    public String getTimezone() {
        return m_timezone;
    }

    public void setTimezone(String timezone) {
        m_timezone = timezone;
    }

    public int getPixelWidth() {
        return m_pixelWidth;
    }

    public void setPixelWidth(int pixelWidth) {
        m_pixelWidth = pixelWidth;
    }

}
