package org.daltenia.ccaddons.pbc.simplexml.logic;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Attribute settings keyed by name alone and shared by all tags using that attribute name.
 */
public class SXMLMetaDataAttributeInfo {
    //************************************************************************
    // Members
    //************************************************************************

    String m_name;

    private String m_title;

    private String m_description;

    private String m_classNameValueHelpProvider;

    List<SXMLMetaDataValidValue> m_validValues = new ArrayList<SXMLMetaDataValidValue>();

    /**
     * Null means unset and differs from an explicit false.
     */
    private Boolean m_displayOnly = null;

    //************************************************************************
    // Construction and Getters/Setters
    //************************************************************************

    @XmlAttribute
    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    @XmlElement(name = "validValue")
    public List<SXMLMetaDataValidValue> getValidValues() {
        return m_validValues;
    }

    public void setValidValues(List<SXMLMetaDataValidValue> validValues) {
        m_validValues = validValues;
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
     * drop down not allowed if set to "true" -- even if values - only OK coming from value help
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

    /**
     * Class name of the value help provider used for this attribute
     *
     * @return
     */
    @XmlAttribute
    public String getClassNameValueHelpProvider() {
        return m_classNameValueHelpProvider;
    }

    public void setClassNameValueHelpProvider(String classNameValueHelpProvider) {
        m_classNameValueHelpProvider = classNameValueHelpProvider;
    }
}
