// Stand-in for the language-model service's tool description: the text the model reads about a
// tool (no paramName) or one of its parameters.
package org.daltenia.ccee.prompting.toolsbyinterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface ToolInfo
{
    String paramName() default "";

    String text();

    boolean required() default true;
}
