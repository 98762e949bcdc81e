/*
 * Gives the inherited config wrapper tag the config type "ConfigurationColumnExit"; nothing else
 * is overridden.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanConfigWrapper;

public class DATAGRIDVIEW2COLUMNEXITComponentTag extends BaseComponentTagPageBeanConfigWrapper {

	@Override
	protected String getConfigType() {
		return "ConfigurationColumnExit";
	}

	
}
