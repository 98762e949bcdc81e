// Stand-in for the framework's marker of a getter that gives a component attribute to the page.
package org.daltenia.jsfserver.elements.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ComponentAttribute
{
    /** The attribute name; empty: the getter's name without "get"/"is". */
    String attribute() default "";
}
