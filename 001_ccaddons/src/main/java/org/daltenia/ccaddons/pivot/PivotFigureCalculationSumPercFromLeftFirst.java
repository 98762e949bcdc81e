/*
 * Summing calculation whose constructor only sets the inherited calculation type to 3, nothing
 * else.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationSumPercFromLeftFirst extends PivotFigureCalculationSum
{
    public PivotFigureCalculationSumPercFromLeftFirst()
    {
        m_calculationType = 3;
    }
}
