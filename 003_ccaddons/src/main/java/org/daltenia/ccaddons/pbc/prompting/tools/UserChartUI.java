/*
 * Page bean that displays a one-dimensional bar chart in the prompt chat under the expression
 * #{d.UserChartUI}. prepare stores the keys and values and builds the chart, and getSvg hands the
 * result to the page. getSvg returns null until prepare has run.
 */
package org.daltenia.ccaddons.pbc.prompting.tools;

import java.io.Serializable;
import java.math.BigDecimal;

import org.daltenia.ccaddons.pbc.prompting.IPageBeanInPrompt;
import org.daltenia.ccee.svgcharting.v1.ENUMChartType1Dimension;
import org.daltenia.ccee.svgcharting.v1.SVGChart1Dimension;
import org.daltenia.ccee.svgcharting.v1.dynamicsvg.DynamicSVGBySVGChart;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.dynamicsvg.IDynamicSVG;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Derive from class PageBeanComponent to get acces to automatically exposed API
 * for creating dialogs inside the prompting chat.
 */
@CCGenClass(expressionBase = "#{d.UserChartUI}")
public class UserChartUI
    extends PageBeanComponent
    implements Serializable, IPageBeanInPrompt
{

    private IListener m_listener;

    IDynamicSVG m_svg;
    
    String[] m_keys;
    BigDecimal[] m_values;

    public UserChartUI()
    {
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.UserChartUI}";
    }

    public void prepare(
            String[] keys,
            BigDecimal[] values,
            IListener listener)
    {
        // Keys and values are parallel arrays. Values needs at least as many entries as keys, or
        // createChart fails on the index. For example, keys {"A","B"} with values {3,5} give bars
        // A=3 and B=5.
        m_keys = keys;
        m_values = values;
        m_listener = listener;
        
        m_svg = createChart(ENUMChartType1Dimension.BAR); 
    }
    
    public IDynamicSVG getSvg()
    {
        return m_svg;
    }

    private DynamicSVGBySVGChart createChart(ENUMChartType1Dimension chartType)
    {
        SVGChart1Dimension chart = new SVGChart1Dimension();
        chart.setChartType(chartType);
        // Every key is registered as a dimension, passing the key for both arguments, before any
        // data is added for it.
        for (String dim : m_keys)
        {
            chart.addDimension(dim, dim);
        }
        for (int i = 0; i < m_keys.length; i++)
        {
            chart.addData(m_keys[i], m_values[i]);
        }
        // The legend is switched on so each bar can be matched to its key.
        chart.setWriteLegend(true);
        DynamicSVGBySVGChart dynSvg = new DynamicSVGBySVGChart(chart);

        return dynSvg;
    }

    
    @Override
    public void cancel()
    {
    }

    /**
     * Unlike the dialog beans, the chart waits for no answer, so it reports that no cancelling is
     * needed, and cancel does nothing.
     */
    public boolean checkIfCancellingIsRequired()
    {
        return false;
    }

    public static interface IListener extends Serializable
    {
    }

}
