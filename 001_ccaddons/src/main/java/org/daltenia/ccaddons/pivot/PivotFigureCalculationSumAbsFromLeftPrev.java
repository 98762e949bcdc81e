/*
 * Summing calculation whose constructor only sets the inherited calculation type to 7.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumAbsFromLeftPrev extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumAbsFromLeftPrev()
    {
        m_calculationType = 7;
    }
}
