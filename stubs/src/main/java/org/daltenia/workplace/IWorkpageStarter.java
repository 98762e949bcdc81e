// Stand-in for the framework's starter of workpages inside a workplace.
package org.daltenia.workplace;

public interface IWorkpageStarter
{
    void startWorkpage(IWorkpageDispatcher dispatcher, IWorkpageContainer container, WorkpageStartInfo startInfo);
}
