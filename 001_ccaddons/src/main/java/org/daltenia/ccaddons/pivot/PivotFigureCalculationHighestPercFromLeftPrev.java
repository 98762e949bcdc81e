/*
 * Highest value shown as its ratio to leftBeforeValue minus one; a zero leftBeforeValue gives a
 * null display value.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest" AND "PercFromLeftPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationHighestPercFromLeftPrev extends PivotFigureCalculationHighest {
    public PivotFigureCalculationHighestPercFromLeftPrev() {
        m_calculationType = CALC_PERCFROMLEFTPREV;
    }
}
