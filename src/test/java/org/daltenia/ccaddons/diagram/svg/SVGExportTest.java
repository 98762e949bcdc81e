package org.daltenia.ccaddons.diagram.svg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.ENUMTextAnchor;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeLibrary;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.junit.jupiter.api.Test;

class SVGExportTest
{
    static ShapeRepository repository()
    {
        ShapeLibrary library = new ShapeLibrary();
        ShapeType t = new ShapeType();
        t.setShapeTypeId("T");
        t.setDefaultWidth(100);
        t.setDefaultHeight(50);
        t.setLineAnchorCountLeft(1);
        t.setLineAnchorCountRight(1);
        t.setLineAnchorCountTop(1);
        t.setLineAnchorCountBottom(1);
        library.getShapeTypes().add(t);
        LineType lt = new LineType();
        lt.setLineTypeId("L");
        lt.setEdgedLine(true);
        lt.setColor("#000000");
        lt.setAllowedToArrows(Arrays.asList(ENUMLineArrow.NOARROW, ENUMLineArrow.FILLEDARROW));
        library.getLineTypes().add(lt);
        return new ShapeRepository(library);
    }

    static ChartShapeInstance shape(Chart chart, String id, int x, int y)
    {
        ChartShapeInstance csi = new ChartShapeInstance();
        csi.setId(id);
        csi.setShapeTypeId("T");
        csi.setX(x);
        csi.setY(y);
        csi.setWidth(100);
        csi.setHeight(50);
        csi.setTextAnchor(ENUMTextAnchor.MIDDLECENTER);
        chart.getShapeInstances().add(csi);
        return csi;
    }

    /** Shapes A (0,0) and B (200,0), a line from A's right to B's left with a filled arrow. */
    static Chart lineChart()
    {
        Chart chart = new Chart();
        shape(chart, "A", 0, 0);
        shape(chart, "B", 200, 0);
        ChartLineInstance cli = new ChartLineInstance();
        cli.setId("l");
        cli.setLineTypeId("L");
        cli.setShapeInstanceIdFrom("A");
        cli.setShapeInstanceIdTo("B");
        cli.setAnchorFrom(ENUMLineAnchor.RIGHT);
        cli.setAnchorTo(ENUMLineAnchor.LEFT);
        cli.setArrowFrom(ENUMLineArrow.NOARROW);
        cli.setArrowTo(ENUMLineArrow.FILLEDARROW);
        chart.getLineInstances().add(cli);
        return chart;
    }

    @Test
    void svgExportDrawsLinesShapesAndText()
    {
        SVGExportProperties props = new SVGExportProperties();
        props.font = new Font("Dialog", Font.PLAIN, 12);
        String svg = new SVGExport(repository(), lineChart(), props).createSVG(SVGExportMode.CLIENT);
        assertTrue(svg.contains("width=\"301\" height=\"51\""), svg);
        assertTrue(svg.contains("<polyline points=\"100,25,125,25,175,25,200,25\""), svg);
        assertTrue(svg.contains("<polygon points=\"200,25,190,20,190,30\""), svg);
    }

    @Test
    void pngExportHasTheChartsSize()
    {
        byte[] png = PNGExport.createPNG(repository(), lineChart(), new SVGExportProperties());
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
        // IHDR: width and height follow the 8 byte signature and the chunk's length and name
        assertEquals(301, ByteBuffer.wrap(png, 16, 4).getInt());
        assertEquals(51, ByteBuffer.wrap(png, 20, 4).getInt());
    }
}
