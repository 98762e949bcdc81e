/*
 * The five input kinds a mobile session can be activated with.
 */
package org.daltenia.ccaddons.pbc.mobilelink.util;

public enum ENUMMobileInputMode {

    TEXT, IMAGE, UPLOAD, QRCODE, SIGNATURE;

}
