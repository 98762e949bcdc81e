/*
 * Adds no members; all tag handling is inherited from ROWPAGEBEANINCLUDEComponentTag.
 */
package org.daltenia.ccaddons.controls;

import org.daltenia.jsfserver.elements.impl.ROWPAGEBEANINCLUDEComponentTag;

public class CCSCHEDULERComponentTag extends ROWPAGEBEANINCLUDEComponentTag {

}
