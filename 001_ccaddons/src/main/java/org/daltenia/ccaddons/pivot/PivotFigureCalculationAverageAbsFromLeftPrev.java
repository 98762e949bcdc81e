/*
 * Average shown as the average minus leftBeforeValue, so 12 against 10 gives 2.0; a null reference
 * keeps the average.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "AbsFromLeftPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAverageAbsFromLeftPrev extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAverageAbsFromLeftPrev() {
        m_calculationType = CALC_ABSFROMLEFTPREV;
    }
}
