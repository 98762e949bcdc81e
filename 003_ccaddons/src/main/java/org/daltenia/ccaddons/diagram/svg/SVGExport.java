/*
 * Builds one SVG document string for a chart: lines are rendered first by the default line
 * renderer, then each shape by the default shape renderer, a fallback rectangle template, or a
 * renderer class named by its shape type. The constructor fixes the canvas size and, when
 * compensateOffset is set, writes x_offset and y_offset into the shared SVGExportProperties that
 * every renderer receives, shifting the drawing toward the origin. An optional ISVGDecorator adds
 * a preamble and may replace each rendered fragment. Rendering failures are logged or swallowed
 * instead of aborting the export.
 */
package org.daltenia.ccaddons.diagram.svg;

import java.awt.Dimension;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ENUMTextAnchor;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.util.InterimPointsCalculator;
import org.daltenia.ccaddons.diagram.util.TextUtils;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

public class SVGExport
{

    static final String SVG_SHAPE_DEFAULT = //
            "<rect x=\"@x@\" y=\"@y@\"  width=\"@w@\" height=\"@h@\" style=\"fill:rgb(255,255,255);stroke-width:2;stroke:rgb(0,0,0)\"/>\n";

    static final String SVG_LINE_DEFAULT = //
            "<line x1=\"@x1@\" y1=\"@y1@\" x2=\"@x2@\" y2=\"@y2@\" style=\"stroke:rgb(0,0,0);stroke-width:1\"/>\n";

    ShapeRepository m_repository;

    Chart m_chart;

    SVGExportProperties m_exportProperties;

    /**
     * Canvas size written into the svg width and height attributes, reduced by the offsets when
     * compensateOffset is set.
     */
    Dimension m_dimension;

    /**
     * Optional; when null, fragments are appended unchanged and no preamble is written.
     */
    ISVGDecorator m_svgDecorator;

    public SVGExport(ShapeRepository repository, Chart chart, SVGExportProperties pProps)
    {
        this(repository, chart, pProps, null);
    }

    /**
     * pProps must not be null, since its compensateOffset flag is read here; calculateOffsets
     * modifies this same object, which is later handed to every renderer.
     */
    public SVGExport(ShapeRepository repository, Chart chart, SVGExportProperties pProps, ISVGDecorator attributeExtender)
    {
        m_repository = repository;
        m_chart = chart;
        m_svgDecorator = attributeExtender;
        m_exportProperties = pProps;
        if (m_exportProperties.compensateOffset)
        {
            // Offsets are computed before the size so the subtraction below can use them.
            calculateOffsets( );
        }
        m_dimension = findSVGWidthHeight( );
        if (m_exportProperties.compensateOffset)
        {
            // Example: a found width of 500 with x_offset 39 gives a canvas 461 wide.
            m_dimension.width = m_dimension.width - m_exportProperties.x_offset;
            m_dimension.height = m_dimension.height - m_exportProperties.y_offset;
        }
    }

    public Dimension getDimension( )
    {
        return m_dimension;
    }

    /**
     * Wraps the createSVG output in a minimal HTML5 page body.
     */
    public String createSVGHTML(SVGExportMode mode)
    {
        String svg = createSVG(mode);
        return //
        " <!DOCTYPE html><html><body>\n" + //
                svg + "</body></html>";
    }

