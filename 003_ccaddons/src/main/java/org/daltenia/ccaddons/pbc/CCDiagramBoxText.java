/*
 * Diagram box that shows a single text with an alignment, defaulting to centered text
 * "<undefined>" until setText and setAlign are called.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;

@CCGenClass (expressionBase="#{d.CCDiagramBoxText}")
public class CCDiagramBoxText 
    extends CCDiagramBox
    implements Serializable
{
    String m_align = "center";
    String m_text = "<undefined>";
    
    // Returns the same expression as the class's @CCGenClass annotation.
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCDiagramBoxText}";
    }
    
    public String getAlign()
    {
        return m_align;
    }
    public void setAlign(String value)
    {
        m_align = value;
    }
    
    public String getText()
    {
        return m_text;
    }
    public void setText(String value)
    {
        m_text = value;
    }

    
}
