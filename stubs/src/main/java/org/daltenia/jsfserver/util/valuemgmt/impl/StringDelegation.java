// Stand-in for the framework's base of a string value delegation that code computes: read only
// unless a subclass overrides setValue.
package org.daltenia.jsfserver.util.valuemgmt.impl;

import java.io.Serializable;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class StringDelegation implements IValueDelegation<String>, Serializable
{
    public void setValue(String value)
    {
    }
}
