// Stand-in for the framework's workpage: one page of the workplace, whose life cycle listeners
// are told when it is destroyed.
package org.daltenia.workplace;

public interface IWorkpage
{
    void addLifecycleListener(WorkpageDefaultLifecycleListener listener);

    void removeLifecycleListener(WorkpageDefaultLifecycleListener listener);
}
