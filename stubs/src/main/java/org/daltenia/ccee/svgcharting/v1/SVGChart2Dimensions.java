// Stand-in for the framework's SVG chart of several series: categories (dimension 1), series
// (dimension 2) and a value for each pair. The stand-in draws plain SVG: bars (side by side or
// stacked) or polylines, one colour per series, labels under the categories.
package org.daltenia.ccee.svgcharting.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SVGChart2Dimensions implements Serializable
{
    static final String[] COLORS = { "#4e79a7", "#f28e2b", "#e15759", "#76b7b2", "#59a14f", "#edc948" };

    ENUMChartType2Dimensions m_chartType = ENUMChartType2Dimensions.BAR;
    Map<String, String> m_dimensions1 = new LinkedHashMap<String, String>();
    Map<String, String> m_dimensions2 = new LinkedHashMap<String, String>();
    Map<String, BigDecimal> m_data = new HashMap<String, BigDecimal>();
    boolean m_writeLegend;

    public void setChartType(ENUMChartType2Dimensions chartType)
    {
        m_chartType = chartType;
    }

    public void addDimension1(String id, String label)
    {
        m_dimensions1.put(id, label);
    }

    public void addDimension2(String id, String label)
    {
        m_dimensions2.put(id, label);
    }

    public void addData(String dimension1, String dimension2, BigDecimal value)
    {
        m_data.put(dimension1 + "\u0000" + dimension2, value);
    }

    public void setWriteLegend(boolean writeLegend)
    {
        m_writeLegend = writeLegend;
    }

    double value(String d1, String d2)
    {
        BigDecimal v = m_data.get(d1 + "\u0000" + d2);
        return v == null ? 0 : v.doubleValue();
    }

    /** The chart as SVG text. */
    public String renderSVG()
    {
        int w = 400, h = 240, base = 200;
        boolean stacked = m_chartType == ENUMChartType2Dimensions.STACKEDBAR;
        double max = 0;
        for (String d1 : m_dimensions1.keySet())
        {
            double sum = 0;
            for (String d2 : m_dimensions2.keySet())
            {
                sum += Math.max(0, value(d1, d2));
                max = Math.max(max, stacked ? sum : value(d1, d2));
            }
        }
        double scale = max == 0 ? 0 : 180 / max;
        StringBuilder sb = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + w + "\" height=\"" + h + "\">");
        int n1 = Math.max(1, m_dimensions1.size()), n2 = Math.max(1, m_dimensions2.size());
        double slot = (double) w / n1;
        int i = 0;
        for (String d1 : m_dimensions1.keySet())
        {
            double stackTop = base;
            int j = 0;
            for (String d2 : m_dimensions2.keySet())
            {
                double bh = Math.max(0, value(d1, d2)) * scale;
                String color = COLORS[j % COLORS.length];
                if (m_chartType == ENUMChartType2Dimensions.LINE)
                    sb.append(String.format(java.util.Locale.ROOT, "<circle cx=\"%.1f\" cy=\"%.1f\" r=\"3\" fill=\"%s\"/>", slot * i + slot / 2, base - bh, color));
                else if (stacked)
                {
                    stackTop -= bh;
                    sb.append(String.format(java.util.Locale.ROOT, "<rect x=\"%.1f\" y=\"%.1f\" width=\"%.1f\" height=\"%.1f\" fill=\"%s\"/>", slot * i + 4, stackTop, slot - 8, bh, color));
                }
                else
                    sb.append(String.format(java.util.Locale.ROOT, "<rect x=\"%.1f\" y=\"%.1f\" width=\"%.1f\" height=\"%.1f\" fill=\"%s\"/>", slot * i + 4 + j * (slot - 8) / n2, base - bh, (slot - 8) / n2, bh, color));
                j++;
            }
            sb.append(String.format(java.util.Locale.ROOT, "<text x=\"%.1f\" y=\"%d\" text-anchor=\"middle\" font-size=\"10\">%s</text>", slot * i + slot / 2, base + 14, escape(m_dimensions1.get(d1))));
            i++;
        }
        if (m_writeLegend)
        {
            int j = 0;
            for (String label : m_dimensions2.values())
                sb.append("<text x=\"4\" y=\"" + (12 + 12 * j) + "\" font-size=\"10\" fill=\"" + COLORS[j++ % COLORS.length] + "\">" + escape(label) + "</text>");
        }
        return sb.append("</svg>").toString();
    }

    static String escape(String s)
    {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
