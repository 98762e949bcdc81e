// Stand-in for the framework's dispatcher of one workpage.
package org.daltenia.workplace;

public interface IWorkpageDispatcher
{
    IWorkpageContainer getWorkpageContainer();

    IWorkpageDispatcher getTopOwner();

    /** The page bean of the given name ("X" as in #{d.X}). */
    Object get(String name);
}
