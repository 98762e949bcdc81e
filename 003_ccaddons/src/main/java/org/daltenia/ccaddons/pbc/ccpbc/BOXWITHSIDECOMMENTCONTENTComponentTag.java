/*
 * Adds defaults to the pane tag: exit id CONTENT and 100% width and height, each set only where
 * the page left it unset.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.impl.PANEComponentTag;

public class BOXWITHSIDECOMMENTCONTENTComponentTag extends PANEComponentTag {

	@Override
	protected void presetDefaults() {
		// The base defaults run first, so these three only fill properties that are still null
		// afterwards.
		super.presetDefaults();
		presetPropertyIfNull("exitid", "CONTENT");
		presetPropertyIfNull("width", "100%");
		presetPropertyIfNull("height", "100%");
	}

	
}
