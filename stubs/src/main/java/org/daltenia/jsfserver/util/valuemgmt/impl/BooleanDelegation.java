// Stand-in for the framework's base of a boolean value delegation that code computes: read only
// unless a subclass overrides setValue.
package org.daltenia.jsfserver.util.valuemgmt.impl;

import java.io.Serializable;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class BooleanDelegation implements IValueDelegation<Boolean>, Serializable
{
    public void setValue(Boolean value)
    {
    }
}
