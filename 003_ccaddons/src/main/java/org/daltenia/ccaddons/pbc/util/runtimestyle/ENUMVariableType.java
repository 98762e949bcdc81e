/*
 * Kinds an editor item can declare for its variable: string or color.
 */
package org.daltenia.ccaddons.pbc.util.runtimestyle;

public enum ENUMVariableType {
    
    STRING,
    COLOR

}
