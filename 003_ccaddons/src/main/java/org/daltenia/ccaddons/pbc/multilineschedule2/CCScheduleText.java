/*
 * Holds one text string for a page bean component whose page expression root is
 * #{d.CCScheduleText}; the text is set either by prepare or by the page through setText, and read
 * back through getText.
 */
package org.daltenia.ccaddons.pbc.multilineschedule2;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.CCScheduleText}")
public class CCScheduleText 

    extends PageBeanComponent

    implements Serializable {

    // Returns the same expression as the CCGenClass annotation above, so the two strings must be
    // changed together.
    public String getRootExpressionUsedInPage() {
        return "#{d.CCScheduleText}"; 
    }
    
    public CCScheduleText() {
        super();
    }

    // Sets the text directly, the same as setText; no other state is touched.
    public void prepare(String text) {
        m_text = text;
    }
    
    //========================================================================================================  
    //------------------------------------------ component members -------------------------------------------  
    //========================================================================================================  
    String m_text;
    
    
    //========================================================================================================  
    //------------------------------------------ component methods (and behavior) ----------------------------  
    //========================================================================================================  
    public String getText() {
        return m_text;
    }
    public void setText(String value) {
        m_text = value;
    }



}
