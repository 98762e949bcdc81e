// Stand-in for the framework's view of a dialog session: attributes kept for the session.
package org.daltenia.jsfserver.util;

public interface ISessionAbstraction
{
    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    void removeAttribute(String name);

    /** The listener is told when the session closes. */
    void addListener(ISessionAbstractionListener listener);
}
