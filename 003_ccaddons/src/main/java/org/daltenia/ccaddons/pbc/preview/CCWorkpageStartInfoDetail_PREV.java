/*
 * Configures a CCWorkpageStartInfoDetail preview by preparing it with a newly constructed
 * WorkpageStartInfo and null as the second argument. The nested MyTreeNode only forwards its owner
 * and parent node to CCTreeWithDragDrop.TreeNode.
 */
package org.daltenia.ccaddons.pbc.preview;

import org.daltenia.ccaddons.pbc.CCTreeWithDragDrop;
import org.daltenia.ccaddons.pbc.CCWorkpageStartInfoDetail;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;
import org.daltenia.workplace.WorkpageStartInfo;

public class CCWorkpageStartInfoDetail_PREV implements IPreviewInstanceConfigurator<CCWorkpageStartInfoDetail>
{

    public static class MyTreeNode extends CCTreeWithDragDrop.TreeNode
    {
        public MyTreeNode(CCTreeWithDragDrop owner, FIXGRIDTreeItem parentNode)
        {
            super(owner, parentNode);
        }
    }

    public void configureForPreview(String beanName, CCWorkpageStartInfoDetail instance)
    {
        instance.prepare(new WorkpageStartInfo(), null);
    }

}