    public String createSVG(SVGExportMode mode)
    {
        StringBuffer sb = new StringBuffer( );
        sb.append("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"" //
                + m_dimension.width + "\" height=\"" + m_dimension.height + "\">\n"); //
        // The preamble comes right after the opening tag, before any line or shape.
        if (m_svgDecorator != null)
        {
            sb.append(m_svgDecorator.generatePreampel(m_repository, m_chart));
        }

        DefaultLineSVGRenderer lineRenderer = new DefaultLineSVGRenderer( );
        // Lines are written before shapes, so in SVG painting order shapes are drawn on top of
        // lines.
        for (ChartLineInstance cli : m_chart.getLineInstances( ))
        {
            String clisvg = Utils.EMPTYSTRING;
            // The line type is passed to the renderer without a null check.
            LineType lt = m_repository.getLineType(cli.getLineTypeId( ));

            try
            {
                clisvg = lineRenderer.renderSVGFragment(cli, lt, m_chart, m_repository, m_exportProperties);
            }
            catch (Throwable t)
            {
                // A failing line is logged at info level; clisvg keeps its initial value, which
                // still goes to the decorator.
                CLog.L.log(CLogConstants.LL_INF, "createSVG", t);
            }
            if (m_svgDecorator != null)
            {
                sb.append(m_svgDecorator.decorateLineSVG(clisvg, m_repository, m_chart, cli));
            }
            else
            {
                sb.append(clisvg);
            }
        }
        // Each shape gets its own buffer so the decorator sees only that shape's markup; an
        // unknown shape type leaves the buffer empty, but the decorator is still called.
        for (ChartShapeInstance csi : m_chart.getShapeInstances( ))
        {
            StringBuffer csisb = new StringBuffer( );
            ShapeType st = m_repository.getShapeType(csi.getShapeTypeId( ));
            if (st != null)
            {
                // A shape type without a renderer class name uses the built-in renderer; a null or
                // empty result falls back to the rectangle template.
                if (st.getClassNameSVGRenderer( ) == null)
                {
                    // Use internal renderer
                    IShapeSVGRenderer renderer = new DefaultShapeSVGRenderer( );
                    try
                    {
                        String frag = renderer.renderSVGFragment(mode, csi, st, m_exportProperties);
                        if (Utils.isNotEmptyOrNull(frag))
                        {
                            csisb.append(frag);
                        }
                        else
                        {
                            // Old default
                            appendChartShapeInstance(csisb, csi);
                        }
                    }
                    catch (Throwable t)
                    {
                        CLog.L.log(CLogConstants.LL_INF, "createSVG", t);
                    }
                }
                else
                {
                    // Otherwise the named class is loaded and instantiated for this shape.
                    appendChartShapeInstanceViaSVGRenderer(mode, csisb, csi, st);
                }
            }
            if (m_svgDecorator != null)
            {
                sb.append(m_svgDecorator.decorateShapeSVG(csisb.toString( ), m_repository, m_chart, csi));
            }
            else
            {
                sb.append(csisb.toString( ));
            }
        }
        sb.append("</svg>");
        return sb.toString( );
    }

    /**
     * Finds the smallest x and y over line points, line label positions, shape corners and shape
     * labels not anchored MIDDLECENTER, then stores each minus 1 as the offset, leaving a
     * one-pixel margin; with no shapes both offsets are 0. Example: smallest x 40 and y 15 give
     * offsets 39 and 14, so the fallback rectangle of a shape at (40,15) lands at (1,1).
     */
    private void calculateOffsets( )
    {
        int x_min, y_min;
        if (Utils.isNotEmptyOrNull(m_chart.getShapeInstances( )))
        {
            x_min = Integer.MAX_VALUE;
            y_min = Integer.MAX_VALUE;
            for (ChartLineInstance cli : m_chart.getLineInstances( ))
            {
                ChartShapeInstance shapeFrom = m_chart.findShapeInstance(cli.getShapeInstanceIdFrom( ));
                ChartShapeInstance shapeTo = m_chart.findShapeInstance(cli.getShapeInstanceIdTo( ));
                ShapeType shapeFromType = m_repository.getShapeType(shapeFrom.getShapeTypeId( ));
                ShapeType shapeToType = m_repository.getShapeType(shapeTo.getShapeTypeId( ));
                int[] allPoints = InterimPointsCalculator.calculateLinePoints( //
                        cli, //
                        m_chart, //
                        shapeFromType.getAnchorCount(cli.getAnchorFrom( )), //
                        shapeFromType.isStartLineAnchorAtCorner( ), //
                        shapeToType.getAnchorCount(cli.getAnchorTo( )), //
                        shapeToType.isStartLineAnchorAtCorner( ));
                // allPoints holds x,y pairs: even indices are x, odd indices y.
                for (int i = 0; i < allPoints.length; i = i + 2)
                {
                    x_min = Math.min(x_min, allPoints[i]);
                    y_min = Math.min(y_min, allPoints[i + 1]);

                }

                int[] textCoords = InterimPointsCalculator.calculateLineTextPositionOffset(cli, m_chart, shapeFrom, shapeFromType //
                        .getAnchorCount(cli.getAnchorFrom( )), //
                        shapeFromType.isStartLineAnchorAtCorner( ), //
                        shapeTo, shapeToType.getAnchorCount(cli.getAnchorTo( )), //
                        shapeToType.isStartLineAnchorAtCorner( ));
                // The label's relative shift is added so the minimum covers the label where it
                // ends up.
                textCoords[0] += cli.getTextRelX( );
                textCoords[1] += cli.getTextRelY( );
                x_min = Math.min(x_min, textCoords[0]);
                y_min = Math.min(y_min, textCoords[1]);
            }
            for (ChartShapeInstance csi : m_chart.getShapeInstances( ))
            {
                m_repository.getShapeType(csi.getShapeTypeId( ));
                // Use the coordinates of shapes - no exception:
                x_min = Math.min(x_min, csi.getX( ));
                y_min = Math.min(y_min, csi.getY( ));
                // Other anchors can place text outside the shape box, so their shifted coordinates
                // count toward the minimum; the font size comes from the export properties or
                // TextUtils.DEFAULTFONT.
                if (csi.getTextAnchor( ) != ENUMTextAnchor.MIDDLECENTER)
                {
                    int[] textCoords =
                            csi.getTextAnchor( ).getTextCoords(csi,
                                    (m_exportProperties.font != null ? m_exportProperties.font.getSize( ) : TextUtils.DEFAULTFONT
                                            .getSize( )));
                    textCoords = TextUtils.shiftByRel(textCoords, csi);
                    x_min = Math.min(x_min, textCoords[0]);
                    y_min = Math.min(y_min, textCoords[1]);
                }
            }
            m_exportProperties.x_offset = x_min - 1;
            m_exportProperties.y_offset = y_min - 1;
        }
        else
        {
            m_exportProperties.x_offset = 0;
            m_exportProperties.y_offset = 0;
        }
    }

