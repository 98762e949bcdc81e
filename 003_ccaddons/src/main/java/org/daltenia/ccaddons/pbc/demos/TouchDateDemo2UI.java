/*
 * Demo page bean holding a single LocalDate, which the page at the given XML path reads and writes
 * through getLocalDate and setLocalDate.
 */
package org.daltenia.ccaddons.pbc.demos;

import java.io.Serializable;
import java.time.LocalDate;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass (expressionBase="#{d.TouchDateDemo2UI}")

public class TouchDateDemo2UI extends PageBean implements Serializable {
    
    // Set when each bean instance is created, so every new bean starts at that day.
    LocalDate m_localDate = LocalDate.now();
    
    public TouchDateDemo2UI() {
        
    }
    
    public String getPageName () {
        return "/org/daltenia/ccaddons/pbc/demos/TouchDateDemo2.xml";
    }
    
    public String getRootExpressionUsedInPage() {
        return "#{d.TouchDateDemo2UI}";
    }
    
    public LocalDate getLocalDate () {
        return m_localDate; 
    }
    public void setLocalDate (LocalDate value) {
        m_localDate = value;  
    }

}
