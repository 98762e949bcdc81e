/*
 * JAXB root element for an object map. It holds a background color string, white by default, and a
 * list of items that starts empty.
 */
package org.daltenia.ccaddons.pbc.util.objectmap;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class DOObjectMap {
    String m_background = "#FFFFFF";
    List<DOObjectMapItem> m_items = new ArrayList<>();
    public String getBackground() {
        return m_background;
    }
    public void setBackground(String background) {
        m_background = background;
    }
    /**
     * Each list entry is written as its own repeated item element, with no wrapper element around
     * the list.
     */
    @XmlElement(name="item")
    public List<DOObjectMapItem> getItems() {
        return m_items;
    }
    public void setItems(List<DOObjectMapItem> items) {
        m_items = items;
    }

}
