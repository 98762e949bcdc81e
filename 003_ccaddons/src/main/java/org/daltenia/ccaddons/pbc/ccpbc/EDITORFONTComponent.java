/*
 * Empty subclass of BaseComponentPageBeanWrapper; all behaviour is inherited unchanged.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentPageBeanWrapper;

public class EDITORFONTComponent extends BaseComponentPageBeanWrapper {}
