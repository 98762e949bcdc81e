/*
 * Chart-level drop handler: it supplies a drop-receive value, tests a given value, and acts on a
 * drop event with the charting area UI.
 */
package org.daltenia.ccaddons.diagram;

import org.daltenia.ccaddons.diagram.pbc.ChartingAreaUI;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;

public interface IChartDropListener {

    public abstract String getDropReceive ();
    
    public abstract boolean checkDropReceive (String dropReceive);
    
    public abstract void onAction (final BaseActionEventDrop event, ChartingAreaUI chartingAreaUI);
    
}
