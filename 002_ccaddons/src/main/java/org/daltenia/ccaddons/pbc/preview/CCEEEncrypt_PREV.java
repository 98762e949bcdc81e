/*
 * Preview configurator that prepares every previewed CCEEEncrypt instance with the same two fixed
 * strings and a null third argument, whatever bean name it receives.
 */
package org.daltenia.ccaddons.pbc.preview;

import org.daltenia.ccaddons.pbc.CCEEEncrypt;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

/**
 * Instance configure of CCEEEncrypt - define initial data 
 */
public class CCEEEncrypt_PREV implements IPreviewInstanceConfigurator<CCEEEncrypt> {

    //-----------------------------------------------------------------------------
    // Interface methods
    //-----------------------------------------------------------------------------
    public void configureForPreview (String beanName, CCEEEncrypt instance) {
        instance.prepare ("HARRY(", ")", null);
    }
    
    
}
