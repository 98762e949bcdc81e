/*
 * Reads and sets a single text value.
 */
package org.daltenia.ccaddons.diagram;

public interface ITextProvider {

    public String getText();

    public void setText(String text);
    
}
