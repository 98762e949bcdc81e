/*
 * Count shown as its ratio to topFirstValue minus one; a zero topFirstValue gives a null value.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "PercFromTopFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountPercFromTopFirst extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountPercFromTopFirst() {
        m_calculationType = CALC_PERCFROMTOPFIRST;
    }
}
