/*
 * Adds no members; all behaviour is inherited from ROWPAGEBEANINCLUDEComponent.
 */
package org.daltenia.ccaddons.controls;

import org.daltenia.jsfserver.elements.impl.ROWPAGEBEANINCLUDEComponent;

public class CCSCHEDULERComponent extends ROWPAGEBEANINCLUDEComponent {

}
