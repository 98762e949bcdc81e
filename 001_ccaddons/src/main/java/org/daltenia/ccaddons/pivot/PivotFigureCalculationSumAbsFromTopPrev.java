/*
 * Summing calculation whose constructor only sets the inherited calculation type to 8.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumAbsFromTopPrev extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumAbsFromTopPrev()
    {
        m_calculationType = 8;
    }
}
