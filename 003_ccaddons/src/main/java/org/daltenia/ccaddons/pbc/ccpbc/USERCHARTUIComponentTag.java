/*
 * Tag class whose only behaviour is to report the fully qualified name of the imported UserChartUI
 * class as its page bean class.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import org.daltenia.ccaddons.pbc.prompting.tools.svgchart.UserChartUI;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;

/**
 * Component tag for page bean
 */
public class USERCHARTUIComponentTag
    extends BaseComponentTagPageBeanWrapper
{

    protected String getPageBeanClassName()
    {
        String result = UserChartUI.class.getName();
        return result;
    }

}
