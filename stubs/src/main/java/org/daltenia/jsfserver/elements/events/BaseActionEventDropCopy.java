// Stand-in for the framework's drop event of a copy (the user held the copy key while dropping).
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;

public class BaseActionEventDropCopy extends BaseActionEventDrop
{
    public BaseActionEventDropCopy(UIComponent component, String dragInfo, float percentageHorizontal, float percentageVertical)
    {
        super(component, dragInfo, percentageHorizontal, percentageVertical);
    }
}
