/*
 * Holds a diagram as one configuration plus flat lists of shape and line instances, and answers
 * queries by scanning those lists. Lines refer to shapes only by id, so every lookup, connection
 * query and removal compares shape ids with each line's from and to ids using equals. The class is
 * a JAXB root element, so its getter and setter pairs are what gets written and read. Before a
 * chart is copied, writeApplicationData runs so that shapes backed by a page bean carry their
 * current data and size.
 */
package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Chart {
    
	
    /**
     * Not shared with other charts: the copy constructor builds a new configuration from the
     * source one.
     */
    ChartConfiguration                  m_config             = new ChartConfiguration();
    List<ChartShapeInstance>            m_shapeInstances     = new ArrayList<ChartShapeInstance>();
    List<ChartLineInstance>             m_lineInstances      = new ArrayList<ChartLineInstance>();

    
    public Chart ()
    {
    }
    
    /**
     * Deep copy: the configuration and each shape and line get their own copies, so editing the
     * copy leaves the source lists untouched. The source itself is still changed by the
     * writeApplicationData call.
     */
    public Chart (Chart chart)
    {
    	// --- make sure that before copying the chart all application data is stored to the instance attributes
    	chart.writeApplicationData();
    	
        m_config                        = new ChartConfiguration(chart.m_config);
        for (ChartShapeInstance csi : chart.m_shapeInstances)
            m_shapeInstances.add( new ChartShapeInstance(csi));
        for (ChartLineInstance cli : chart.m_lineInstances)
            m_lineInstances.add( new ChartLineInstance(cli));
    }

    // ==================================================================================
    // basic getters and setters
    // ==================================================================================
    public void setConfig(ChartConfiguration config) {
        m_config = config;
    }
    
    public ChartConfiguration getConfig ()
    {
        return m_config;
    }
    
    // ==================================================================================
    // access shape and lines
    // ==================================================================================
    public ChartShapeInstance findShapeInstance (String id)
    {
        // Linear scan that returns the first instance whose id equals the argument, or null when
        // none does. Every stored shape must have a non-null id, because getId() is the receiver
        // of equals.
        for (ChartShapeInstance csi : m_shapeInstances)
        {
            if (csi.getId().equals(id))
                return csi;
        }
        return null;
    }

    public ChartLineInstance findLineInstance (String id)
    {
        for (ChartLineInstance cli : m_lineInstances)
        {
            if (cli.getId().equals(id))
                return cli;
        }
        return null;
    }


    public List<ChartLineInstance> findLineInstancesStartingAtShape (ChartShapeInstance shape)
    {
        // A fresh list is built on each call, so callers may change it without touching the chart.
        // It is empty when no line starts at the shape.
        List<ChartLineInstance> result = new ArrayList<ChartLineInstance>();
        for (ChartLineInstance cli : m_lineInstances)
        {
            if (cli.getShapeInstanceIdFrom().equals(shape.getId()))
            {
                result.add(cli);
            }
        }
        return result;
    }

    public List<ChartLineInstance> findLineInstancesEndingAtShape (ChartShapeInstance shape)
    {
        List<ChartLineInstance> result = new ArrayList<ChartLineInstance>();
        for (ChartLineInstance cli : m_lineInstances)
        {
            if (cli.getShapeInstanceIdTo().equals(shape.getId()))
            {
                result.add(cli);
            }
        }
        return result;
    }

    public List<ChartLineInstance> findLineInstancesFromTo (ChartShapeInstance fromShape, ChartShapeInstance toShape)
    {
        List<ChartLineInstance> result = new ArrayList<ChartLineInstance>();
        for (ChartLineInstance cli : m_lineInstances)
        {
            // Both ends must match, so a line drawn the other way, from toShape to fromShape, is
            // not returned.
            if (cli.getShapeInstanceIdFrom().equals(fromShape.getId()) && cli.getShapeInstanceIdTo().equals(toShape.getId()))
            {
                result.add(cli);
            }
        }
        return result;
    }


    public boolean hasLinesConnected (ChartShapeInstance shape)
    {
        // Returns true at the first line touching the shape at either end; the scan direction does
        // not change the answer.
        for (int i = m_lineInstances.size()-1; i >= 0; i--)
        {
            ChartLineInstance cli = m_lineInstances.get(i);
            if (cli.getShapeInstanceIdFrom().equals(shape.getId()) || cli.getShapeInstanceIdTo().equals(shape.getId()))
            {
                return true;
            }
        }
        return false;
    }

    public List<ChartShapeInstance> getShapeInstances() {
        // Returns the live list, so adding or removing through it changes the chart directly.
        return m_shapeInstances;
    }

    public void setShapeInstances(List<ChartShapeInstance> shapeInstances) {
        m_shapeInstances = shapeInstances;
    }

    public List<ChartLineInstance> getLineInstances() {
        return m_lineInstances;
    }

    public void setLineInstances(List<ChartLineInstance> lineInstances) {
        m_lineInstances = lineInstances;
    }
    
    public List<ChartLineInstance> removeShape (ChartShapeInstance shape)
    {
        // remove shape
        m_shapeInstances.remove(shape);

        // remove lines attached to that shape (to and/or from)
        List<ChartLineInstance> removedLines = new ArrayList<ChartLineInstance>();
        // Walks backwards so that removing index i only shifts entries already visited. For lines
        // [a, b, c] where a and c touch the shape, c is removed at index 2, then a at index 0, and
        // the result is [c, a], in reverse list order.
        for (int i = m_lineInstances.size()-1; i >= 0; i--)
        {
            ChartLineInstance cli = m_lineInstances.get(i);
            if (cli.getShapeInstanceIdFrom().equals(shape.getId()) || cli.getShapeInstanceIdTo().equals(shape.getId()))
            {
                removedLines.add( m_lineInstances.remove(i));
            }
        }
        
        // return removed lines
        return removedLines;
    }
    
    public void removeLine (ChartLineInstance line)
    {
        m_lineInstances.remove(line);
    }

    public void writeApplicationData ()
    {
    	// Only shapes with a page bean are touched. For each one, the bean first writes its data
    	// into the instance, and only then are height and width replaced by the bean's
    	// getActualHeight and getActualWidth of the current values.
    	for (ChartShapeInstance csi : m_shapeInstances)
    	{
    		if (csi.getPageBean() != null)
    		{
    			csi.getPageBean().writeApplicationData(csi);
    			// --- make sure that the height and width are consistent with the height and width in the bean!
    			csi.setHeight ( csi.getPageBean().getActualHeight(csi.getHeight()));
    			csi.setWidth  ( csi.getPageBean().getActualWidth( csi.getWidth()));
    		}
    	}
    }
    
}
