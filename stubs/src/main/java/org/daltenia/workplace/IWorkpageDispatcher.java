// Stand-in for the framework's dispatcher of one workpage.
package org.daltenia.workplace;

public interface IWorkpageDispatcher
{
    IWorkpageContainer getWorkpageContainer();

    IWorkpageDispatcher getTopOwner();

    /** The page bean of the given name ("X" as in #{d.X}). */
    Object get(String name);

    /** The workpage this dispatcher works for. */
    IWorkpage getWorkpage();

    /** True while the workpage is shown in a popup instead of the content area. */
    boolean isOpenedAsPopup();
}
