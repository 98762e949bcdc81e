package org.daltenia.ccaddons.diagram.svg;

import java.awt.Font;

/**
 * Export properties
 * 
 * font - font of the texts, if null TextUtils.DEFAULTFONT will be taken
 * compensateOffset == true => to remove some whitespace/blank out of the picture
 */
public class SVGExportProperties
{
    public Font font;
    /**
     * When true, the constructor overwrites x_offset and y_offset.
     */
    public boolean compensateOffset = false;
    /**
     * Written by SVGExport, so one instance shared between exports carries the last export's
     * values.
     */
    public int x_offset = 0;
    public int y_offset = 0;
    public String externLabelBackground = null;
}
