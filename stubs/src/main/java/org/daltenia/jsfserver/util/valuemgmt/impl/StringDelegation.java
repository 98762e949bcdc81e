// Stand-in for the framework's string value delegation: code overrides getValue (and setValue
// where the page writes).
package org.daltenia.jsfserver.util.valuemgmt.impl;

import java.io.Serializable;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class StringDelegation implements IValueDelegation<String>, Serializable
{
    public void setValue(String value)
    {
    }
}
