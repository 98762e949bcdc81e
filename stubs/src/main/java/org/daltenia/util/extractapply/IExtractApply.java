// Stand-in for the framework's contract of a screen whose state can be taken out as a string
// and put back.
package org.daltenia.util.extractapply;

public interface IExtractApply
{
    String extractData();

    void applyData(String data);

    void resetToDefault();
}
