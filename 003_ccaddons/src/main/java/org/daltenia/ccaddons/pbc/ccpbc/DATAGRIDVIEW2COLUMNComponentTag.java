/*
 * Gives the inherited config wrapper tag the config type "ConfigurationColumn", the same as the
 * one-cell column tag.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanConfigWrapper;

public class DATAGRIDVIEW2COLUMNComponentTag extends BaseComponentTagPageBeanConfigWrapper {

	@Override
	protected String getConfigType() {
		return "ConfigurationColumn";
	}

	
}
