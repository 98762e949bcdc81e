/*
 * JAXB root element stylesheet holding the runtime style variables, starting with an empty list.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name="stylesheet")
public class RuntimeStyleSheet {
    
    List<RuntimeStyleSheetVariable> m_variables = new ArrayList<>();

    /**
     * Each variable is written as a repeated var element directly under stylesheet.
     */
    @XmlElement(name="var")
    public List<RuntimeStyleSheetVariable> getVariables() {
        return m_variables;
    }

    public void setVariables(List<RuntimeStyleSheetVariable> variables) {
        m_variables = variables;
    }
    
    

}
