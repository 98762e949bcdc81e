// Stand-in for the framework's error interface: a page bean that implements it is told of the
// errors its actions and setters throw (see ExpressionManagerV).
package org.daltenia.jsfserver.util;

import org.daltenia.jsfserver.elements.ApplicationErrorInfo;
import org.daltenia.jsfserver.elements.ApplicationErrorInfoDuringSet;

public interface IErrorAware
{
    void onApplicationError(ApplicationErrorInfo aei);

    void onApplicationErrorDuringSet(ApplicationErrorInfoDuringSet aeids);
}
