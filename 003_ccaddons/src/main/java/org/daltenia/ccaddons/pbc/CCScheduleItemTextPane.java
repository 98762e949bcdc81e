/*
 * Display bean for one schedule item's text and its background and foreground colors.
 * CCScheduleDay fills one through the setters when the parent listener supplies no pane of its
 * own, and the page binds to it through its root expression.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Pane controller displaying the text of a schedule item
 */
@CCGenClass(expressionBase="#{d.CCScheduleItemTextPane}")

public class CCScheduleItemTextPane
    extends PageBeanComponent
    implements Serializable
{

    //**************************************************************************
    //* binding
    //**************************************************************************

    String m_text;
    String m_background;
    String m_foreground;

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCScheduleItemTextPane}";
    }

    /**
     * Sets only the text; the colors keep their current values and are null until set.
     */
    public void prepare(String text)
    {
        m_text = text;
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String value)
    {
        m_text = value;
    }

    public String getBackground()
    {
        return m_background;
    }

    public void setBackground(String value)
    {
        m_background = value;
    }

    public String getForeground()
    {
        return m_foreground;
    }

    public void setForeground(String foreground)
    {
        m_foreground = foreground;
    }
}
