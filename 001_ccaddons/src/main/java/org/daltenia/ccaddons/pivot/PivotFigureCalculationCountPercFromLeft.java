/*
 * Count shown as the count divided by leftAboveValue, so 5 over 20 gives 0.25; high values are
 * flagged false.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "PercFromLeft"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountPercFromLeft extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountPercFromLeft() {
        m_calculationType = CALC_PERCFROMLEFTABOVE;
        m_returnsHighValues = false;
    }
}
