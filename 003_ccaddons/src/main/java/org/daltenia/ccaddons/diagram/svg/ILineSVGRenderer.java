/*
 * Contract for turning one chart line instance into an SVG fragment string, given its line type,
 * chart, shape repository and export properties.
 */
package org.daltenia.ccaddons.diagram.svg;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;

public interface ILineSVGRenderer
{
    public String renderSVGFragment(ChartLineInstance clIn, LineType lineType, Chart chart, ShapeRepository repository,
            SVGExportProperties pProps);
}
