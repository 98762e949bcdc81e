/*
 * Count shown as its ratio to topBeforeValue minus one; a null topBeforeValue passes the plain
 * count through.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "PercFromTopPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountPercFromTopPrev extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountPercFromTopPrev() {
        m_calculationType = CALC_PERCFROMTOPPREV;
    }
}
