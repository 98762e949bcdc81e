/*
 * Diagram box with a title, a text and an optional image of configurable width; title and text
 * default to "<undefined>" and the image width to 25.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;

@CCGenClass (expressionBase="#{d.CCDiagramBoxTitleAndText}")
public class CCDiagramBoxTitleAndText 
    extends CCDiagramBox
    implements Serializable
{
    int m_imageWidth = 25;
    // Null means no image; getImageRendered reports this to the page.
    String m_image;
    String m_text = "<undefined>";
    String m_title = "<undefined>";
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCDiagramBoxTitleAndText}";
    }

    public void setImageWidth(int value)
    {
        m_imageWidth = value;
    }
    public int getImageWidth()
    {
        return m_imageWidth;
    }
    
    public String getImage()
    {
        return m_image;
    }
    public void setImage(String value)
    {
        m_image = value;
    }
    // Returns false only when no image is set; an empty string still counts as set.
    public boolean getImageRendered()
    {
        if (m_image == null)
           return false;
        return true;
    }
    public String getText()
    {
        return m_text;
    }
    public void setText(String value)
    {
        m_text = value;
    }
    public String getTitle()
    {
        return m_title;
    }
    public void setTitle(String value)
    {
        m_title = value;
    }
    
}
