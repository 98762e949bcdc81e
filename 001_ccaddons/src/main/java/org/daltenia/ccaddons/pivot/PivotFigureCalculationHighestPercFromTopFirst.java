/*
 * Subclass of PivotFigureCalculationHighest whose constructor only sets the inherited calculation
 * type to 4.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotFigureCalculationHighestPercFromTopFirst extends PivotFigureCalculationHighest
{
    public PivotFigureCalculationHighestPercFromTopFirst()
    {
        m_calculationType = 4;
    }
}
