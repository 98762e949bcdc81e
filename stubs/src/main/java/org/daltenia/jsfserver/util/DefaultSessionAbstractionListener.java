// Stand-in for the framework's default session listener: does nothing on close.
package org.daltenia.jsfserver.util;

public class DefaultSessionAbstractionListener implements ISessionAbstractionListener
{
    public void reactOnClosed()
    {
    }
}
