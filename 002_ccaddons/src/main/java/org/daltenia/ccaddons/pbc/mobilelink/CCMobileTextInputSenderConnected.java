package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Content of the sender page while the phone is connected to a desktop session but the desktop
 * has not asked for an input yet: the page tells the user to wait for the desktop.
 */
@CCGenClass (expressionBase="#{d.CCMobileTextInputSenderConnected}")

public class CCMobileTextInputSenderConnected extends PageBeanComponent
											  implements Serializable {

    // Same expression as the expressionBase in @CCGenClass; change both together.
    public String getRootExpressionUsedInPage () {
        return "#{d.CCMobileTextInputSenderConnected}";
    }

}
