// Stand-in for the framework's starter of workpages (see WorkpageStarterFactory).
package org.daltenia.workplace;

public interface IWorkpageStarter
{
    IWorkpage startWorkpage(IWorkpageDispatcher dispatcher, IWorkpageContainer container, IWorkpageStartInfo startInfo);
}
