// Stand-in for the framework's constants interface (implemented by classes that use its names).
package org.daltenia.ccee;

public interface ICCEEConstants
{
}
