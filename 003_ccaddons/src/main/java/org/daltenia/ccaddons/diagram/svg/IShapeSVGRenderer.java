/*
 * Contract for rendering one chart shape instance as an SVG fragment in an export mode.
 */
package org.daltenia.ccaddons.diagram.svg;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ShapeType;

public interface IShapeSVGRenderer
{
    public String renderSVGFragment(SVGExportMode mode, ChartShapeInstance csiIn, ShapeType shapeType, SVGExportProperties pProps);
}
