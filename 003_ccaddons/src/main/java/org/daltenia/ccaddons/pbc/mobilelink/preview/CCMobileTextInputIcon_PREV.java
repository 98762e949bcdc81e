/*
 * Preview configurator for CCMobileTextInputIcon whose configureForPreview leaves the given
 * instance unchanged, so the preview shows it as constructed.
 */
package org.daltenia.ccaddons.pbc.mobilelink.preview;

import org.daltenia.ccaddons.pbc.mobilelink.CCMobileTextInputIcon;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCMobileTextInputIcon_PREV implements IPreviewInstanceConfigurator<CCMobileTextInputIcon> {

    @Override
    public void configureForPreview(String beanName, CCMobileTextInputIcon instance) {
    }

}
