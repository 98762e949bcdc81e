/*
 * Read and write access to text formatting: alignment, font size held as a string, bold, italic
 * and color, plus a font name that can only be read.
 */
package org.daltenia.ccaddons.diagram;

public interface IFormattedText {

    public String getTextAlign();

    public void setTextAlign(String textAlign);

    public String getTextFontSize();

    public void setTextFontSize(String textFontSize);

    public boolean isTextFontBold();

    public void setTextFontBold(boolean textFontBold);

    public boolean isTextFontItalic();

    public void setTextFontItalic(boolean textFontItalic);
    
    public String getTextColor ();
    
    public void setTextColor (String textColor);
    
    public String getTextFont ();
    
}
