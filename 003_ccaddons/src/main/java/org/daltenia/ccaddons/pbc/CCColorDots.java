/*
 * Renders a row of identical colored dots as dynamically created panes. The number of dots comes
 * from the integer value attribute, and their color, width and height come from the other
 * attribute references. Before each rendering, onBeforeRendering builds a key from value and
 * color. It rebuilds the node list in m_dynContent only when that key differs from the last one,
 * so repeated page cycles reuse the existing nodes.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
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
@CCGenClass (expressionBase="#{d.CCColorDots}")
    
public class CCColorDots
       extends PageBeanComponentAsControlWithAction
       implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{

    @attributeReference 
    AttributeReferenceInteger m_coldistanceRef = new AttributeReferenceInteger(1);

    @attributeReference 
    AttributeReferenceInteger m_dotWidthRef = new AttributeReferenceInteger(7);

    @attributeReference 
    AttributeReferenceInteger m_dotHeightRef = new AttributeReferenceInteger(7);

    @attributeReference 
    AttributeReferenceString m_colorRef = new AttributeReferenceString("#800000");

    @attributeReference 
    AttributeReferenceInteger m_valueRef = new AttributeReferenceInteger(3);

    // The page reads this binding through getDynContent; render replaces its content node list
    // wholesale.
    DYNAMICCONTENTBinding m_dynContent = new DYNAMICCONTENTBinding();

    int m_coldistance;

    public String getRootExpressionUsedInPage() {
        return "#{d.CCColorDots}";
    }

    public DYNAMICCONTENTBinding getDynContent() {
        return m_dynContent;
    }

    // Reads the column distance from the attribute reference, not from the m_coldistance field.
    public Integer getColdistance() {
        return ((Integer)m_coldistanceRef.getValue());
    }

    @Override
    public void onBeforeRendering() {
        // With the defaults the key is "3/#800000"; a change to dot width or height alone leaves
        // the key equal, so it does not rebuild the dots.
        String currentRendering = m_valueRef.getValue() + "/" + (String)m_colorRef.getValue();
        if (ValueManager.checkIfStringsAreEqual(m_currentRendering, currentRendering)) return;
        
        // here the rendering of dynamic content takes place! 
        m_currentRendering = currentRendering; 
        render();
    }

    // Sentinel without a slash, so it never equals a value/color key and the first
    // onBeforeRendering always renders.
    String m_currentRendering = "inittini";
    
    private void render() {
        List<ROWDYNAMICCONTENTBinding.ComponentNode> cs = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        // The casts unbox the references' values; a count of zero or below skips the loop and sets
        // an empty node list, removing all dots.
        int maxi = (Integer)m_valueRef.getValue();
        String color = (String)m_colorRef.getValue(); 
        int dotWidth = (Integer)m_dotWidthRef.getValue();
        int dotHeight = (Integer)m_dotHeightRef.getValue();
        for (int i=0; i<maxi; i++)
        {
            // Each dot is a fresh PANENode; with the defaults this loop adds three 7 by 7 panes
            // with background #800000.
            PANENode p = new PANENode().setBackground(color).setWidth(dotWidth).setHeight(dotHeight);
            cs.add(p);
        }
        m_dynContent.setContentNodes(cs);
    }
    
    /**********************************************************************************
     * Declaration of listener (callback) mechanism                                   * 
     **********************************************************************************/
    
    public static interface IListener
    extends Serializable
    {
    }
    
   
}
