// Stand-in for the framework's component interface as adapters see it.
package org.daltenia.jsfserver.elements;

public interface IBaseComponent
{
    /** The tag as the page wrote it, e.g. "t:field". */
    String getTagNameWithPrefix();
}
