/*
 * Drop handling scoped to one shape instance: the receive value, the check on a shape type id and
 * the drop action all take that shape.
 */
package org.daltenia.ccaddons.diagram;

import org.daltenia.ccaddons.diagram.pbc.ChartingAreaUI;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;

public interface IShapeDropListener {

    public abstract String getDropReceive (final ChartShapeInstance shapeInstance);
    
    public abstract boolean checkDropReceive (String shapeTypeId, ChartShapeInstance shapeInstance);
    
    public abstract void onAction (final BaseActionEventDrop event, ChartingAreaUI chartingAreaUI, ChartShapeInstance shapeInstance);
    
}
