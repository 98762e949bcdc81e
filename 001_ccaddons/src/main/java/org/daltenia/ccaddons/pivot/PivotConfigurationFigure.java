/*
 * Stores one pivot figure in serializable form: an id, the calculation class name as text, a
 * post-calculation int, a format mask and a width. JAXB maps these as a nested element whose
 * children follow propOrder.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(propOrder =
{"id", "calculationClassName", "postCalc", "formatmask", "width"})
public class PivotConfigurationFigure
{

    String m_id;

    String m_calculationClassName;

    int m_postCalc;

    String m_formatmask;

    int m_width = 0;

    // JAXB needs this no-argument constructor to create instances while unmarshalling. The fields
    // keep their defaults, with width 0, until the setters run.
    public PivotConfigurationFigure()
    {

    }

    // The calculation class arrives as figureClassName and is stored in m_calculationClassName. It
    // is kept only as text, and no class is loaded here.
    public PivotConfigurationFigure(String id, String figureClassName,
        int postCalc, String formatmask, int width)
    {
        m_id = id;
        m_calculationClassName = figureClassName;
        m_postCalc = postCalc;
        m_formatmask = formatmask;
        m_width = width;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String id)
    {
        m_id = id;
    }

    public String getCalculationClassName()
    {
        return m_calculationClassName;
    }

    public void setCalculationClassName(String figureClassName)
    {
        m_calculationClassName = figureClassName;
    }

    public int getPostCalc()
    {
        return m_postCalc;
    }

    public void setPostCalc(int postCalc)
    {
        m_postCalc = postCalc;
    }

    public void setFormatmask(String value)
    {
        m_formatmask = value;
    }

    public String getFormatmask()
    {
        return m_formatmask;
    }

    public int getWidth()
    {
        return m_width;
    }

    public void setWidth(int width)
    {
        m_width = width;
    }

}
