// Stand-in for the framework's id/text selection callback.
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

public interface ISetIdText extends Serializable
{
    void setIdText(String id, String text);
}
