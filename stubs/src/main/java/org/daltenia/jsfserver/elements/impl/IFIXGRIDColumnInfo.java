// Stand-in for the framework's description of one grid column.
package org.daltenia.jsfserver.elements.impl;

public interface IFIXGRIDColumnInfo
{
    String getText();

    String getTooltip();

    String getGroupId();

    boolean getColumnMovingEnabled();

    boolean isRenderable();
}
