/*
 * Checks the SVG and PNG export of charts built from the shared test data. The tests cover the
 * exported canvas size, the line and arrow geometry, text placement with and without an export
 * font, and offset compensation. That compensation is computed when SVGExport is constructed and
 * is written into the passed properties.
 */
package org.daltenia.ccaddons.diagram.svg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.DiagramTestData;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.junit.jupiter.api.Test;

class SVGExportTest
{
    @Test
    void svgExportDrawsLinesShapesAndText()
    {
        SVGExportProperties props = new SVGExportProperties();
        props.font = new Font("Dialog", Font.PLAIN, 12);
        Chart chart = DiagramTestData.lineChart();
        chart.getLineInstances().get(0).setArrowTo(ENUMLineArrow.FILLEDARROW);
        String svg = new SVGExport(DiagramTestData.repository(), chart, props).createSVG(SVGExportMode.CLIENT);
        // The chart reaches x 300 (B at 200 plus 100) and y 50, and each exported size is one
        // more, 301 by 51.
        assertTrue(svg.contains("width=\"301\" height=\"51\""), svg);
        assertTrue(svg.contains("<polyline points=\"100,25,125,25,175,25,200,25\""), svg);
        // The filled arrow tip is B's left middle, 200,25, with its base 10 back and 5 to either
        // side.
        assertTrue(svg.contains("<polygon points=\"200,25,190,20,190,30\""), svg);
    }

    @Test
    void pngExportHasTheChartsSize()
    {
        byte[] png = PNGExport.createPNG(DiagramTestData.repository(), DiagramTestData.lineChart(), new SVGExportProperties());
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
        // IHDR: width and height follow the 8 byte signature and the chunk's length and name
        assertEquals(301, ByteBuffer.wrap(png, 16, 4).getInt());
        assertEquals(51, ByteBuffer.wrap(png, 20, 4).getInt());
    }

    @Test
    void textIsExportedWithoutAnExportFont()
    {
        Chart chart = new Chart();
        ChartShapeInstance csi = DiagramTestData.shape(chart, "A", 10, 10);
        csi.setShapeBackgroundColor("#EEEEEE");
        csi.setText("Hello");
        String svg = new SVGExport(DiagramTestData.repository(), chart, new SVGExportProperties()).createSVG(SVGExportMode.CLIENT);
        // With no font set, the text is still expected at the shape's centre, 10+100/2=60 and
        // 10+50/2=35, centred by text-anchor middle.
        assertTrue(svg.matches("(?s).*<text [^>]*x=\"60\" y=\"35\" text-anchor=\"middle\"[^>]*>Hello</text>.*"), svg);
    }

    @Test
    void compensatedOffsetCutsTheEmptyMargin()
    {
        Chart chart = new Chart();
        DiagramTestData.shape(chart, "A", 10, 10);
        SVGExportProperties props = new SVGExportProperties();
        props.compensateOffset = true;
        SVGExport export = new SVGExport(DiagramTestData.repository(), chart, props);
        // The constructor writes the offsets into props, so they are checked before createSVG
        // runs.
        assertEquals(9, props.x_offset);
        assertEquals(9, props.y_offset);
        // The expected size is the shape's 100x50 plus 2, instead of also covering the empty space
        // from the origin to 10,10.
        assertTrue(export.createSVG(SVGExportMode.CLIENT).contains("width=\"102\" height=\"52\""));
    }
}
