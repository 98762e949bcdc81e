/*
 * Supplies label and description texts for a bean class property; the description may be null.
 */
package org.daltenia.ccaddons.pojo.controller;

public interface IBeanTextResolver {

	
	public String resolveText(Class beanClass, String property);
	
	public String resolveDescription(Class beanClass, String property);
	
}
