/*
 * Reads and sets a shape's background value as a string.
 */
package org.daltenia.ccaddons.diagram;

public interface IShapeDecorator {

    public String getShapeBackground();

    public void setShapeBackground(String shapeBackground);
    
}
