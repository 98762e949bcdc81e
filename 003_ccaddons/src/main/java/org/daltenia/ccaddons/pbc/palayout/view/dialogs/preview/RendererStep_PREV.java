/*
 * Prepares a RendererStep preview with one new element whose object is "Hallo" and no listener.
 * The step therefore shows "Hallo" and ignores drops.
 */
package org.daltenia.ccaddons.pbc.palayout.view.dialogs.preview;

import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElement;
import org.daltenia.ccaddons.pbc.palayout.view.dialogs.RendererStep;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class RendererStep_PREV implements IPreviewInstanceConfigurator<RendererStep>
{

    @Override
    public void configureForPreview(String beanName, RendererStep instance)
    {
        NetElement element = new NetElement("Hallo");
        instance.prepare(element, null);
    }

}
