// Stand-in for the framework's integer value delegation: code overrides getValue (and setValue
// where the page may write the value back).
package org.daltenia.jsfserver.util.valuemgmt.impl;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class IntegerDelegation implements IValueDelegation<Integer>
{
    public void setValue(Integer value)
    {
    }
}
