/*
 * Pairs a property name with a filter string, both written as XML attributes of the enclosing
 * element rather than as child elements.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import jakarta.xml.bind.annotation.XmlAttribute;

public class FilterExportDataItem {

    String m_propertyName;
    String m_filter;

    @XmlAttribute
    public String getPropertyName() {
        return m_propertyName;
    }

    public void setPropertyName(String propertyName) {
        m_propertyName = propertyName;
    }

    @XmlAttribute
    public String getFilter() {
        return m_filter;
    }

    public void setFilter(String filter) {
        m_filter = filter;
    }

}
