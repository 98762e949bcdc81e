/*
 * Page-bean control with an action that stores a listener but adds no behaviour of its own:
 * initialization goes straight to the superclass and the pre-rendering hook does nothing.
 */
package org.daltenia.ccaddons.pbc.text.test;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBeanComponentAsControlConfigItem;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

/**
 * Declaration of control logic of UI
 * 
 */
@CCGenClass(
    expressionBase="#{d.TestShowTextUI}")
public class TestShowTextUI extends PageBeanComponentAsControlWithAction implements Serializable {

    // listener
    private IListener m_listener;

    // --------------------------------------------------------------------------------------------------
    // constructor and initialization methods (do not change)
    // ----------------------------------------------------------------------------------------------------
    public String getRootExpressionUsedInPage() {
        // Returns the same expression as the expressionBase in the @CCGenClass annotation above.
        return "#{d.TestShowTextUI}";
    }

    public TestShowTextUI() {
    }

    public void prepare(IListener listener) {
        // The listener is only stored here; nothing in this class calls it, and the interface
        // declares no methods.
        m_listener = listener;
    }

    @Override
    public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams) {
        super.initializePageBean(fixParams, dynParams);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanComponentAsControlConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    /**
     * Left empty, so no state is refreshed before each render.
     */
    @Override
    public void onBeforeRendering() {
    }

    // ---------------------------------------------------------------------------------------------------
    // Listener
    // ---------------------------------------------------------------------------------------------------
    public interface IListener extends Serializable {

    }

}
