/*
 * Uses config type "ConfigurationColumn", the same string the plain DATAGRIDVIEW2COLUMN tag
 * returns.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanConfigWrapper;

public class DATAGRIDVIEW2ONECELLCOLUMNComponentTag extends BaseComponentTagPageBeanConfigWrapper {

	@Override
	protected String getConfigType() {
		return "ConfigurationColumn";
	}

	
}
