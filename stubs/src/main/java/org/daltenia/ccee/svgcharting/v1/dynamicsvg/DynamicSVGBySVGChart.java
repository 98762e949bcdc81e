// Stand-in for the framework's dynamic SVG of a chart: renders the chart when the page fetches it.
package org.daltenia.ccee.svgcharting.v1.dynamicsvg;

import java.io.Serializable;

import org.daltenia.ccee.svgcharting.v1.SVGChart1Dimension;
import org.daltenia.ccee.svgcharting.v1.SVGChart2Dimensions;
import org.daltenia.jsfserver.dynamicsvg.IDynamicSVG;

public class DynamicSVGBySVGChart implements IDynamicSVG, Serializable
{
    SVGChart1Dimension m_chart1;
    SVGChart2Dimensions m_chart2;

    public DynamicSVGBySVGChart(SVGChart1Dimension chart)
    {
        m_chart1 = chart;
    }

    public DynamicSVGBySVGChart(SVGChart2Dimensions chart)
    {
        m_chart2 = chart;
    }

    public String renderSVG()
    {
        return m_chart1 != null ? m_chart1.renderSVG() : m_chart2.renderSVG();
    }
}
