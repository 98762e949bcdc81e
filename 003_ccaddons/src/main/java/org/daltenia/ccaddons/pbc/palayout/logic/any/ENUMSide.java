/*
 * Names the four edges of an element where a link end can attach.
 */
package org.daltenia.ccaddons.pbc.palayout.logic.any;

public enum ENUMSide {

    LEFT, RIGHT, TOP, BOTTOM;

}
