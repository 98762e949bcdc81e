/*
 * JAXB root of an object map. It holds a background colour string, which is #FFFFFF when the XML
 * has no background element, and a list of items written as repeated item elements.
 */
package org.daltenia.ccaddons.pbc.util.objectmap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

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

	@XmlElement(name = "item")
	public List<DOObjectMapItem> getItems() {
		return m_items;
	}

	public void setItems(List<DOObjectMapItem> items) {
		m_items = items;
	}

}
