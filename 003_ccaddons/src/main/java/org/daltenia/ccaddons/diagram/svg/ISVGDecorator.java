/*
 * Hooks that SVGExport calls while building a document: one preamble right after the opening svg
 * tag, then one call per rendered line and per shape, whose returned string is appended in place
 * of that fragment.
 */
package org.daltenia.ccaddons.diagram.svg;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ShapeRepository;

/**
 * Classes implementing this interface can decorate the SVG fragments of shapes/lines.
 */
public interface ISVGDecorator
{
    public String generatePreampel(ShapeRepository shapeRepository, Chart chart);

    public String decorateShapeSVG(String shapeSVG, ShapeRepository shaperepository, Chart chart, ChartShapeInstance cshi);

    public String decorateLineSVG(String lineSVG, ShapeRepository shaperepository, Chart chart, ChartLineInstance clin);
}
