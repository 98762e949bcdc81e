package org.daltenia.ccaddons.diagram.pbc;

import javax.faces.event.ActionEvent;

/**
 * Callback interface provided by the application to enable reworking of lines.
 */
public interface IReworkLine 
{
	/**
	 * Called with the line data and the action event that started the rework.
	 */
	public void reworkLine (ChartingAreaUI.LineInfo p_lineInfo, ActionEvent event)
	;

}
