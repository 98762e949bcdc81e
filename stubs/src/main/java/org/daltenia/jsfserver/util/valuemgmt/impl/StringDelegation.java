// Stand-in for the framework's String value delegation: code binds a value to a page; a delegation
// that is only read leaves setValue as it is.
package org.daltenia.jsfserver.util.valuemgmt.impl;

import java.io.Serializable;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class StringDelegation implements IValueDelegation<String>, Serializable
{
    public void setValue(String value)
    {
    }
}
