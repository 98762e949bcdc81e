package org.daltenia.ccaddons.diagram;

import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Page bean shown inside a shape. prepare is called before use, and writeApplicationData writes
 * edits back to the shape.
 */
public interface IContainedPageBean extends IPageBean {

    public void prepare (IChartingAreaUI chartingAreaUI, final ChartShapeInstance shape);

    public void writeApplicationData (final ChartShapeInstance shape);

    public void onExecuteAction (ActionEvent event);
    
    /**
     * return the effective height of the shape
     *  
     * @param minValue roughly the best guess of the effective height, can be the chartshape instance height
     * @return effective height
     */
    public int getActualHeight(int minValue);

    /**
     * return the effective width of the shape
     *  
     * @param minValue roughly the best guess of the effective width, can be the chartshape instance width
     * @return effective width
     */
    public int getActualWidth(int minValue);

    /**
     * called when position or size of the chart shape is changed
     * 
     * @param absoluteX
     * @param absoluteY
     * @param dimensionWidth
     * @param dimensionHeight
     */
    public void reactOnShapePositionSizeChanged (int absoluteX, int absoluteY, int dimensionWidth, int dimensionHeight);

    /**
     * @param editable true when charting area is in edit mode
     */
    public void setEditable(final boolean editable);

    /**
     * Ids of the shapes this page bean is bound to.
     */
    public List<String> getBoundedShapeIds ();
}
