/*
 * Average shown as the average minus leftFirstValue; a null leftFirstValue keeps the plain average
 * with the fallback attached.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Average" AND "AbsFromLeftFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationAverageAbsFromLeftFirst extends PivotFigureCalculationAverage {
    public PivotFigureCalculationAverageAbsFromLeftFirst() {
        m_calculationType = CALC_ABSFROMLEFTFIRST;
    }
}
