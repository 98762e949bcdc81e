// Stand-in for the framework's workpage: a page started in a workpage container (see Workpage).
package org.daltenia.workplace;

public interface IWorkpage
{
    String getId();

    IWorkpageStartInfo getStartInfo();

    void addLifecycleListener(WorkpageDefaultLifecycleListener listener);

    void removeLifecycleListener(WorkpageDefaultLifecycleListener listener);
}
