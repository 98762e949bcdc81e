/*
 * Renders several groups of colored dots side by side by nesting one tpbc:colordots node per group
 * into a dynamic content binding. The value attribute is a CSV list alternating color and count.
 * onBeforeRendering compares it with the last rendered value and calls render only on a change.
 * render decodes the pairs and passes dot width, dot height and the inner column distance to every
 * group node.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceInteger;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 *
 * Sample of creating components dynamically 
 *
 */
@CCGenClass (expressionBase="#{d.CCColorDotsSequence}")
    
public class CCColorDotsSequence
       extends PageBeanComponentAsControlWithAction
       implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{

    @attributeReference 
    AttributeReferenceInteger m_dotWidthRef = new AttributeReferenceInteger(7);

    @attributeReference 
    AttributeReferenceInteger m_dotHeightRef = new AttributeReferenceInteger(7);

    @attributeReference 
    AttributeReferenceInteger m_coldistanceRef = new AttributeReferenceInteger(1);

    @attributeReference 
    AttributeReferenceInteger m_coldistanceDotsRef = new AttributeReferenceInteger(1);

    // The default yields two groups: three dots in #008000 followed by two dots in #000080.
    @attributeReference 
    AttributeReferenceString m_valueRef = new AttributeReferenceString("#008000;3;#000080;2");

    DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();

    public String getRootExpressionUsedInPage() {
        return "#{d.CCColorDotsSequence}";
    }

    public DYNAMICCONTENTBinding getDynContent() {
        return m_dynContent;
    }

    // Column distance between groups; m_coldistanceDotsRef instead sets the distance between dots
    // inside each group.
    public int getColdistance() {
        return ((Integer)m_coldistanceRef.getValue());
    }

    // Sentinel so that the first onBeforeRendering renders; the value is stored before render
    // runs, so a value that fails to render is not retried until it changes.
    String m_currentValue = "inittini";
    
    @Override
    public void onBeforeRendering() {
        String value = (String)m_valueRef.getValue();
        if (ValueManager.checkIfStringsAreEqual(m_currentValue, value)) return;
        m_currentValue = value; 
        render();
    }

    public void render() {
        try
        {
            // value is a CSV list of color/count pairs
            String value = (String)m_valueRef.getValue();
            // Even indexes hold colors, and the following odd index holds that color's dot count.
            String values[] = ValueManager.decodeCSV(value);
            List<ROWDYNAMICCONTENTBinding.ComponentNode> cs = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

            int dotHeight = (Integer)m_dotHeightRef.getValue();
            int dotWidth = (Integer)m_dotWidthRef.getValue();
            int coldistanceDots = (Integer) m_coldistanceDotsRef.getValue();

            for (int i=0; i<values.length; i+=2)
            {
                String color = values[i];
                // A count that decodeInt cannot parse becomes 0, which gives a group with value
                // "0".
                int value2 = ValueManager.decodeInt(values[i+1], 0);
                // Attributes are added as strings, so numbers are concatenated with an empty
                // string; for example, a count of 3 becomes "3".
                ROWDYNAMICCONTENTBinding.ComponentNode c = new ROWDYNAMICCONTENTBinding.ComponentNode("tpbc:colordots");
                c.addAttribute("color", color);
                c.addAttribute("value", value2+"");
                c.addAttribute("dotHeight", dotHeight + "");
                c.addAttribute("dotWidth", dotWidth + "");
                c.addAttribute("coldistance", coldistanceDots + "");
                cs.add(c);
            }
            // Reached only if every pair decoded; any exception, such as a trailing color without
            // a count, skips this call and leaves the previous nodes in the binding.
            m_dynContent.setContentNodes(cs);
        }
        catch (Throwable e) {}
    }
    
    /**********************************************************************************
     * Declaration of listener (callback) mechanism                                   * 
     **********************************************************************************/
    
    public static interface IListener
    extends Serializable
    {
    }
    
   
}
