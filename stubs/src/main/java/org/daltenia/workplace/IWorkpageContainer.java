// Stand-in for the framework's container of workpages.
package org.daltenia.workplace;

public interface IWorkpageContainer
{
    IWorkpage getWorkpageForId(String id);
}
