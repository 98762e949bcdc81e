/*
 * Summing calculation whose constructor only sets the inherited calculation type to 10.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumPercFromTopPrev extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumPercFromTopPrev()
    {
        m_calculationType = 10;
    }
}
