/*
 * Average shown as the average divided by leftAboveValue, so 30 over 120 gives 0.25; high values
 * are flagged false.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "PercFromLeft"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAveragePercFromLeft extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAveragePercFromLeft() {
        m_calculationType = CALC_PERCFROMLEFTABOVE;
        m_returnsHighValues = false;
    }
}
