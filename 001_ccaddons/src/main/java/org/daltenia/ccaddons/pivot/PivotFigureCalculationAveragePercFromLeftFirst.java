/*
 * Average shown as its ratio to leftFirstValue minus one, so 150 against 100 gives 0.5 under the
 * percent mask.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "PercFromLeftFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAveragePercFromLeftFirst extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAveragePercFromLeftFirst() {
        m_calculationType = CALC_PERCFROMLEFTFIRST;
    }
}
