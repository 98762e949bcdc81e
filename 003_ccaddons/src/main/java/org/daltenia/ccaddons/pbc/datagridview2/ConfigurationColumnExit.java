/*
 * Holds display settings for one column exit, with the same formatting fields as
 * ConfigurationColumn but no property binding, filter or editor settings. Setters store values as
 * given, and only width has a non-null default.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

public class ConfigurationColumnExit {

    /**
     * Identifies the exit; ConfigurationColumn carries an m_exitId field with the same name.
     */
    String m_exitId;

    String m_title;

    String m_titleAbbreviation;

    /**
     * Starts as this preset string rather than null, so a new instance has a width even if
     * setWidth is never called; setWidth(null) clears it.
     */
    String m_width = "100%;100";

    String m_align;

    String m_format;

    String m_formatmask;

    String m_timezone;

    String m_labelStyleVariant;

    public String getExitId() {
        return m_exitId;
    }

    public void setExitId(String exitId) {
        this.m_exitId = exitId;
    }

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
        this.m_titleAbbreviation = titleAbbreviation;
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

    public String getLabelStyleVariant() {
        return m_labelStyleVariant;
    }

    public void setLabelStyleVariant(String labelStyleVariant) {
        this.m_labelStyleVariant = labelStyleVariant;
    }

}
