/*
 * Smallest-value calculation that sets the inherited calculation type to 5 and clears the
 * inherited m_returnsHighValues flag.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationLowestPercFromTop extends PivotFigureCalculationLowest
{
    public PivotFigureCalculationLowestPercFromTop()
    {
        m_calculationType = 5;
        m_returnsHighValues = false;
    }

}
