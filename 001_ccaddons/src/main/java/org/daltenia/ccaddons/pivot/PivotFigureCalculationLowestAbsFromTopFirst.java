/*
 * Smallest-value calculation whose constructor only sets the inherited calculation type to 2,
 * keeping everything else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestAbsFromTopFirst extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestAbsFromTopFirst()
    {
        m_calculationType = 2;
    }
}
