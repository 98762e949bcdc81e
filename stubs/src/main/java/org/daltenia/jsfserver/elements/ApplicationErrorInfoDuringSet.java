// Stand-in for the framework's information on an error thrown while a page value was set.
package org.daltenia.jsfserver.elements;

public class ApplicationErrorInfoDuringSet extends ApplicationErrorInfo
{
    public ApplicationErrorInfoDuringSet(Throwable exception)
    {
        super(exception);
    }
}
