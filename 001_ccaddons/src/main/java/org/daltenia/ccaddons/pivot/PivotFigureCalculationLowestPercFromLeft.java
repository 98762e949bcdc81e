/*
 * Smallest-value calculation that sets the inherited calculation type to 6 and clears the
 * inherited m_returnsHighValues flag.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestPercFromLeft extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestPercFromLeft()
    {
        m_calculationType = 6;
        m_returnsHighValues = false;
    }
}
