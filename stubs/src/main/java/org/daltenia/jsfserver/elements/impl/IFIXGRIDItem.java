// Stand-in for the framework's contract of a grid row (see FIXGRIDItem): the type under which a
// grid binding takes any of its rows, e.g. for selectItem.
package org.daltenia.jsfserver.elements.impl;

public interface IFIXGRIDItem
{
}
