/*
 * Holds the fixtures shared by the diagram tests. shape and line build an instance, append it to
 * the given chart and return it, so a test can still change it afterwards. lineChart combines both
 * into the common two-shape chart. Each call builds new objects, so a test may change a fixture
 * without affecting other tests.
 */
package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.Arrays;

/** A small shape library (type T 100x50, line type L) and charts built from it. */
public class DiagramTestData
{
    /**
     * The type defaults and the line type's allowed arrows set here are what the repository,
     * editor and export tests later read back.
     */
    public static ShapeLibrary library()
    {
        ShapeLibrary library = new ShapeLibrary();
        ShapeType t = new ShapeType();
        t.setShapeTypeId("T");
        t.setDefaultWidth(100);
        t.setDefaultHeight(50);
        library.getShapeTypes().add(t);
        ShapeCategory category = new ShapeCategory();
        category.setCategoryId("c");
        category.getShapeTypeIds().add("T");
        library.getCategories().add(category);
        LineType lt = new LineType();
        lt.setLineTypeId("L");
        lt.setEdgedLine(true);
        lt.setColor("#000000");
        // From-arrows allow only NOARROW while to-arrows also allow FILLEDARROW; the property
        // editor test depends on that asymmetry. Both lists are wrapped in ArrayList because
        // Arrays.asList alone is fixed-size.
        lt.setAllowedFromArrows(new ArrayList<ENUMLineArrow>(Arrays.asList(ENUMLineArrow.NOARROW)));
        lt.setAllowedToArrows(new ArrayList<ENUMLineArrow>(Arrays.asList(ENUMLineArrow.NOARROW, ENUMLineArrow.FILLEDARROW)));
        library.getLineTypes().add(lt);
        return library;
    }

    public static ShapeRepository repository()
    {
        return new ShapeRepository(library());
    }

    /**
     * The size is fixed at 100x50 here and not taken from the type, so callers that need another
     * size set it on the returned instance.
     */
    public static ChartShapeInstance shape(Chart chart, String id, int x, int y)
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

    /**
     * The from and to ids are stored as given and are not checked against the chart's shapes.
     */
    public static ChartLineInstance line(Chart chart, String id, String from, ENUMLineAnchor fromAnchor, String to, ENUMLineAnchor toAnchor)
    {
        ChartLineInstance cli = new ChartLineInstance();
        cli.setId(id);
        cli.setLineTypeId("L");
        cli.setShapeInstanceIdFrom(from);
        cli.setShapeInstanceIdTo(to);
        cli.setAnchorFrom(fromAnchor);
        cli.setAnchorTo(toAnchor);
        cli.setArrowFrom(ENUMLineArrow.NOARROW);
        cli.setArrowTo(ENUMLineArrow.NOARROW);
        chart.getLineInstances().add(cli);
        return cli;
    }

    /** Shapes A (0,0) and B (200,0), line l from A's right to B's left. */
    public static Chart lineChart()
    {
        // A spans x 0 to 100 and B starts at 200, so line l crosses a 100 pixel gap at y 25.
        Chart chart = new Chart();
        shape(chart, "A", 0, 0);
        shape(chart, "B", 200, 0);
        line(chart, "l", "A", ENUMLineAnchor.RIGHT, "B", ENUMLineAnchor.LEFT);
        return chart;
    }

}
