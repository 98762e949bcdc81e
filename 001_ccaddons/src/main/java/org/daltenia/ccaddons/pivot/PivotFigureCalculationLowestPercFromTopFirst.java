/*
 * Smallest-value calculation whose constructor only sets the inherited calculation type to 4,
 * keeping everything else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestPercFromTopFirst extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestPercFromTopFirst()
    {
        m_calculationType = 4;
    }
}
