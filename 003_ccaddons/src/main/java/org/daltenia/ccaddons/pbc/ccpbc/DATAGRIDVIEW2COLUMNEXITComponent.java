/*
 * Empty subclass of BaseComponentPageBeanConfigWrapper; nothing is overridden or added.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentPageBeanConfigWrapper;

public class DATAGRIDVIEW2COLUMNEXITComponent extends BaseComponentPageBeanConfigWrapper {}
