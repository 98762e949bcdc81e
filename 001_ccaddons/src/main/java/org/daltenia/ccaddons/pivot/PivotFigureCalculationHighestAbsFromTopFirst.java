/*
 * Highest value shown minus topFirstValue; as an ABS type it uses the default mask, which is null
 * here.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Highest" AND "AbsFromTopFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationHighestAbsFromTopFirst extends PivotFigureCalculationHighest {
    public PivotFigureCalculationHighestAbsFromTopFirst() {
        m_calculationType = CALC_ABSFROMTOPFIRST;
    }
}
