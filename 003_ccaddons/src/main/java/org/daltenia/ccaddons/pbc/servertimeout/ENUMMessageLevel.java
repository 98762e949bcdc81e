/*
 * Warning levels, ordered from most to least time left.
 */
package org.daltenia.ccaddons.pbc.servertimeout;

public enum ENUMMessageLevel {

    GREEN, YELLOW, RED
}
