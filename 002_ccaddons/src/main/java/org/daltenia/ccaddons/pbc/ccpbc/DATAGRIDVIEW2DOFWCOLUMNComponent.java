package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentPageBeanConfigWrapper;

/**
 * Page-level configuration wrapper for a column of the data grid / view 2 component.
 */
public class DATAGRIDVIEW2DOFWCOLUMNComponent extends BaseComponentPageBeanConfigWrapper {

}
