// Stand-in for the framework's callback of an id selection that is also told when the
// selection popup closes (see IdTextSelection).
package org.daltenia.jsfserver.defaultscreens;

public interface ISetIdAndClose extends ISetId
{
    void reactOnSelectionClosed();
}
