package org.daltenia.ccaddons.diagram;

import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.jsfserver.pagebean.IPageBean;

/**
 * Page bean embedded in a chart shape; shape text, background and size can be delegated to it.
 */
public interface IContainedPageBean extends IPageBean
{
    /**
     * Called once right after the bean is instantiated for a shape, linking it to its owner area
     * and shape instance.
     */
    public void prepare( IChartingAreaUI owner, ChartShapeInstance chartShapeInstance );
    
    /**
     * Writes the bean's state into the shape, presumably its application data, so it is kept with
     * the shape.
     */
    public void writeApplicationData( ChartShapeInstance chartShapeInstance );
    
    /**
     * will be called if action for contained page bean is executed
     */
    public void onExecuteAction( ActionEvent event );
    
    /**
     * determines actual height not only based on explicitly given value
     */
    public int getActualHeight( int explicitHeight );
    
    /**
     * determines actual width not only based on explicitly given value
     */
    public int getActualWidth( int explicitWidth );
    
    /**
     * can be called if shape has props changed by interactions around. For example this can be a preconfigured
     * chart on a chart instance placed as shape on a chart instance...
     */
    public void  reactOnShapePositionSizeChanged( int x, int y, int width, int height );
    
    public void setEditable( boolean flag );
    
    /**
     * returns bounded shape ids
     * 
     * Shapes of kind chunnels etc. are managing always a set of underlying shapes...
     */
    public List<String> getBoundedShapeIds();
}
