/*
 * JAXB root runtimeStyleEditorConfig, which holds the editor's configuration items, each written
 * as an item element. The getter returns the live list, so a caller's changes alter this object.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "runtimeStyleEditorConfig")
public class RuntimeStyleEditorConfig {

	List<RuntimeStyleEditorConfigItem> m_items = new ArrayList<>();

	@XmlElement(name = "item")
	public List<RuntimeStyleEditorConfigItem> getItems() {
		return m_items;
	}

	public void setItems(List<RuntimeStyleEditorConfigItem> items) {
		m_items = items;
	}

}
