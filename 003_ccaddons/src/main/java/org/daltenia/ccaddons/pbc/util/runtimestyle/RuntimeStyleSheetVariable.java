/*
 * A named value stored in a runtime stylesheet.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

import jakarta.xml.bind.annotation.XmlAttribute;

public class RuntimeStyleSheetVariable {
    
    String m_name;
    
    String m_value;

    /**
     * Name and value are written as the short attributes n and v on each var element, not as child
     * elements.
     */
    @XmlAttribute(name="n")
    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    @XmlAttribute(name="v")
    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }

    
    
}
