// Stand-in for the framework's boolean value delegation: code overrides getValue (and setValue
// where the page may write the value back).
package org.daltenia.jsfserver.util.valuemgmt.impl;

import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

public abstract class BooleanDelegation implements IValueDelegation<Boolean>
{
    public void setValue(Boolean value)
    {
    }
}
