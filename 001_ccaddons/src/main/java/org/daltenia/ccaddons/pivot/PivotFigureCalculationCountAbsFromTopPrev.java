/*
 * Count shown as the count minus topBeforeValue, keeping the dec0 mask set by the Count
 * constructor.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "AbsFromTopPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountAbsFromTopPrev extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountAbsFromTopPrev() {
        m_calculationType = CALC_ABSFROMTOPPREV;
    }
}
