/*
 * Configures a CCTreeWithDragDrop preview with a listener that builds an in-memory demo tree.
 * Loading creates opened top nodes, each with end-node children. Creating a root adds an end node
 * named "Harry", then selects and reveals it. Creating a child adds an end node "HUHU" under the
 * given node, and removing detaches the node. Each node is attached to its parent by passing that
 * parent to the constructor.
 */
package org.daltenia.ccaddons.pbc.preview;

import org.daltenia.ccaddons.pbc.CCTreeWithDragDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.managedbean.preview.IPreviewInstanceConfigurator;

public class CCTreeWithDragDrop_PREV implements IPreviewInstanceConfigurator<CCTreeWithDragDrop>
{

    /**
     * Forwards the owner and parent node to TreeNode, so constructing one attaches it under that
     * parent.
     */
    public static class MyTreeNode extends CCTreeWithDragDrop.TreeNode
    {
        public MyTreeNode(CCTreeWithDragDrop owner, FIXGRIDTreeItem parentNode)
        {
            super(owner, parentNode);
        }
    }

    public void configureForPreview(String beanName, CCTreeWithDragDrop instance)
    {
        instance.prepare(new CCTreeWithDragDrop.DefaultListener()
        {

            public void loadTreeNodes(CCTreeWithDragDrop pageBean, CCTreeWithDragDrop.Tree tree)
            {
                loadTreeNodesExecute(pageBean, tree);
            }

            public void createRootNode(CCTreeWithDragDrop pageBean, CCTreeWithDragDrop.Tree tree, CCTreeWithDragDrop.TreeNode fromTreeNode)
            {
				MyTreeNode topNew = new MyTreeNode(pageBean, tree.getRootNode());
				topNew.setText("Harry");
				topNew.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
				// Clearing the old selection first leaves the new root node as the only selected
				// item.
				tree.deselectCurrentSelection();
				tree.selectItem(topNew);
				// This makes the new node visible, for example by opening collapsed ancestors or
				// scrolling to it.
				tree.ensureItemToBeDisplayed(topNew);
            }
            
            public void createChildTreeNode(CCTreeWithDragDrop pageBean, CCTreeWithDragDrop.Tree tree, CCTreeWithDragDrop.TreeNode treeNode)
            {
                MyTreeNode node = new MyTreeNode(pageBean, treeNode);
                node.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                node.setText("HUHU");
            }

            public void removeTreeNode(CCTreeWithDragDrop pageBean, CCTreeWithDragDrop.Tree tree, CCTreeWithDragDrop.TreeNode treeNode)
            {
                treeNode.removeNode();
            }
        });

    }

    private void loadTreeNodesExecute(CCTreeWithDragDrop pageBean, CCTreeWithDragDrop.Tree tree)
    {
        // The loops give 5 top nodes with 3 children each, 20 nodes in all. Children are labelled
        // like "Sub 2, 1".
        for (int i = 0; i < 5; i++)
        {
            MyTreeNode top = new MyTreeNode(pageBean, tree.getRootNode());
            top.setText("Top " + i);
            top.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
            for (int j = 0; j < 3; j++)
            {
                MyTreeNode sub = new MyTreeNode(pageBean, top);
                sub.setText("Sub " + i + ", " + j);
                sub.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
            }
        }
    }
}
