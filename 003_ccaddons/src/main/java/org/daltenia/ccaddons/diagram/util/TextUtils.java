/*
 * Wraps text into lines that fit a box, and works out the box and offset a shape's text may use.
 * createTextLines splits on newlines, wraps each paragraph with LineBreakMeasurer at the given
 * width, and can stop once the height is used up. getTextDimension and shiftByRel supply the
 * bounds and the offset for a shape.
 */
package org.daltenia.ccaddons.diagram.util;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.TextBlock;

public class TextUtils {
	
	public static final Font DEFAULTFONT = new Font("Segoe UI", Font.PLAIN, 11);
	
	public static TextBlock createTextLines(final int[] dim, String text, Font font, final boolean limitHeight, String color, String background) {
		// A null transform with no antialiasing and no fractional metrics, so measurements do not
		// depend on a display.
		FontRenderContext frc = new FontRenderContext(null, false, false);
		final Map<AttributedCharacterIterator.Attribute, Object> attrMap = new HashMap<AttributedCharacterIterator.Attribute, Object>();
		if (font == null) {
			font = TextUtils.DEFAULTFONT;
		}
		attrMap.put(TextAttribute.FONT, font);
		
		List<String> lines = new ArrayList<String>();
		// One fixed height is used for all lines, measured on the whole text plus one pixel.
		int lineHeight = (int) font.getLineMetrics(text, frc).getHeight() + 1;
		int totalHeight = 0;
		
		// StringTokenizer skips empty tokens, so blank lines vanish. With limitHeight a line is
		// added only while it fits strictly below dim[1]; e.g. line height 15 and dim[1] 40 allow
		// two lines, because 30 + 15 is not < 40.
		for (StringTokenizer st = new StringTokenizer(text, "\n"); st.hasMoreTokens() && (!limitHeight || totalHeight + lineHeight < dim[1]);) {
			final String subText = st.nextToken();
			final AttributedCharacterIterator aci = new AttributedString(subText, attrMap).getIterator();
			final LineBreakMeasurer measurer = new LineBreakMeasurer(aci, frc);
			// Five pixels of slack are added to the wrapping width.
			final float wrappingWidth = (float) dim[0]+5;
			while (measurer.getPosition() < subText.length() && (!limitHeight || totalHeight + lineHeight < dim[1])) {
				// nextOffset only measures; nextLayout then advances the measurer to that same
				// offset.
				lines.add(subText.substring(measurer.getPosition(), measurer.nextOffset(wrappingWidth)));
				measurer.nextLayout(wrappingWidth);
				totalHeight += lineHeight;
			}
		}
		return new TextBlock(lines, totalHeight, lineHeight, dim[0], font, color, background);
	}
	
	/**
	 * Internal text uses the shape's size. External text uses its configured extern size when
	 * positive, and otherwise keeps Integer.MAX_VALUE on that axis, which is in effect no limit.
	 */
	public static int[] getTextDimension(ChartShapeInstance csi) {
        int width = Integer.MAX_VALUE;
        int height = Integer.MAX_VALUE;
        if (csi.getTextAnchor().isTextIntern()) {
            width = csi.getWidth();
            height = csi.getHeight();
        } else {
            if (csi.getExternTextWidth() > 0) {
               width = csi.getExternTextWidth();
            }
            if (csi.getExternTextHeight() > 0) {
                height = csi.getExternTextHeight();
            }
        }
        return new int[] {width, height};
	}
public static int[] shiftByRel(int[] textCoords,ChartShapeInstance csi) {
	return new int[] {textCoords[0] + csi.getTextRelX(), textCoords[1] + csi.getTextRelY()};	
}

}
