/*
 * Reads and sets the ENUMLineArrow value for the from end and the to end of a line.
 */
package org.daltenia.ccaddons.diagram;

public interface ILineArrowProvider {

    public ENUMLineArrow getArrowFrom();

    public void setArrowFrom(ENUMLineArrow arrowFrom);

    public ENUMLineArrow getArrowTo();

    public void setArrowTo(ENUMLineArrow arrowTo);
    
}
