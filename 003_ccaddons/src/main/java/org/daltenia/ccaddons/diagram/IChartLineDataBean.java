/*
 * Sets up an implementing bean from a chart line instance.
 */
package org.daltenia.ccaddons.diagram;

public interface IChartLineDataBean {

    public void init (ChartLineInstance chartLineInstance);
    
}
