/*
 * Finds the smallest non-null number in a list and returns it as a BigDecimal. The public
 * constructor stores a second instance, built through the private constructor, in the inherited
 * m_actualPivotFigureCalculation field.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Lowest value in a list of values
 */
@XmlRootElement
public class PivotFigureCalculationLowest extends PivotFigureCalculation
{
    public PivotFigureCalculationLowest()
    {
        m_actualPivotFigureCalculation = new PivotFigureCalculationLowest(true);
    }

    /**
     * Builds the inner instance without creating another one; calling the public constructor here
     * would recurse without end.
     */
    private PivotFigureCalculationLowest(boolean dummy)
    {
        
    }
    
    /**
     * Compares by doubleValue and only replaces on a strictly smaller value, so ties keep the
     * earlier one; nulls are skipped and an empty or all-null list gives null. Example: [null, 5,
     * 3.5, 7] gives 3.5.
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
                if (value instanceof BigDecimal)
                {
                    result = (BigDecimal) value;
                }
                else
                {
                    result = new BigDecimal(value.doubleValue());
                }
            }
            else
            {
                if (value.doubleValue() < result.doubleValue())
                {
                    if (value instanceof BigDecimal)
                    {
                        result = (BigDecimal) value;
                    }
                    else
                    {
                        result = new BigDecimal(value.doubleValue());
                    }
                }
            }
        }
        return result;
    }
}
