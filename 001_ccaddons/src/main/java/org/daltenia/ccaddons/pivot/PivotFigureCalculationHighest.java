/*
 * Returns the largest non-null value of a pivot cell. The fallback is built through a private
 * constructor, so it stays type 0 and builds no fallback of its own.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest"
 * 
 *
 */
@XmlRootElement
public class PivotFigureCalculationHighest extends PivotFigureCalculation {

    public PivotFigureCalculationHighest() {
        m_actualPivotFigureCalculation = new PivotFigureCalculationHighest( true );
    }
    
    private PivotFigureCalculationHighest( boolean dummy ) {
        
    }
    
    @Override
    public BigDecimal calculate(List<Number> values) {
        BigDecimal result = null;
        for (Number value : values) {
            if(value == null)
                continue;
            if(result == null){
                if (value instanceof BigDecimal) result = (BigDecimal) value;
                else result = new BigDecimal(value.doubleValue());
            }
            else{
                // Only a strictly larger double replaces the result, so among equal maxima the
                // first one is kept, and BigDecimal inputs are returned as given: 3, null, 7 gives
                // 7.
                if (value.doubleValue() > result.doubleValue()) {
                    if (value instanceof BigDecimal) result = (BigDecimal) value;
                    else result = new BigDecimal(value.doubleValue());
                }
            }
        }
        // Null when the list is empty or holds only nulls.
        return result;
    }

}
