/*
 * Summing calculation that sets the inherited calculation type to 6 and clears the inherited
 * m_returnsHighValues flag.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumPercFromLeft extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumPercFromLeft()
    {
        m_calculationType = 6;
        m_returnsHighValues = false;
    }
}
