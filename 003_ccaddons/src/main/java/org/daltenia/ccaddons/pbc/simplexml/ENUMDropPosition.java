/*
 * Drop targets: before or after a node, or its first or last child.
 */
package org.daltenia.ccaddons.pbc.simplexml;

public enum ENUMDropPosition {
    INFRONT,
    BEHIND,
    CHILDFIRST,
    CHILDLAST
}
