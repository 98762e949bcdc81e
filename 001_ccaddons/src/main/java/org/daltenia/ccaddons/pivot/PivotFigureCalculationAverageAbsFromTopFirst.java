/*
 * Average shown as the average minus topFirstValue; a null topFirstValue keeps the plain average
 * with the fallback attached.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "AbsFromTopFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAverageAbsFromTopFirst extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAverageAbsFromTopFirst() {
        m_calculationType = CALC_ABSFROMTOPFIRST;
    }
}
