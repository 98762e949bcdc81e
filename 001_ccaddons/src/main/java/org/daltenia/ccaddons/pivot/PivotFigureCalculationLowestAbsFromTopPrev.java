/*
 * Smallest-value calculation whose constructor only sets the inherited calculation type to 8,
 * keeping everything else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestAbsFromTopPrev extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestAbsFromTopPrev()
    {
        m_calculationType = 8;
    }
}
