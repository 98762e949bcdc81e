/*
 * Count shown as the count minus topFirstValue; a null topFirstValue passes the plain count
 * through with the fallback.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "AbsFromTopFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountAbsFromTopFirst extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountAbsFromTopFirst() {
        m_calculationType = CALC_ABSFROMTOPFIRST;
    }
}
