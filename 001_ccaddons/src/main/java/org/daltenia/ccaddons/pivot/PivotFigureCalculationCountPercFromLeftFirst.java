/*
 * Count shown as its ratio to leftFirstValue minus one; the percent mask replaces the dec0
 * default.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "PercFromLeftFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountPercFromLeftFirst extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountPercFromLeftFirst() {
        m_calculationType = CALC_PERCFROMLEFTFIRST;
    }
}
