/*
 * Configures a CCWorkplaceFileTreeEditor preview by passing prepare a fixed absolute Windows path
 * to a function tree XML file and a null second argument.
 */
package org.daltenia.ccaddons.pbc.preview;

import org.daltenia.ccaddons.pbc.CCWorkplaceFileTreeEditor;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCWorkplaceFileTreeEditor_PREV implements IPreviewInstanceConfigurator<CCWorkplaceFileTreeEditor>
{


    public void configureForPreview(String beanName, CCWorkplaceFileTreeEditor instance)
    {
        instance.prepare("C:\\devhome\\git\\eclnt_demos\\WebContent\\eclntjsfserver\\config\\ccworkplace\\functiontrees\\components.xml", null);        
    }

}
