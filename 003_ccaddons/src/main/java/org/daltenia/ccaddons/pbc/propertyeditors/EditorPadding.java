/*
 * Edits a padding value with the entries top, right, bottom and left, each read and written
 * through the base class's contained-value methods. The constructor fills the size choices and the
 * order list, so any later setter writes the sides in a fixed order. getPaddingValue returns the
 * encoded string as it is.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;

@CCGenClass (expressionBase="#{d.EditorPadding}")

public class EditorPadding extends EditorBase implements Serializable,
        IPageBeanComponentAsControlImplicitlyCreateInstance
{
    public String getRootExpressionUsedInPage()
    {
        return "#{d.EditorPadding}";
    }

    public EditorPadding()
    {
        // Runs before any setter, so re-encoding always has the order list to sort by.
        initializeSizeVVS();
        initializeSequence();
    }

    public String getTop()
    {
        return getContainedValue("top");
    }

    public void setTop(String value)
    {
        // An empty string removes the top entry, as for the other sides.
        setContainedValue("top", value);
    }

    public String getBottom()
    {
        return getContainedValue("bottom");
    }

    public void setBottom(String value)
    {
        setContainedValue("bottom", value);
    }

    public String getLeft()
    {
        return getContainedValue("left");
    }

    public void setLeft(String value)
    {
        setContainedValue("left", value);
    }

    public String getRight()
    {
        return getContainedValue("right");
    }

    public void setRight(String value)
    {
        setContainedValue("right", value);
    }

    public String getPaddingValue()
    {
        return (String)m_valueRef.getValue();
    }

    /**
     * Valid values for the size selection.
     */
    ValidValuesBinding m_sizeVVS = new ValidValuesBinding();

    public ValidValuesBinding getSizeVVS()
    {
        return m_sizeVVS;
    }

    ;

    private void initializeSizeVVS()
    {
        // Adds 21 choices, 0 through 20 inclusive, each with its number as the label.
        for (int i = 0; i <= 20; i++)
        {
            m_sizeVVS.addValidValue(i, "" + i);
        }
    }

    private void initializeSequence()
    {
        // If only left and top are set, the encoded value lists top before left.
        m_sequence.add("top");
        m_sequence.add("right");
        m_sequence.add("bottom");
        m_sequence.add("left");
    }
}
