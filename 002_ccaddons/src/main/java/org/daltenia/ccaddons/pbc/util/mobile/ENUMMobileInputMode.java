/*
 * Names the two modes passed in when a mobile input session is activated.
 */
package org.daltenia.ccaddons.pbc.util.mobile;

public enum ENUMMobileInputMode {

    TEXTINPUT,
    UPLOAD   
}
