// Stand-in for the framework's contract of the variant service: a component's state is
// extracted as a string, applied from one, or reset to its default.
package org.daltenia.util.extractapply;

public interface IExtractApply
{
    String extractData();

    void applyData(String data);

    void resetToDefault();
}
