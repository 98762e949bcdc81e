/*
 * Tag whose only override names CCClientFileUpload, by its fully qualified class name, as the page
 * bean to wrap.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.fileupload.CCClientFileUpload;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Tag for the page bean component CCClientFileUpload.
 */
public class CLIENTFILEUPLOADComponentTag extends BaseComponentTagPageBeanWrapper
{
	protected String getPageBeanClassName()
	{
		return CCClientFileUpload.class.getName();
	}
}
