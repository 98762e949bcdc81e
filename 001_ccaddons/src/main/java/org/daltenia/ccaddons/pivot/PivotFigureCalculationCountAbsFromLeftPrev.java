/*
 * Count shown as the count minus leftBeforeValue, so 7 against 5 gives 2.0; a null reference keeps
 * the count.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "AbsFromLeftPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountAbsFromLeftPrev extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountAbsFromLeftPrev() {
        m_calculationType = CALC_ABSFROMLEFTPREV;
    }
}
