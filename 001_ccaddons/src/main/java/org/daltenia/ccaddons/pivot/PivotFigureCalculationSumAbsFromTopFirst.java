/*
 * Summing calculation whose constructor only sets the inherited calculation type to 2.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumAbsFromTopFirst extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumAbsFromTopFirst()
    {
        m_calculationType = 2;
    }
}
