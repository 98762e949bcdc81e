/*
 * Highest value shown minus leftFirstValue; a null leftFirstValue keeps the plain maximum with the
 * fallback attached.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest" AND "AbsFromLeftFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationHighestAbsFromLeftFirst extends PivotFigureCalculationHighest {
    public PivotFigureCalculationHighestAbsFromLeftFirst() {
        m_calculationType = CALC_ABSFROMLEFTFIRST;
    }
}
