package org.daltenia.ccaddons.pivot.ui;

import org.daltenia.ccaddons.diagram.svg.PNGExport;

/**
 * SVG helpers of the pivot graphics.
 */
public class PivotSVGUtil
{
    /**
     * PNG bytes of the SVG in the given size; null if it cannot be converted.
     */
    public static byte[] convertSVGToPNG(String svg, int width, int height)
    {
        try
        {
            // PNGExport takes the height first
            return PNGExport.createPNGForSVG(svg, height, width);
        }
        catch (Throwable t)
        {
            // Any failure, Errors included, yields null, so callers check for null rather than
            // catch.
            return null;
        }
    }
}
