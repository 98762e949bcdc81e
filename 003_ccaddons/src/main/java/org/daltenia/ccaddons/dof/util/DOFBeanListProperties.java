package org.daltenia.ccaddons.dof.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation used for DOF dynamic structures which may contain columns
 * which are to be interpreted (by contrast to standard getXXX getters)
 * like list properties.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DOFBeanListProperties
{
	/**
	 * Names of columns read as lists; runtime retention lets reflection find them.
	 */
	public String[] names();
}
