/*
 * Holds one block of text already split into lines, with its overall height and width, the height
 * of each line, an AWT font, and color and background strings; the constructor sets every field
 * and no method changes them afterwards.
 */
package org.daltenia.ccaddons.diagram;

import java.awt.Font;
import java.util.List;

public class TextBlock
{
    private List<String> i_lines;

    private int i_textHeight;

    private int i_lineHeight;

    private int i_textWidth;

    private Font i_font;

    private String i_color;

    private String i_background;

    /**
     * The lines list is kept by reference, not copied, so getLines returns that same list and
     * later changes to it show through.
     */
    public TextBlock(List<String> lines, int textHeight, int lineHeight, int textWidth, Font font, String color,
            String background)
    {
        this.i_lines = lines;
        this.i_textHeight = textHeight;
        this.i_lineHeight = lineHeight;
        this.i_textWidth = textWidth;
        this.i_font = font;
        this.i_color = color;
        this.i_background = background;
    }

    public List<String> getLines()
    {
        return i_lines;
    }

    public int getTextHeight()
    {
        return i_textHeight;
    }

    public int getLineHeight()
    {
        return i_lineHeight;
    }

    public int getTextWidth()
    {
        return i_textWidth;
    }

    public Font getFont()
    {
        return i_font;
    }

    public String getColor()
    {
        return i_color;
    }

    public String getBackground()
    {
        return i_background;
    }
}
