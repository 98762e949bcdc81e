// Stand-in for the framework's container of workpages.
package org.daltenia.workplace;

public interface IWorkpageContainer
{
    IWorkpage getWorkpageForId(String id);

    /** Closes the workpage unless one of its life cycle listeners refuses; true when closed. */
    boolean closeWorkpage(IWorkpage workpage);

    /** Closes the workpage without asking its life cycle listeners. */
    void closeWorkpageForced(IWorkpage workpage);

    /** The container (this one or one of its sub containers) that holds the workpage, or null. */
    IWorkpageContainer getSubWorkpageContainerForWorkpage(IWorkpage workpage);
}
