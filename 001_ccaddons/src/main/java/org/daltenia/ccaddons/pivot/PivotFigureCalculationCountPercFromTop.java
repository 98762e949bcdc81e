/*
 * Count shown as the count divided by topAboveValue, using the ##0.0% mask, with high values
 * flagged false.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "PercFromTopAbove"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountPercFromTop extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountPercFromTop() {
        m_calculationType = CALC_PERCFROMTOPABOVE;
        m_returnsHighValues = false;
    }
}
