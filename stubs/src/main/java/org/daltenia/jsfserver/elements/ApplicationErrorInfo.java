// Stand-in for the framework's information on an error thrown by an action of a page bean.
package org.daltenia.jsfserver.elements;

import java.io.Serializable;

public class ApplicationErrorInfo implements Serializable
{
    Throwable m_exception;

    public ApplicationErrorInfo(Throwable exception)
    {
        m_exception = exception;
    }

    public Throwable getException()
    {
        return m_exception;
    }
}
