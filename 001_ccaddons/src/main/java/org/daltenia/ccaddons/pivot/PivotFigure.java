/*
 * Describes one figure column of a pivot: the attribute holding the value, the calculation applied
 * to it, a post-calculation scale, a format mask and a width. The scale is one of three POSTCALC
 * constants. postCalcFigure divides a value by 1000 or 1000000 and postCalcFigureReverse
 * multiplies it back. The static text methods return the matching label and short suffix through
 * ResourceManager. findPostNumberCalcSize adapts a size to the chosen scale.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.daltenia.jsfserver.resources.ResourceManager;

@XmlRootElement
public class PivotFigure
{

    /**
     * The methods below recognise only these three ints. Any other postCalc leaves values unscaled
     * and yields placeholder texts.
     */
    public static final int POSTCALC_NONE = 0;

    public static final int POSTCALC_1000 = 1;

    public static final int POSTCALC_1000000 = 2;

    PivotAttribute m_valueAttribute;

    IPivotFigureCalculation m_calculation;

    int m_postCalc = POSTCALC_NONE;

    String m_formatmask = null;

    int m_width = 0;

    public PivotFigure()
    {

    }

    /**
     * Leaves postCalc at POSTCALC_NONE, formatmask null and width 0.
     */
    public PivotFigure(PivotAttribute valueAttribute, IPivotFigureCalculation calculation)
    {
        m_valueAttribute = valueAttribute;
        m_calculation = calculation;
    }

    public PivotFigure(PivotAttribute valueAttribute, IPivotFigureCalculation calculation, int postCalc, String formatmask, int width)
    {
        m_valueAttribute = valueAttribute;
        m_calculation = calculation;
        m_postCalc = postCalc;
        m_formatmask = formatmask;
        m_width = width;
    }

    public PivotAttribute getValueAttribute()
    {
        return m_valueAttribute;
    }

    public void setValueAttribute(PivotAttribute valueAttribute)
    {
        m_valueAttribute = valueAttribute;
    }

    public IPivotFigureCalculation getCalculation()
    {
        return m_calculation;
    }

    public void setCalculation(IPivotFigureCalculation calculation)
    {
        m_calculation = calculation;
    }

    public int getPostCalc()
    {
        return m_postCalc;
    }

    public void setPostCalc(int postCalc)
    {
        m_postCalc = postCalc;
    }

    public String getFormatmask()
    {
        return m_formatmask;
    }

    public void setFormatmask(String formatmask)
    {
        m_formatmask = formatmask;
    }

    public int getWidth()
    {
        return m_width;
    }

    public void setWidth(int width)
    {
        m_width = width;
    }

    public String findLegendText()
    {
        // Both the value attribute and the calculation must be set. The no-argument constructor
        // leaves them null, which makes this line throw NullPointerException.
        return getValueAttribute().toString() + "(" + getCalculation().getCalculationString() + ")";
    }

    public static String findPostCalcText(int postCalc)
    {
        if (postCalc == POSTCALC_NONE)
            return "";
        if (postCalc == POSTCALC_1000)
            return ResourceManager.findLiteral("ccaddons", "pivotCalcUnit1000");
        if (postCalc == POSTCALC_1000000)
            return ResourceManager.findLiteral("ccaddons", "pivotCalcUnit1000000");
        // An unknown code returns a fixed placeholder instead of throwing, and
        // findPostCalcAppendix below does the same.
        return "?????";
    }

    public static String findPostCalcAppendix(int postCalc)
    {
        if (postCalc == POSTCALC_NONE)
            return "";
        if (postCalc == POSTCALC_1000)
            return ResourceManager.findLiteral("ccaddons", "pivotCalcUnit1000Short");
        if (postCalc == POSTCALC_1000000)
            return ResourceManager.findLiteral("ccaddons", "pivotCalcUnit1000000Short");
        return "?";
    }

    public BigDecimal postCalcFigure(BigDecimal value)
    {
        if (value == null)
            return null;
        if (m_postCalc == POSTCALC_NONE)
            return value;
        // Dividing by a power of ten always yields an exact BigDecimal, so divide without a
        // MathContext cannot throw. For example, 12345 becomes 12.345.
        if (m_postCalc == POSTCALC_1000)
            return value.divide(new BigDecimal(1000));
        if (m_postCalc == POSTCALC_1000000)
            return value.divide(new BigDecimal(1000000));
        return value;
    }

    public BigDecimal postCalcFigureReverse(BigDecimal value)
    {
        if (value == null)
            return null;
        if (m_postCalc == POSTCALC_NONE)
            return value;
        // Undoes postCalcFigure in value but not always in scale. For example, 12.345 times 1000
        // gives 12345.000, which equals 12345 by compareTo but not by equals.
        if (m_postCalc == POSTCALC_1000)
            return value.multiply(new BigDecimal(1000));
        if (m_postCalc == POSTCALC_1000000)
            return value.multiply(new BigDecimal(1000000));
        return value;
    }

    /**
     * Both scaled modes lower the size by 3 with no lower bound, so 10 becomes 7. With no scaling
     * or an unknown code, a size below 3 is raised to 3, so 2 becomes 3.
     */
    public int findPostNumberCalcSize(int size)
    {
        if (m_postCalc == POSTCALC_1000)
        {
            size -= 3;
            return size;
        }
        else if (m_postCalc == POSTCALC_1000000)
        {
            size -= 3;
            return size;
        }
        else if (size < 3)
        {
            size = 3;
        }
        return size;
    }

}
