/*
 * Highest value shown divided by topAboveValue, without subtracting one, and flagged as not
 * returning high values.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest" AND "PercFromTop"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationHighestPercFromTop extends PivotFigureCalculationHighest {
    public PivotFigureCalculationHighestPercFromTop() {
        m_calculationType = CALC_PERCFROMTOPABOVE;
        m_returnsHighValues = false;
    }
}
