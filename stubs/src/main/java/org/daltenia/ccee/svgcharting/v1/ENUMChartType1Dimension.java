// Stand-in for the framework's chart types of one data series.
package org.daltenia.ccee.svgcharting.v1;

public enum ENUMChartType1Dimension
{
    BAR, PIE, LINE
}
