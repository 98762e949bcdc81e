// Stand-in for the framework's chart types of several data series.
package org.daltenia.ccee.svgcharting.v1;

public enum ENUMChartType2Dimensions
{
    BAR, LINE, STACKEDBAR
}
