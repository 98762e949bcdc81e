/*
 * Mutable settings holder for one data grid column: each setter stores its value as given and each
 * getter returns it, with no validation or derived values. The filter classes in this package read
 * it in their prepare step. They take the property name to build a client name and to look up the
 * property class, and the title as the default tooltip. The display string filter also takes the
 * search field placeholder and tooltip.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class ConfigurationColumn {

    /**
     * Each instance gets its own newly created UUID, so two columns differ by id unless setId
     * replaces it. Fields are package-visible, so code in this package can bypass the setters.
     */
    String m_id = UniqueIdCreator.createUUID();
    /**
     * title is the column title as displayed to the user.
     */
    String m_title;

    /**
     * Shorter form of the title; nothing here derives it from m_title, so it stays null until set.
     */
    String m_titleAbbreviation;

    String m_description;

    /**
     * propertyName refers to the name of the property of the server side
     * object.
     */
    String m_propertyName;

    /**
     * width is the column width.
     */
    String m_width;

    /**
     * align shall be right, center or left
     */
    String m_align;

    /**
     * format defines that the value shall be formatted
     */
    String m_format;

    /**
     * formatMask shall be passed to the respective output function to specify
     * the formatting
     */
    String m_formatmask;

    /**
     * timeZone that can be used for the conversion
     */
    String m_timezone;

    /**
     * Defaults: multi line and display value conversion start off, the filter starts on, and every
     * String field starts null.
     */
    boolean m_multiLine = false;

    /**
     * whether the column offers a filter
     */
    boolean m_withFilter = true;

    /**
     * Read by the display string filter as its tooltip, in place of the column title used by the
     * base filter.
     */
    String m_searchFieldTooltip;

    /**
     * When this stays null, the display string filter asks Util for a proposal built from the data
     * class and the property name.
     */
    String m_searchFieldPlaceHolder;

    boolean m_withDisplayValueConversion = false;

    /**
     * special style variants for the label displayed
     */
    String m_labelStyleVariant;

    /**
     * ConfigurationColumnExit has a field of the same name, but this class makes no link between
     * the two.
     */
    String m_exitId;

    String m_imagePropertyName;

    String m_editorreference;

    public String getId() {
        return m_id;
    }

    /**
     * Replacing the id drops the generated UUID, and no uniqueness check is made here.
     */
    public void setId(String id) {
        m_id = id;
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

    public boolean getWithFilter() {
        return m_withFilter;
    }

    public void setWithFilter(boolean withFilter) {
        this.m_withFilter = withFilter;
    }

    public String getSearchFieldTooltip() {
        return m_searchFieldTooltip;
    }

    public void setSearchFieldTooltip(String searchFieldTooltip) {
        this.m_searchFieldTooltip = searchFieldTooltip;
    }

    public String getSearchFieldPlaceHolder() {
        return m_searchFieldPlaceHolder;
    }

    public void setSearchFieldPlaceHolder(String searchFieldPlaceHolder) {
        this.m_searchFieldPlaceHolder = searchFieldPlaceHolder;
    }

    public boolean getWithDisplayValueConversion() {
        return m_withDisplayValueConversion;
    }

    public void setWithDisplayValueConversion(boolean withDisplayValueConversion) {
        this.m_withDisplayValueConversion = withDisplayValueConversion;
    }

    public String getLabelStyleVariant() {
        return m_labelStyleVariant;
    }

    public void setLabelStyleVariant(String labelStyleVariant) {
        this.m_labelStyleVariant = labelStyleVariant;
    }

    public String getExitId() {
        return m_exitId;
    }

    public void setExitId(String exitId) {
        this.m_exitId = exitId;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        this.m_description = description;
    }

    public boolean getMultiLine() {
        return m_multiLine;
    }

    public void setMultiLine(boolean multiLine) {
        this.m_multiLine = multiLine;
    }

    public String getEditorreference() {
        return this.m_editorreference;
    }

    public void setEditorreference(String editorreference) {
        this.m_editorreference = editorreference;
    }

}
