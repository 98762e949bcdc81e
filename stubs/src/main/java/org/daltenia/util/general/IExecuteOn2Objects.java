// Stand-in for the framework's callback taking two objects (used to walk pairs, e.g. a grid's
// sort info with its property name).
package org.daltenia.util.general;

public interface IExecuteOn2Objects<A, B>
{
    public void execute(A a, B b);
}
