// Stand-in for the framework's string value delegation: code overrides getValue (and setValue
// where the page may write the value back).
package org.daltenia.jsfserver.util.valuemgmt.impl;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class StringDelegation implements IValueDelegation<String>
{
    public void setValue(String value)
    {
    }
}
