package org.daltenia.ccaddons.dof.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation for properties which are to be interpreted as
 * objects (by contrast to standard getXXX getters which
 * by default point to simple properties)
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DOFBeanObjectProperties
{
	/**
	 * Names of columns read as objects; runtime retention lets reflection find them.
	 */
	public String[] names();
}
