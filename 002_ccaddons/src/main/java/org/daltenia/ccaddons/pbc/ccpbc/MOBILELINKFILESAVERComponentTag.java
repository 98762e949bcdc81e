/*
 * Tag whose only override names CCMobileLinkFileSaver, by its fully qualified class name, as the
 * page bean to wrap.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.mobilelink.CCMobileLinkFileSaver;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Tag for the page bean component CCMobileLinkFileSaver.
 */
public class MOBILELINKFILESAVERComponentTag extends BaseComponentTagPageBeanWrapper
{
	protected String getPageBeanClassName()
	{
		return CCMobileLinkFileSaver.class.getName();
	}
}
