/*
 * Tag whose only override names CCSizeableTextarea, by its fully qualified class name, as the page
 * bean to wrap.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.text.CCSizeableTextarea;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Tag for the page bean component CCSizeableTextarea.
 */
public class SIZEABLETEXTAREAComponentTag extends BaseComponentTagPageBeanWrapper
{
	protected String getPageBeanClassName()
	{
		return CCSizeableTextarea.class.getName();
	}
}
