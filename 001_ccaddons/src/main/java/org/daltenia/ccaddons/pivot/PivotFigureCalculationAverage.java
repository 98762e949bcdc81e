/*
 * Averages the values of a pivot cell; subclasses that set a type compare that average with a
 * reference through the inherited display logic.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average"
 * 
 *
 */
@XmlRootElement
public class PivotFigureCalculationAverage extends PivotFigureCalculation {

    /**
     * The private constructor leaves type 0 and creates no further fallback, so construction does
     * not recurse.
     */
    public PivotFigureCalculationAverage() {
        m_actualPivotFigureCalculation = new PivotFigureCalculationAverage( true );
    }
    
    private PivotFigureCalculationAverage(boolean dummy){
        
    }
    

    @Override
    public BigDecimal calculate(List<Number> values) {
        BigDecimal result = null;
        for (Number value : values) {
            // Null entries count as zero and still add to the divisor: 10, null, 5 averages to 5.
            if(value == null)
                value = new BigDecimal(0);
            if(result == null)
                result = new BigDecimal(0);
            if (value instanceof BigDecimal) result = result.add((BigDecimal) value);
            else result = result.add(new BigDecimal(value.doubleValue()));
        }
        // An empty list leaves result null, so it returns before dividing by zero.
        if(result == null)
            return null;
        // The quotient keeps the sum's scale: 10 and 5 give 15/2 = 7.5, which HALF_UP rounds to 8.
        result = result.divide(new BigDecimal(values.size()), RoundingMode.HALF_UP);
        return result;
    }
}
