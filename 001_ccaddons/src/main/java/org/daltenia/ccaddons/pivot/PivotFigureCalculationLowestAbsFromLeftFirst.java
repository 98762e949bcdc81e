/*
 * Smallest-value calculation whose constructor only sets the inherited calculation type to 1,
 * keeping everything else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestAbsFromLeftFirst extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestAbsFromLeftFirst()
    {
        m_calculationType = 1;
    }
}
