// Stand-in for the framework's callback that works on one object.
package org.daltenia.util.general;

public interface IExecuteOnObject<T>
{
    void execute(T object);
}
