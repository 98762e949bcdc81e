/*
 * Summing calculation whose constructor only sets the inherited calculation type to 9.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumPercFromLeftPrev extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumPercFromLeftPrev()
    {
        m_calculationType = 9;
    }
}
