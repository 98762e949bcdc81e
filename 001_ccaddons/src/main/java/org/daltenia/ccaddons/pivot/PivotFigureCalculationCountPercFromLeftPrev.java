package org.daltenia.ccaddons.pivot;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "PercFromLeftPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountPercFromLeftPrev extends PivotFigureCalculationCount {
    /**
     * Count shown as the relative change against the previous value on the left.
     */
    public PivotFigureCalculationCountPercFromLeftPrev() {
        m_calculationType = CALC_PERCFROMLEFTPREV;
    }
}
