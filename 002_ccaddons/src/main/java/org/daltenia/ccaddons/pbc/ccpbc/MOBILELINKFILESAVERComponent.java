/*
 * Empty wrapper component subclass that relies entirely on inherited page bean behaviour.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.BaseComponentPageBeanWrapper;

public class MOBILELINKFILESAVERComponent extends BaseComponentPageBeanWrapper
{
}
