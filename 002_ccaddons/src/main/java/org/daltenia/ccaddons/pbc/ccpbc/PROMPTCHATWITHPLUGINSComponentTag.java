/*
 * Tag whose only override names CCPromptChatWithPlugins, by its fully qualified class name, as the
 * page bean this tag wraps.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.prompting.CCPromptChatWithPlugins;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Tag for the page bean component CCPromptChatWithPlugins.
 */
public class PROMPTCHATWITHPLUGINSComponentTag extends BaseComponentTagPageBeanWrapper
{
	protected String getPageBeanClassName()
	{
		return CCPromptChatWithPlugins.class.getName();
	}
}
