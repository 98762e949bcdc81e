/*
 * Average shown as its ratio to leftBeforeValue minus one; a zero leftBeforeValue yields a result
 * with a null value.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "PercFromLeftPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAveragePercFromLeftPrev extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAveragePercFromLeftPrev() {
        m_calculationType = CALC_PERCFROMLEFTPREV;
    }
}
