// Stand-in for the framework's boolean value delegation: code overrides getValue (and setValue
// where the page writes).
package org.daltenia.jsfserver.util.valuemgmt.impl;

import java.io.Serializable;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class BooleanDelegation implements IValueDelegation<Boolean>, Serializable
{
    public void setValue(Boolean value)
    {
    }
}
