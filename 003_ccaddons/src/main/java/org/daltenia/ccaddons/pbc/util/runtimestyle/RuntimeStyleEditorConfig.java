/*
 * JAXB root element runtimeStyleEditorConfig holding the list of editor items, which starts empty.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name="runtimeStyleEditorConfig")
public class RuntimeStyleEditorConfig {
    List<RuntimeStyleEditorConfigItem> m_items = new ArrayList<>();

    /**
     * Each entry appears as a repeated item element directly under the root.
     */
    @XmlElement(name="item")
    public List<RuntimeStyleEditorConfigItem> getItems() {
        return m_items;
    }

    public void setItems(List<RuntimeStyleEditorConfigItem> items) {
        m_items = items;
    }

}
