/*
 * Counts the entries of a pivot cell, formats them with dec0, and marks its figures as not high
 * values.
 */
package org.daltenia.ccaddons.pivot;

import java.math.BigDecimal;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count"
 * 
 *
 */
@XmlRootElement
public class PivotFigureCalculationCount extends PivotFigureCalculation {

    public PivotFigureCalculationCount() {
        m_defaultFormatMask = "dec0"; 
        m_returnsHighValues = false;
        m_actualPivotFigureCalculation = new PivotFigureCalculationCount( true );
    }
    
    /**
     * Sets the mask as well, so the fallback formats counts the same way as the public instance.
     */
    private PivotFigureCalculationCount(boolean dummy) {
        m_defaultFormatMask = "dec0";
    }
    
    @Override
    public BigDecimal calculate(List<Number> values) {
        int counter = 0;
        // Every element counts, null or not; an empty list gives 0.
        for (Number value : values)
            counter ++;
        return new BigDecimal(counter);
    }

}
