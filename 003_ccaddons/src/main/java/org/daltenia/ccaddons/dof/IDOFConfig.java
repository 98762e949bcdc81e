/*
 * Supplies global DOF settings; getDefaultTimeZone is DOFPropertyType's fallback time zone.
 */
package org.daltenia.ccaddons.dof;

/**
 * configuration of the DOF
 */
public interface IDOFConfig
{
    public String getDefaultTimeZone();
    public String getColorBackgroundFromToDateFirstLast();
    public String getColorBackgroundFromToDateBetween();
}
