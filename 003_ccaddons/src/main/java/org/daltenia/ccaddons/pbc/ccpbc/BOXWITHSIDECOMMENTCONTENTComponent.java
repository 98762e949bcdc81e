/*
 * Reuses the pane component as is, except that it reports "pane" as its client tag name.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.jsfserver.elements.impl.PANEComponent;

public class BOXWITHSIDECOMMENTCONTENTComponent extends PANEComponent {

	@Override
	public String getClientTagName() {
		return "pane";
	}
    
}
