/*
 * Highest value shown divided by leftAboveValue, so 50 over 200 gives 0.25; high values are
 * flagged false.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest" AND "PercFromLeft"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationHighestPercFromLeft extends PivotFigureCalculationHighest {
    public PivotFigureCalculationHighestPercFromLeft() {
        m_calculationType = CALC_PERCFROMLEFTABOVE;
        m_returnsHighValues = false;
    }
}
