// Stand-in for the framework's contract of a page bean that wants to know the dispatcher of its
// workpage: the workpage dispatcher hands itself on when it creates the bean (see
// WorkpageDispatcher.getBean).
package org.daltenia.workplace;

public interface IWorkpageAwarePageBean
{
    void setWorkpageDispatcher(IWorkpageDispatcher dispatcher);
}
