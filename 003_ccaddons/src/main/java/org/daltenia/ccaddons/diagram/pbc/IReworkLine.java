package org.daltenia.ccaddons.diagram.pbc;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

/**
 * This defines the functionality to rework a line in the model that a shape has or not
 *
 */
public interface IReworkLine {
	
	/**
	 * Gets the line info together with the triggering event.
	 */
	public void reworkLine(ChartingAreaUI.LineInfo lineInfo, ActionEvent event);
}
