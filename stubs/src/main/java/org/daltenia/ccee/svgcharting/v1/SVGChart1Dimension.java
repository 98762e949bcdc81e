// Stand-in for the framework's SVG chart of one series: named items with a value each. Drawn as
// the two-dimensional chart with one series (a pie is drawn as bars: the stand-in draws no arcs).
package org.daltenia.ccee.svgcharting.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class SVGChart1Dimension implements Serializable
{
    static final String SERIES = "";

    SVGChart2Dimensions m_chart = new SVGChart2Dimensions();

    public SVGChart1Dimension()
    {
        m_chart.addDimension2(SERIES, SERIES);
    }

    public void setChartType(ENUMChartType1Dimension chartType)
    {
        m_chart.setChartType(chartType == ENUMChartType1Dimension.LINE ? ENUMChartType2Dimensions.LINE : ENUMChartType2Dimensions.BAR);
    }

    public void addDimension(String id, String label)
    {
        m_chart.addDimension1(id, label);
    }

    public void addData(String id, BigDecimal value)
    {
        m_chart.addData(id, SERIES, value);
    }

    public void setWriteLegend(boolean writeLegend)
    {
        // the one series has no name to show
    }

    public String renderSVG()
    {
        return m_chart.renderSVG();
    }
}
