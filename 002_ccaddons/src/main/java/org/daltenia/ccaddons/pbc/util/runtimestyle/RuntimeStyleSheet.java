/*
 * JAXB root stylesheet, which holds a list of style variables. Each variable is written as a var
 * element, with its name and value in the n and v attributes.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="stylesheet")
public class RuntimeStyleSheet {

	List<RuntimeStyleSheetVariable> m_variables = new ArrayList<>();

	@XmlElement(name = "var")
	public List<RuntimeStyleSheetVariable> getVariables() {
		return m_variables;
	}

	public void setVariables(List<RuntimeStyleSheetVariable> variables) {
		m_variables = variables;
	}

}
