/*
 * Summing calculation that sets the inherited calculation type to 5 and clears the inherited
 * m_returnsHighValues flag.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumPercFromTop extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumPercFromTop()
    {
        m_calculationType = 5;
        m_returnsHighValues = false;
    }
}
