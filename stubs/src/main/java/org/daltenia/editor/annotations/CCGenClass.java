// Stand-in for the framework's code generator annotation: marks a page bean class with the
// expression under which the dispatcher resolves it. Kept at run time so the stand-in
// dispatcher can read it.
package org.daltenia.editor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CCGenClass
{
    String expressionBase() default "";
}
