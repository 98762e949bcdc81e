/*
 * Empty subclass of BaseComponentPageBeanConfigWrapper; all behaviour is inherited unchanged.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentPageBeanConfigWrapper;

public class DATAGRIDVIEW2COLUMNComponent extends BaseComponentPageBeanConfigWrapper {}
