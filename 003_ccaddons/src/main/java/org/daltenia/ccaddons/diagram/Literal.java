/*
 * Pairs a language key with its text; LineType and ShapeCategory search lists of these by the
 * current view language.
 */
package org.daltenia.ccaddons.diagram;

public class Literal {
    String m_key;
    String m_text;
    
    public void setKey(String locale_key){
        m_key = locale_key;
    }
    
    public String getKey(){
        return m_key;
    }
    
    public void setText(String locale_text){
        m_text = locale_text;
    }
    
    public String getText(){
        return m_text;
    }
}
