/*
 * Average shown as its ratio to topFirstValue minus one and formatted with the ##0.0% mask instead
 * of the default.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "PercFromTopFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAveragePercFromTopFirst extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAveragePercFromTopFirst() {
        m_calculationType = CALC_PERCFROMTOPFIRST;
    }
}
