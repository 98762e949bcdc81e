/*
 * Configures the tree editor detail preview with a new WorkplaceFunctionTreeInfoNode whose text is
 * "Harry", passing null as the second argument.
 */
package org.daltenia.ccaddons.pbc.preview;

import org.daltenia.ccaddons.pbc.CCWorkplaceTreeEditorDetail;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;

public class CCWorkplaceTreeEditorDetail_PREV implements IPreviewInstanceConfigurator<CCWorkplaceTreeEditorDetail>
{

    public void configureForPreview(String beanName, CCWorkplaceTreeEditorDetail instance)
    {
        WorkplaceFunctionTreeInfoNode info = new WorkplaceFunctionTreeInfoNode();
        info.setText("Harry");
        instance.prepare(info,null);
    }

}
