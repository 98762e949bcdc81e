/*
 * Configures a LayoutProcess for preview with the test matrix in horizontal orientation. The
 * listener treats elements whose object text is "?" specially: it gives them a 70 by 50 size and a
 * RendererDecision bean. All other elements fall back to the default listener. Each connecting
 * line is labelled with the text of its target element.
 */
package org.daltenia.ccaddons.pbc.palayout.view.dialogs.preview;

import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElement;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElementMatrix;
import org.daltenia.ccaddons.pbc.palayout.logic.net.NetElementUtil;
import org.daltenia.ccaddons.pbc.palayout.view.dialogs.LayoutProcess;
import org.daltenia.ccaddons.pbc.palayout.view.dialogs.RendererDecision;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;
import org.daltenia.jsfserver.pagebean.IPageBean;

public class LayoutProcess_PREV implements IPreviewInstanceConfigurator<LayoutProcess>
{

    @Override
    public void configureForPreview(String beanName, LayoutProcess instance)
    {
        NetElementMatrix matrix = NetElementUtil.buildTestMatrix();
        instance.prepareOrientationHorizontal();
        instance.prepare(matrix, new LayoutProcess.DefaultListener() 
        {
            public int getWidthForElement(NetElement element)
            {
                // The "?" check is repeated in all three size and bean callbacks, so the decision
                // node's size stays consistent with its renderer.
                if ("?".equals(element.getObject().toString()))
                    return 70;
                return super.getWidthForElement(element);
            }
            public int getHeightForElement(NetElement element)
            {
                if ("?".equals(element.getObject().toString()))
                    return 50;
                return super.getHeightForElement(element);
            }
            public IPageBean getPageBeanForElement(NetElement element)
            {
                if ("?".equals(element.getObject().toString()))
                {
                    return new RendererDecision();
                }
                return super.getPageBeanForElement(element);
            }

            public String getLineText(NetElement from, NetElement to)
            {
                // A line drawn to an element whose object is "B" is labelled "B", regardless of
                // the source element.
                return to.getObject().toString();
            }
        });
    }

}
