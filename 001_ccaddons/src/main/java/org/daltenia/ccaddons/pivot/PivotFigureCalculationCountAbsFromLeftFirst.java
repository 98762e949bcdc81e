/*
 * Count shown as the count minus leftFirstValue; as an ABS type it keeps the dec0 mask from Count.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * CaclulationType for "Count" AND "AbsFromLeftFirst"
 * 
 */
@XmlRootElement
public class PivotFigureCalculationCountAbsFromLeftFirst extends PivotFigureCalculationCount {
    public PivotFigureCalculationCountAbsFromLeftFirst() {
        m_calculationType = CALC_ABSFROMLEFTFIRST;
    }
}
