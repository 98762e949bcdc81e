/*
 * Average shown as its ratio to topBeforeValue minus one; a null topBeforeValue passes the plain
 * average through.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "PercFromTopPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAveragePercFromTopPrev extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAveragePercFromTopPrev() {
        m_calculationType = CALC_PERCFROMTOPPREV;
    }
}
