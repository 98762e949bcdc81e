package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentPageBeanWrapper;

/**
 * Component wrapper of page bean
 */
public class USERCHARTUIComponent
    extends BaseComponentPageBeanWrapper
{
}
