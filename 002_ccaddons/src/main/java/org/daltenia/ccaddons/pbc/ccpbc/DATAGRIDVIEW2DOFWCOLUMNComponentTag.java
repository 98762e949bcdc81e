/*
 * Tag wrapper whose only behaviour is to report the fixed config type "ConfigurationColumn" to its
 * base class.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanConfigWrapper;

public class DATAGRIDVIEW2DOFWCOLUMNComponentTag extends BaseComponentTagPageBeanConfigWrapper {

    @Override
    protected String getConfigType() {

        return "ConfigurationColumn";
    }
    
}
