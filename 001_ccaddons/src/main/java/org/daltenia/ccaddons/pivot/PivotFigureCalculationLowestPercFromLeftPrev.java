/*
 * Smallest-value calculation whose constructor only sets the inherited calculation type to 9,
 * keeping everything else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestPercFromLeftPrev extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestPercFromLeftPrev()
    {
        m_calculationType = 9;
    }
}
