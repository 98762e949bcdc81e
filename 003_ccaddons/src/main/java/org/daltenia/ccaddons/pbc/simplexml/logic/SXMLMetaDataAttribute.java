package org.daltenia.ccaddons.pbc.simplexml.logic;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

public class SXMLMetaDataAttribute {
    //************************************************************************
    // Members
    //************************************************************************

    private String m_attributeName;

    /**
     * The default of -1 keeps the attribute out of the element text built by getTextAttributes.
     */
    private int m_textIndex = -1;

    private boolean m_mandatory = false;

    private String m_title;

    private String m_description;

    /**
     * The default of MAX_VALUE sorts attributes without an explicit order last.
     */
    private int m_sortOrder = Integer.MAX_VALUE;

    private String m_backgroundColor;

    /**
     * A Boolean is used so that "not set" (null) can be told apart from an explicit false.
     */
    private Boolean m_displayOnly = null;

    //************************************************************************
    // Construction and Getters/Setters
    //************************************************************************

    @XmlAttribute
    public String getAttributeName() {
        return m_attributeName;
    }

    public void setAttributeName(String attributeName) {
        m_attributeName = attributeName;
    }

    /**
     * 0 .. n or -1 (not used)
     * 
     * @return
     */
    @XmlAttribute
    public int getTextIndex() {
        return m_textIndex;
    }

    public void setTextIndex(int textIndex) {
        m_textIndex = textIndex;
    }

    @XmlAttribute
    public boolean getMandatory() {
        return m_mandatory;
    }

    public void setMandatory(boolean mandatory) {
        m_mandatory = mandatory;
    }

    /**
     * English title
     * 
     * Translations in other languages are stored in the @SXMLTranslation list of the metadata
     * 
     * @return
     */
    @XmlAttribute
    public String getTitle() {
        return m_title;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    /**
     * English description
     * 
     * Translations in other languages are stored in the @SXMLTranslation list of the metadata
     * 
     * @return
     */
    @XmlElement
    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    /**
     * 0 .. MAX(int) - depending on this the list of mandataory, optinal attributes is shown in desired order
     * 
     * @return
     */
    @XmlAttribute
    public int getSortOrder() {
        return m_sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        m_sortOrder = sortOrder;
    }

    /**
     * color code to be used for background - auxiliary field
     * 
     * @return
     */
    @XmlAttribute
    public String getBackgroundColor() {
        return m_backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        m_backgroundColor = backgroundColor;
    }

    /**
     * drop down not allowed if set to "true"
     * 
     * @return
     */
    @XmlAttribute
    public Boolean getDisplayOnly() {
        return m_displayOnly;
    }

    public void setDisplayOnly(Boolean displayOnly) {
        m_displayOnly = displayOnly;
    }
}
