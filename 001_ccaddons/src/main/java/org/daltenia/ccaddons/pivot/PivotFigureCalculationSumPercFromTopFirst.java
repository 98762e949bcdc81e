/*
 * Summing calculation whose constructor only sets the inherited calculation type to 4.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumPercFromTopFirst extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumPercFromTopFirst()
    {
        m_calculationType = 4;
    }
}
