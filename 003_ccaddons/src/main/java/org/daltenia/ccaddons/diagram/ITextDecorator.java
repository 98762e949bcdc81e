/*
 * Maps a text string to its decorated form.
 */
package org.daltenia.ccaddons.diagram;

public interface ITextDecorator {

    public abstract String decorateText (String text);
    
}
