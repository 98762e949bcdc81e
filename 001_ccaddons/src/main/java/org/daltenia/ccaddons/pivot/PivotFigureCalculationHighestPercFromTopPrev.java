/*
 * Subclass of PivotFigureCalculationHighest whose constructor only sets the inherited calculation
 * type to 10.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationHighestPercFromTopPrev extends PivotFigureCalculationHighest
{
    public PivotFigureCalculationHighestPercFromTopPrev()
    {
        m_calculationType = 10;
    }
}