    /**
     * Loads and initializes the class through the hot-deploy class loader and creates a new
     * instance for every shape; any failure is logged with the class name, and nothing is
     * appended.
     */
    private void appendChartShapeInstanceViaSVGRenderer(SVGExportMode mode, StringBuffer sb, ChartShapeInstance csi, ShapeType st)
    {
        try
        {
            ClassLoader classLoader = HotDeployManager.currentClassLoader( );
            Class rendererClass = Class.forName(st.getClassNameSVGRenderer( ), true, classLoader);
            IShapeSVGRenderer renderer = (IShapeSVGRenderer) rendererClass.newInstance( );
            String frag = renderer.renderSVGFragment(mode, csi, st, m_exportProperties);
            if (Utils.isNotEmptyOrNull(frag))
            {
                sb.append(frag);
            }
        }
        catch (Throwable t)
        {
            CLog.L.log(CLogConstants.LL_INF, "Problem rendering SVG via ISVGRenderer: " + st.getClassNameSVGRenderer( ), t);
        }
    }

    private void appendChartShapeInstance(StringBuffer sb, ChartShapeInstance csi)
    {
        try
        {
            String frag = SVG_SHAPE_DEFAULT;
            // With offset compensation only the position is shifted; width and height stay as they
            // are.
            if (m_exportProperties.compensateOffset)
            {
                frag = frag.replace("@x@", "" + (csi.getX( ) - m_exportProperties.x_offset));
                frag = frag.replace("@y@", "" + (csi.getY( ) - m_exportProperties.y_offset));
            }
            else
            {
                frag = frag.replace("@x@", "" + csi.getX( ));
                frag = frag.replace("@y@", "" + csi.getY( ));
            }
            frag = frag.replace("@w@", "" + csi.getWidth( ));
            frag = frag.replace("@h@", "" + csi.getHeight( ));
            sb.append(frag);

            // Text is added only for anchors that keep it inside the shape, and only when it is
            // non-empty.
            if (csi.getTextAnchor( ).isTextIntern( ))
            {
                if (csi.getText( ) != null && csi.getText( ).length( ) > 0)
                {
                    // Center of the shape, plus 5 on y; e.g. x=100, w=60, y=20, h=40 gives (130,
                    // 45).
                    int x = csi.getX( ) + csi.getWidth( ) / 2;
                    int y = csi.getY( ) + csi.getHeight( ) / 2 + 5;
                    // The text is XML-encoded before it goes into the template.
                    String text = ValueManager.encodeIntoValidXMLString(csi.getText( ));
                    sb.append(SVGUtils.createTextFragment(csi, "<text style=\"fill:@textColor@\"  x=\"@x@\" y=\"@y@\" text-anchor=\"@textAnchor@\" @font@>@text@</text>\n", //
                            x, //
                            y, //
                            csi.getWidth( ), //
                            csi.getHeight( ), //
                            csi.getSVGTextAlign( ), //
                            text, //
                            m_exportProperties, //
                            true, //
                            true));

                }
            }
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * Only elements 2 and 3 of the array from findMaxWidthHeight are used, as width and height.
     */
    private Dimension findSVGWidthHeight( )
    {
        int[] dim = SVGUtils.findMaxWidthHeight(m_repository, m_chart);
        return new Dimension(dim[2], dim[3]);
    }
}
