/*
 * JAXB root object for the editor's metadata, holding tag definitions, attribute infos and
 * translations as three lists that SXMLLogic indexes on construction.
 */
package org.daltenia.ccaddons.pbc.simplexml.logic;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class SXMLMetaData {
    //************************************************************************
    // Members
    //************************************************************************

    private List<SXMLMetaDataTag> m_tags = new ArrayList<>();

    /**
     * Indexed by name in SXMLLogic, where a later entry with the same name replaces an earlier
     * one.
     */
    private List<SXMLMetaDataAttributeInfo> m_attributeInfos = new ArrayList<>();

    /**
     * Each entry's language and id are joined with a slash to form the lookup key used by
     * SXMLLogic.
     */
    private List<SXMLTranslation> m_translations = new ArrayList<SXMLTranslation>();

    //************************************************************************
    // Construction and Getters/Setters
    //************************************************************************
    @XmlElement(name = "tag")
    public List<SXMLMetaDataTag> getTags() {
        return m_tags;
    }

    public void setTags(List<SXMLMetaDataTag> tags) {
        m_tags = tags;
    }

    /**
     * With no wrapper annotation, each list item appears as a repeated attributeInfo element
     * directly under the root.
     */
    @XmlElement(name = "attributeInfo")
    public List<SXMLMetaDataAttributeInfo> getAttributeInfos() {
        return m_attributeInfos;
    }

    public void setAttributeInfos(List<SXMLMetaDataAttributeInfo> attributeInfos) {
        m_attributeInfos = attributeInfos;
    }

    @XmlElement(name = "translation")
    public List<SXMLTranslation> getTranslations() {
        return m_translations;
    }

    public void setTranslations(List<SXMLTranslation> translations) {
        m_translations = translations;
    }

}
