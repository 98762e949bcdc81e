/*
 * JAXB root that holds the launch pad's list of sections. The getter has no XmlElement name, so
 * each section is written under the default element name sections.
 */
package org.daltenia.ccaddons.pbc.util.launchpad;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class LaunchPadInfo {

	List<LaunchPadSectionInfo> m_sections= new ArrayList<>();

	public List<LaunchPadSectionInfo> getSections() {
		return m_sections;
	}

	public void setSections(List<LaunchPadSectionInfo> sections) {
		m_sections = sections;
	}
	
	
}
