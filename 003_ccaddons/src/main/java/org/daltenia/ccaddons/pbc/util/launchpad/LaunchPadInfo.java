/*
 * JAXB root element holding a list of sections, each carrying its own tiles. The list starts
 * empty, and setSections replaces it outright.
 */
package org.daltenia.ccaddons.pbc.util.launchpad;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement
public class LaunchPadInfo {
    
    List<LaunchPadSectionInfo> m_sections = new ArrayList<>();

    public List<LaunchPadSectionInfo> getSections() {
        return m_sections;
    }

    public void setSections(List<LaunchPadSectionInfo> sections) {
        m_sections = sections;
    }
    

}
