/*
 * Optional or mandatory, each either once or many times.
 */
package org.daltenia.ccaddons.pbc.simplexml.logic;

public enum ENUMCardinality {

    OPTIONAL_1,
    MANDATORY_1,
    OPTIONAL_N, //tbd
    MANDATORY_N, //tbd

}
