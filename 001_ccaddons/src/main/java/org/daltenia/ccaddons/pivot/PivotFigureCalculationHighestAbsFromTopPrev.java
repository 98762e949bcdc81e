/*
 * Highest value shown minus topBeforeValue; a null topBeforeValue passes the maximum through with
 * the fallback attached.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest" AND "AbsFromTopPrev"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationHighestAbsFromTopPrev extends PivotFigureCalculationHighest {
    public PivotFigureCalculationHighestAbsFromTopPrev() {
        m_calculationType = CALC_ABSFROMTOPPREV;
    }
}
