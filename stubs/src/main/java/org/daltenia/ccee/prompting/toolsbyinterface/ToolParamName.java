// Stand-in for the language-model service's parameter name of a tool method: the key of the
// parameter in the call's JSON arguments.
package org.daltenia.ccee.prompting.toolsbyinterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ToolParamName
{
    String value();
}
