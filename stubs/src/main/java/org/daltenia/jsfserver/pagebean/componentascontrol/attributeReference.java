// Stand-in for the framework's marker of attribute reference fields: such a field is wired by
// initializePageBean to the attribute of the same name (field "m_textRef" is attribute "text").
package org.daltenia.jsfserver.pagebean.componentascontrol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface attributeReference
{
}
