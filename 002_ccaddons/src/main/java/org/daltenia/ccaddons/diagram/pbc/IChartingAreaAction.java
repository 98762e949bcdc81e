/*
 * Action shown in the charting area: its handler, enabled state and label, plus a settable label
 * provider.
 */
package org.daltenia.ccaddons.diagram.pbc;

import javax.faces.event.ActionEvent;

public interface IChartingAreaAction 
{
	public void onAction (ActionEvent event)
	;
	
	public boolean isEnabled ()
	;
	
	public String getLabel ()
	;
	
	public void setLabelProvider (ChartingAreaActionController.ILabelProvider p_labelProvider)
	;
}
