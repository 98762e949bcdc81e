// Stand-in for the framework's callback of an id selection (see IdTextSelection).
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

public interface ISetId extends Serializable
{
    void setId(String id);
}
