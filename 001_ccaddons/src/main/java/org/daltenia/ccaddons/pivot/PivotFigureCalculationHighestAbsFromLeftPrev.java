/*
 * Highest value shown minus leftBeforeValue, so 9 against 4 gives 5.0; a missing reference keeps
 * the maximum.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest" AND "AbsFromLeftPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationHighestAbsFromLeftPrev extends PivotFigureCalculationHighest {
    public PivotFigureCalculationHighestAbsFromLeftPrev() {
        m_calculationType = CALC_ABSFROMLEFTPREV;
    }
}
