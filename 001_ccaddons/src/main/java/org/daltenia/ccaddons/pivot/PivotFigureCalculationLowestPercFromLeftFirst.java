/*
 * Smallest-value calculation whose constructor only sets the inherited calculation type to 3,
 * keeping everything else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestPercFromLeftFirst extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestPercFromLeftFirst()
    {
        m_calculationType = 3;
    }
}
