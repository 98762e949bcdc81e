package org.daltenia.ccaddons.pbc.palayout.view.dialogs;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Page bean that renders one NetElement as a decision box ("?"), the counterpart of RendererStep.
 */
@CCGenClass (expressionBase="#{d.RendererDecision}")
public class RendererDecision extends PageBeanComponent implements Serializable
{
    public RendererDecision()
    {

    }

    // Must match the expressionBase of the CCGenClass annotation.
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.RendererDecision}";
    }
}
