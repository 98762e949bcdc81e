/*
 * Smallest-value calculation whose constructor only sets the inherited calculation type to 7,
 * keeping everything else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestAbsFromLeftPrev extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestAbsFromLeftPrev()
    {
        m_calculationType = 7;
    }
}
