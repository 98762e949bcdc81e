/*
 * Lists where a moveable area sits: top, bottom, or free coordinates.
 */
package org.daltenia.ccaddons.pbc.overlay;

public enum ENUMMoveableAreaPosition {

    TOP,

    BOTTOM,

    XY
}
