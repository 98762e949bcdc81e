/*
 * JAXB root element filterExportData holding an ordered list of per-column filter items, each
 * written as a filterItem element.
 */
package org.daltenia.ccaddons.pbc.datagridview2;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "filterExportData")
public class FilterExportData {

    public static final String TAGNAME_FILTERITEM = "filterItem";

    /**
     * Starts empty; setItems replaces the whole list rather than adding to it.
     */
    List<FilterExportDataItem> m_items = new ArrayList<FilterExportDataItem>();

    public FilterExportData() {
    }

    @XmlElement(name = TAGNAME_FILTERITEM)
    public List<FilterExportDataItem> getItems() {
        return m_items;
    }

    public void setItems(List<FilterExportDataItem> items) {
        m_items = items;
    }

}
