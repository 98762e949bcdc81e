/*
 * Highest value shown as its ratio to leftFirstValue minus one, so 150 against 100 gives 0.5.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest" AND "PercFromLeftFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationHighestPercFromLeftFirst extends PivotFigureCalculationHighest {
    public PivotFigureCalculationHighestPercFromLeftFirst() {
        m_calculationType = CALC_PERCFROMLEFTFIRST;
    }
}
