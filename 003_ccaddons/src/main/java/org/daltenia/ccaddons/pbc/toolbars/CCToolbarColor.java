/*
 * Color toolbar that only sets its title; reading, writing and notifying on the encoded value all
 * come unchanged from the base class.
 */
package org.daltenia.ccaddons.pbc.toolbars;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;

/**
 * Declaration of control logic of UI
 * 
 */
@CCGenClass(
    expressionBase="#{d.CCToolbarColor}")
public class CCToolbarColor extends CCToolbarBase implements Serializable {

    // --------------------------------------------------------------------------------------------------
    // constructor and initialization methods (do not change)
    // ----------------------------------------------------------------------------------------------------
    public String getRootExpressionUsedInPage() {
        return "#{d.CCToolbarColor}";
    }

    public CCToolbarColor() {
        // CCToolbarCombi overwrites this title with Foreground or Background for its two
        // instances.
        setTitle("Color");
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    @Override
    public void onBeforeRendering() {
    }

}
