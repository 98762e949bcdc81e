/*
 * Smallest-value calculation whose constructor only sets the inherited calculation type to 10,
 * keeping everything else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestPercFromTopPrev extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestPercFromTopPrev()
    {
        m_calculationType = 10;
    }
}
