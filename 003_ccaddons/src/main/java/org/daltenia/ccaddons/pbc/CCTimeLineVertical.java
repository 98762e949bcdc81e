/*
 * Shows a vertical list of timeline items. The page uses a wrapper around each item for its
 * visibility toggle and for the connecting line above and below it. addItem, removeItem and clear
 * change the items and only mark the wrapper list stale; onBeforeRendering then rebuilds the
 * wrappers from the items once per change. The constructor takes the line color, polyline color,
 * distances and background from style values, with the field defaults as fallback.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.util.timeline.TimeLineItem;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (
        expressionBase="#{d.CCTimeLineVertical}")

public class CCTimeLineVertical
        extends PageBeanComponent
        implements Serializable
{
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCTimeLineVertical}";
    }

    public static interface IListener
    {

    }
    
    public class TimeLineItemWrapper
        implements Serializable
    {
        /**
         * An inner, non-static class, so each wrapper reads the enclosing control's m_wrappers and
         * m_lineColor directly.
         */
        TimeLineItem i_tli;
        boolean i_pageBeanVisible = true;

        /**
         * Private, so only render creates wrappers, one per item.
         */
        private TimeLineItemWrapper(TimeLineItem tli)
        {
            i_tli = tli;
        }

        public boolean isPageBeanVisible()
        {
            return i_pageBeanVisible;
        }

        public void setPageBeanVisible(boolean pageBeanVisible)
        {
            this.i_pageBeanVisible = pageBeanVisible;
        }

        public TimeLineItem getTli()
        {
            return i_tli;
        }
        
        public void onToggleAction(ActionEvent event)
        {
            // Flips only this item's flag. The flag is lost when render rebuilds the wrappers,
            // since each new wrapper starts visible.
            i_pageBeanVisible = !i_pageBeanVisible;
        }
        
        public String getTopLineColor()
        {
            // Compared by identity, so the first wrapper's top line uses a fixed color instead of
            // m_lineColor. getBottomLineColor does the same for the last wrapper.
            if (m_wrappers.get(0) == this)
                return "#00000000";
            return m_lineColor;
        }
        
        public String getBottomLineColor()
        {
            if (m_wrappers.get(m_wrappers.size()-1) == this)
                return "#00000000";
            return m_lineColor;
        }

    }
    
    // Starts true, so the first render builds wrappers for any items added before it.
    private boolean m_renderRequired = true;

    private List<TimeLineItem> m_items = new ArrayList<TimeLineItem>();
    private List<TimeLineItemWrapper> m_wrappers = new ArrayList<TimeLineItemWrapper>();
    
    private String m_lineColor = "#808080";
    private String m_polyLineColor = "#C0C0C0";
    private int m_leftDistance = 20;
    private int m_rightDistance = 20;
    private String m_background = null;
    
    public void prepare(IListener listener)
    {
        m_listener = listener;
    }
    
    private IListener m_listener;

    public List<TimeLineItemWrapper> getWrappers()
    {
        return m_wrappers;
    }

    public List<TimeLineItem> getItems()
    {
        // Returns the live list. Changes made through it do not mark a render as required, so the
        // wrappers keep showing the old items until one of the item methods is called.
        return m_items;
    }

    public void addItem(TimeLineItem item)
    {
        m_items.add(item);
        renderRequired();
    }

    public void addItem(
                int index,
                TimeLineItem item)
    {
        m_items.add(index, item);
        renderRequired();
    }

    public void removeItem(int index)
    {
        m_items.remove(index);
        renderRequired();
    }

    public void removeItem(TimeLineItem item)
    {
        m_items.remove(item);
        renderRequired();
    }

    public void clear()
    {
        m_items.clear();
        renderRequired();
    }

    public String getLineColor()
    {
        return m_lineColor;
    }

    public void setLineColor(String lineColor)
    {
        // Wrappers read m_lineColor on each call, so a new color shows without a rebuild.
        this.m_lineColor = lineColor;
    }

    public int getLeftDistance()
    {
        return m_leftDistance;
    }

    public void setLeftDistance(int leftDistance)
    {
        this.m_leftDistance = leftDistance;
    }

    public int getRightDistance()
    {
        return m_rightDistance;
    }

    public void setRightDistance(int rightDistance)
    {
        this.m_rightDistance = rightDistance;
    }

    public String getDrawCommand()
    {
        // Only the polyline color varies; it is inserted as the second-last argument of the
        // command.
        return "polyline(10,10,100%-10,10,100%-10,100%-10,10,100%-10,10,40,0,30,10,20,10,10," + m_polyLineColor + ",1)";
    }

    @Override
    public void onBeforeRendering()
    {
        super.onBeforeRendering();
        if (m_renderRequired)
        {
            // Reset before render, so the wrappers are rebuilt once per change and not on every
            // render.
            m_renderRequired = false;
            render();
        }
    }

    private String readStyleValue(String name, String defaultValue)
    {
        String result = StyleManager.getStyleValue(name);
        // A missing style value, returned as null, falls back to the given default.
        if (result == null)
            result = defaultValue;
        return result;
    }

    private void renderRequired()
    {
        m_renderRequired = true;
    }

    public CCTimeLineVertical()
    {
        m_lineColor = readStyleValue("@ccaddons_verticaltimeline_linecolor@", m_lineColor);
        m_polyLineColor = readStyleValue("@ccaddons_verticaltimeline_polylinecolor@", m_polyLineColor);
        // decodeInt gets the field's default of 20 as its fallback.
        m_leftDistance = ValueManager.decodeInt(StyleManager.getStyleValue("@ccaddons_verticaltimeline_leftdistance@"), m_leftDistance);
        m_rightDistance = ValueManager.decodeInt(StyleManager.getStyleValue("@ccaddons_verticaltimeline_rightdistance@"), m_rightDistance);
        m_background = readStyleValue("@ccaddons_verticaltimeline_background@", m_background);
    }

    private void render()
    {
        // Rebuilt from scratch in item order, so wrapper i always belongs to item i. The first and
        // last wrappers therefore match the first and last items.
        m_wrappers.clear();
        for (TimeLineItem tli : m_items)
        {
            TimeLineItemWrapper w = new TimeLineItemWrapper(tli);
            m_wrappers.add(w);
        }
    }

}
