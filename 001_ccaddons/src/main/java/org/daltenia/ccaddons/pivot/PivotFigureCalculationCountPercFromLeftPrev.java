/*
 * Count shown as its ratio to leftBeforeValue minus one, so 6 against 4 gives 0.5.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "PercFromLeftPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountPercFromLeftPrev extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountPercFromLeftPrev() {
        m_calculationType = CALC_PERCFROMLEFTPREV;
    }
}
