/*
 * Preview setup that points the HTML file editor at one fixed local HTML file, so the editor has
 * content to show.
 */
package org.daltenia.ccaddons.pbc.html.preview;

import org.daltenia.ccaddons.pbc.html.CCHtmlFileEditor;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCHtmlFileEditor_PREV implements IPreviewInstanceConfigurator<CCHtmlFileEditor>  {
	
    @Override
    public void configureForPreview(String name, CCHtmlFileEditor instance) {
        instance.setFileName("c:/temp/aaamarkdown/harry1.html");
    }

}
