// Stand-in for the framework's session listener: told when a session closes.
package org.daltenia.jsfserver.util;

import java.io.Serializable;

public interface ISessionAbstractionListener extends Serializable
{
    void reactOnClosed();
}
