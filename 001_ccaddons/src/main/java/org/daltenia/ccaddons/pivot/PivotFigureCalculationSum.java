/*
 * Adds up the non-null numbers of a list into a BigDecimal; the private constructor creates the
 * inner instance stored by the public one without recursing.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Sum of a list of values
 */
@XmlRootElement
public class PivotFigureCalculationSum extends PivotFigureCalculation
{
    public PivotFigureCalculationSum()
    {
        m_actualPivotFigureCalculation = new PivotFigureCalculationSum(true);
    }

    private PivotFigureCalculationSum(boolean dummy)
    {
        
    }
    
    /**
     * The sum starts as null and becomes zero only at the first non-null value, so an empty or
     * all-null list gives null, not 0. Example: [2, null, 3.5] gives 5.5.
     */
    @Override
    public BigDecimal calculate(List<Number> values)
    {
        BigDecimal result = null;
        for (Number value : values)
        {
            if (value == null)
                continue;
            if (result == null)
            {
                result = new BigDecimal(0);
            }
            if (value instanceof BigDecimal)
            {
                result = result.add((BigDecimal)value);
            }
            else
            {
                result = result.add(new BigDecimal(value.doubleValue()));
            }
        }
        return result;
    }
}
