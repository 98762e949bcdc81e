/*
 * Average shown as the average minus topBeforeValue; with no topBeforeValue the plain average
 * passes through unchanged.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "AbsFromTopPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAverageAbsFromTopPrev extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAverageAbsFromTopPrev() {
        m_calculationType = CALC_ABSFROMTOPPREV;
    }
}
