// Stand-in for the framework's workpage selector contract: the workplace hands its workpage
// container to the selector (init) and asks it to show the container's workpages again (update).
package org.daltenia.workplace;

public interface IWorkpageSelector
{
    void init(IWorkpageContainer workpageContainer);

    void update();
}
