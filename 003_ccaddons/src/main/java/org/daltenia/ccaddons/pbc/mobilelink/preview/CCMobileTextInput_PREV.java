/*
 * Preview configurator that readies a CCMobileTextInput for preview by calling prepare with
 * "Mobile link" as its first two arguments and null for the last two.
 */
package org.daltenia.ccaddons.pbc.mobilelink.preview;

import org.daltenia.ccaddons.pbc.mobilelink.CCMobileTextInput;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCMobileTextInput_PREV implements IPreviewInstanceConfigurator<CCMobileTextInput> {

    @Override
    public void configureForPreview(String beanName, CCMobileTextInput instance) {
        instance.prepare("Mobile link", "Mobile link", null, null);
    }

}
