/*
 * Average shown as the average divided by topAboveValue, without subtracting one, and flagged as
 * not returning high values.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "PercFromTop"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAveragePercFromTop extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAveragePercFromTop() {
        m_calculationType = CALC_PERCFROMTOPABOVE;
        m_returnsHighValues = false;
    }
}
