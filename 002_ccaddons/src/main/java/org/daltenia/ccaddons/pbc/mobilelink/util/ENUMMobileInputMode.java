/*
 * The kinds of input a mobile input session can be activated with.
 */
package org.daltenia.ccaddons.pbc.mobilelink.util;

public enum ENUMMobileInputMode {
	TEXT,
	IMAGE,
	UPLOAD,
	UPLOADBYUPLOADFILE,
	QRCODE, 
	SIGNATURE
}
