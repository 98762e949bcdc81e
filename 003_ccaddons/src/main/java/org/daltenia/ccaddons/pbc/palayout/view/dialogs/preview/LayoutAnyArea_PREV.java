/*
 * Configures a LayoutAnyArea for preview with a sample area from TestAny, passing null as the
 * second prepare argument.
 */
package org.daltenia.ccaddons.pbc.palayout.view.dialogs.preview;

import org.daltenia.ccaddons.pbc.palayout.logic.any.AnyArea;
import org.daltenia.ccaddons.pbc.palayout.logic.any.TestAny;
import org.daltenia.ccaddons.pbc.palayout.view.dialogs.LayoutAnyArea;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class LayoutAnyArea_PREV implements IPreviewInstanceConfigurator<LayoutAnyArea>
{

    public void configureForPreview(String beanName, LayoutAnyArea instance)
    {
        AnyArea area = TestAny.createTestArea();
        instance.prepare(area, null);
    }

}
