// Stand-in for the framework's call back of a selection: receives the id the user picked.
package org.daltenia.jsfserver.defaultscreens;

import java.io.Serializable;

public interface ISetId extends Serializable
{
    void setId(String id);
}
