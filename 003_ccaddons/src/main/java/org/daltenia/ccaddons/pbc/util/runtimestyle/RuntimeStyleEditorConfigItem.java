/*
 * One editor entry: a text, a variable name, a description and an ENUMVariableType. All are null
 * until set.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

public class RuntimeStyleEditorConfigItem {
    
    String m_text;
    
    String m_variable;
    
    String m_description;
    
    /**
     * Null unless set, so code reading the type must allow for an item with no declared kind.
     */
    ENUMVariableType m_type;

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public String getVariable() {
        return m_variable;
    }

    public void setVariable(String variable) {
        m_variable = variable;
    }

    public ENUMVariableType getType() {
        return m_type;
    }

    public void setType(ENUMVariableType type) {
        m_type = type;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }


}
