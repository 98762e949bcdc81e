/*
 * Summing calculation whose constructor only sets the inherited calculation type to 1.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumAbsFromLeftFirst extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumAbsFromLeftFirst()
    {
        m_calculationType = 1;
    }
}
