/*
 * Preview setup that points the file-upload component at a fixed local server directory so the
 * component has a folder to use when shown in preview.
 */
package org.daltenia.ccaddons.pbc.fileupload.preview;

import org.daltenia.ccaddons.pbc.fileupload.CCClientFileUpload;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCClientFileUpload_PREV 
    implements IPreviewInstanceConfigurator<CCClientFileUpload>
{

    @Override
    public void configureForPreview(String beanName, CCClientFileUpload instance) {
        instance.initServerDirectory("c:/temp/burkIconss/");
        
    }
    
}
