// Stand-in for the framework's value delegation: a value that a page binds to code.
package org.daltenia.jsfserver.util.valuemgmt;

public interface IValueDelegation<T>
{
    T getValue();

    void setValue(T value);
}
