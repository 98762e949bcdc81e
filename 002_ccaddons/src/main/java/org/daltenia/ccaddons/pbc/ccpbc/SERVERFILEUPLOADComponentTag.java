/*
 * Tag whose only override names CCServerFileUpload, by its fully qualified class name, as the page
 * bean to wrap.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.fileupload.CCServerFileUpload;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Tag for the page bean component CCServerFileUpload.
 */
public class SERVERFILEUPLOADComponentTag extends BaseComponentTagPageBeanWrapper
{
	protected String getPageBeanClassName()
	{
		return CCServerFileUpload.class.getName();
	}
}
