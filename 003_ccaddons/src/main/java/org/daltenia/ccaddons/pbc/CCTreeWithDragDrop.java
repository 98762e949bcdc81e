/*
 * Shows a tree grid whose content comes from a pluggable listener, and lets the user move the
 * selected nodes by drag and drop. prepare stores the listener, installs a fresh empty root and
 * asks the listener to fill the tree. Row events on each TreeNode (select, execute, drop, popup
 * menu) go back to the owning component and on to the listener, which gets the component and the
 * tree with each call. A drop is first checked for every selected node against moving a node under
 * itself and against a listener veto. Only then are the nodes detached and reinserted beside or
 * under the target. The getAvailable methods combine the enabled flag with the listener's checks
 * for the popup actions.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

@CCGenClass (expressionBase="#{d.CCTreeWithDragDrop}")
public class CCTreeWithDragDrop extends PageBeanComponent implements Serializable {
    
    //<editor-fold defaultstate="collapsed" desc="Tree node class">
    public static class DefaultListener implements IListener
    {

        @Override
        public void loadTreeNodes(CCTreeWithDragDrop pageBean, Tree tree)
        {
        }

        @Override
        public void createRootNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode fromTreeNode)
        {
        }

        @Override
        public void removeTreeNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode)
        {
        }

        @Override
        public void createChildTreeNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode)
        {
        }

        @Override
        public void reactOnTreeNodeSelect(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode)
        {
        }

        @Override
        public void reactOnTreeNodeExecute(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode)
        {
        }

        @Override
        public void reactOnTreeNodeMoved(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode)
        {
        }

        @Override
        public boolean checkIfAvailableRemoveNode()
        {
            return true;
        }

        @Override
        public boolean checkIfAvailableCreateRootNode()
        {
            return true;
        }

        @Override
        public boolean checkIfAvailableCreateChildNode(TreeNode treeNode)
        {
            return true;
        }

        @Override
        public boolean vetoDragDrop(TreeNode targetNode, TreeNode draggedNode)
        {
            return false;
        }
    }

    public static class TreeNode extends FIXGRIDTreeItem implements Serializable
    {
        /**
         * Back reference to the component, set in the constructor; used to reach its listener and
         * tree and to run drops.
         */
        CCTreeWithDragDrop i_owner;

        public TreeNode(CCTreeWithDragDrop owner, FIXGRIDTreeItem parentNode)
        {
            super(parentNode);
            i_owner = owner;
        }

        @Override
        public void onRowSelect()
        {
            // Row events are ignored while no listener is set, that is before prepare or after
            // prepare(null).
            if (i_owner.m_listener != null)
            {
                i_owner.m_listener.reactOnTreeNodeSelect(i_owner, i_owner.m_tree, this);
            }
        }

        @Override
        public void onRowExecute()
        {
            if (i_owner.m_listener != null)
            {
                i_owner.m_listener.reactOnTreeNodeExecute(i_owner, i_owner.m_tree, this);
            }
        }

        public void onRowDrop(BaseActionEventDrop event)
        {
            // The pointer position inside the target row picks the case: the left half inserts
            // beside the target and the right half inserts as a child; the upper half inserts
            // first or before. For example, 30% horizontal and 70% vertical places the nodes as
            // siblings after the target.
            boolean asSideNode = event.getPercentageHorizontal() < 50;
            boolean asFirst = event.getPercentageVertical() < 50;
            i_owner.processDrop(this, asSideNode, asFirst);
        }

        public void onRowPopupMenuItem(BaseActionEventPopupMenuItem event)
        {
            // Commands are matched by exact string, and an unknown command does nothing; EXPLODE
            // and IMPLODE act on the tree alone, without the listener or the enabled flag.
            if ("CREATEROOTNODE".equals(event.getCommand()))
            {
                if (i_owner.m_listener != null)
                {
                    i_owner.m_listener.createRootNode(i_owner, i_owner.m_tree, this);
                }
            } else if ("REMOVE".equals(event.getCommand()))
            {
                if (i_owner.m_listener != null)
                {
                    i_owner.m_listener.removeTreeNode(i_owner, i_owner.m_tree, this);
                    // The status is set from the child count only after the listener has acted, so
                    // a node left without children is shown as an end node.
                    if (getChildNodes().size() == 0)
                    {
                        setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                    }
                }
            } else if ("CREATENODE".equals(event.getCommand()))
            {
                if (i_owner.m_listener != null)
                {
                    i_owner.m_listener.createChildTreeNode(i_owner, i_owner.m_tree, this);
                    // The node is opened once the listener has added at least one child, so the
                    // new child becomes visible.
                    if (getChildNodes().size() > 0)
                    {
                        setStatus(FIXGRIDTreeItem.STATUS_OPENED);
                    }
                }
            } else if ("EXPLODE".equals(event.getCommand()))
            {
                expandNodeAndSubNodes();
            } else if ("IMPLODE".equals(event.getCommand()))
            {
                collapseNodeAndSubNodes();
            }
        }
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Tree implementation">
    public class Tree extends FIXGRIDTreeBinding<TreeNode>
    {
        @Override
        public void onGridAction(ActionEvent event)
        {
            // The base grid handling runs before the popup command is examined.
            super.onGridAction(event);
            if (event instanceof BaseActionEventPopupMenuItem)
            {
                BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem)event;
                if ("CREATEROOTNODE".equals(e.getCommand()))
                {
                    if (m_listener!=null)
                    {
                        m_listener.createRootNode(CCTreeWithDragDrop.this, this, null);
                    }
                }
            }
        }
       
    }
    //</editor-fold>
    
    public static interface IListener extends Serializable
    {   
        // -- create tree 
        
        public void loadTreeNodes(CCTreeWithDragDrop pageBean, Tree tree);
        
        /**
         * fromTreeNode is null when the command comes from the grid rather than from a row.
         */
        public void createRootNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode fromTreeNode);
        
        public void removeTreeNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);
        
        public void createChildTreeNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);
        
        public void reactOnTreeNodeSelect(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);
        
        public void reactOnTreeNodeExecute(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);
        
        public void reactOnTreeNodeMoved(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);
        
        // -- decide if actions are to be available
        
        public boolean checkIfAvailableRemoveNode();
        
        public boolean checkIfAvailableCreateRootNode();
        
        public boolean checkIfAvailableCreateChildNode(TreeNode treeNode);
        
        // -- on dragdrop processing 
        
        public boolean vetoDragDrop(TreeNode targetNode, TreeNode draggedNode);
        
    }
    
    // Both drag tokens include this per-instance id, so tokens from different instances differ.
    private String m_uid = UniqueIdCreator.createUUID();
    private IListener m_listener;
    Tree m_tree = new Tree();
    
    private boolean m_enabled = true;

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCTreeWithDragDrop}";
    }
    
    // Calling this again replaces the listener and rebuilds the whole tree from scratch.
    public void prepare (IListener listener)
    {
        m_listener = listener;
        loadTreeNodes();
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    public void setEnabled(boolean enabled)
    {
        m_enabled = enabled;
    }

    public FIXGRIDTreeBinding<TreeNode> getTree()
    {
        return m_tree;
    }
    
    public String getDropreceive()
    {
        return "CCTREEWITHDRAGDROP_" + m_uid + ":edges";
    }
    
    public String getDragsend()
    {
        return "CCTREEWITHDRAGDROP_" + m_uid + ":default";
    }
    
    // With nothing selected this returns true; with a selected end node it returns false.
    // getAvailableExplode uses the same rule.
    public boolean getAvailableImplode()
    {
        if (m_tree.getSelectedItem()!=null)
        {
            return ((TreeNode)m_tree.getSelectedItem()).getStatusInt() !=FIXGRIDTreeItem.STATUS_ENDNODE;
        }
        else
        {
            return true;
        }
    }
    
    public boolean getAvailableExplode()
    {
        if (m_tree.getSelectedItem()!=null)
        {
            return ((TreeNode)m_tree.getSelectedItem()).getStatusInt() !=FIXGRIDTreeItem.STATUS_ENDNODE;
        }
        else
        {
            return true;
        }
    }
    
    public boolean getAvailableCreateRootItem()
    {
        // A disabled component offers no create or remove actions, whatever the listener says.
        if (m_enabled==false) return false;
        return m_listener==null ? true : m_listener.checkIfAvailableCreateRootNode();
    }
    
    public boolean getAvailableCreateChildItem()
    {
        if (m_enabled==false) return false;
        // Creating a child needs exactly one selected node; with none or several selected, this
        // returns false.
        if (m_tree.getSelectedItems().size() == 1)
        {
            return m_listener==null ? true : m_listener.checkIfAvailableCreateChildNode((TreeNode)m_tree.getSelectedItem());
        }
        else
        {
            return false;
        }
    }
    
    public boolean getAvailableRemove()
    {
        if (m_enabled==false) return false;
        return m_listener==null ? true : m_listener.checkIfAvailableRemoveNode();
    }
    
    protected void loadTreeNodes()
    {
        // The old root's children are removed before the new empty root is installed, so the
        // listener always starts from an empty tree.
        m_tree.getRootNode().removeAllChildNodes(true);
        m_tree.setRootNode(new TreeNode( this, null));
        if (m_listener!=null)
        {
            m_listener.loadTreeNodes(this, m_tree);
        }
    }
    
    protected void processDrop(TreeNode targetNode, boolean asSideNode, boolean asFirst)
    {
        // Every selected node is validated before any node moves, so a single failure cancels the
        // whole drop and leaves the tree unchanged.
        boolean checked = checkDrop(targetNode);
        if (!checked)
        {
            return;
        }
        if (asSideNode)
        {
            // counter is the 0-based position of the current dragged node in the selection
            // sequence.
            int counter = -1;
            for (TreeNode draggedNode : m_tree.getSelectedItemsAsSequence())
            {
                counter++;
                TreeNode draggedNodeParent = (TreeNode)draggedNode.getParentNode();
                draggedNode.removeNode();
                // An old parent left with no children becomes an end node.
                if (draggedNodeParent.getChildNodes().size()==0)
                {
                    draggedNodeParent.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                }
                // The target's index is read again on each pass, because removing a dragged node
                // from the same parent, or inserting one before the target, shifts positions.
                int targetIndex = targetNode.getParentNode().getChildNodes().indexOf(targetNode);
                if (!asFirst)
                {
                    // Example: with the target at index 2, three nodes dropped after it land at 3,
                    // 4 and 5 in selection order. When dropping before, each node goes to the
                    // target's current index, so they also keep their order ahead of the target.
                    targetIndex += counter + 1;
                }
                targetNode.getParentNode().addSubNode(draggedNode, targetIndex);
                if (m_listener!=null)
                {
                    m_listener.reactOnTreeNodeMoved(this, m_tree, draggedNode);
                }
            }
        }
        else
        {
            int counter = -1;
            for (TreeNode draggedNode : m_tree.getSelectedItemsAsSequence())
            {
                counter++;
                TreeNode draggedNodeParent = (TreeNode)draggedNode.getParentNode();
                draggedNode.removeNode();
                if (draggedNodeParent.getChildNodes().size()==0)
                {
                    draggedNodeParent.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                }
                // Dropping at the top puts the nodes at child positions 0, 1, 2… in selection
                // order; otherwise each one is added through addSubNode(draggedNode, false).
                if (asFirst)
                {
                    targetNode.addSubNode(draggedNode, counter);
                }
                else
                {
                    targetNode.addSubNode(draggedNode, false);
                }
                if (m_listener!=null)
                {
                    m_listener.reactOnTreeNodeMoved(this, m_tree, draggedNode);
                }
            }
            // The target is opened so that its new children are visible.
            targetNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
        }
    }
    
    protected boolean checkDrop (TreeNode targetNode)
    {
        for (TreeNode draggedNode : m_tree.getSelectedItems())
        {
            boolean success = checkDrop(targetNode, draggedNode);
            if (!success)
            {
                return false;
            }
        }
        return true;
    }
    
    protected boolean checkDrop (TreeNode targetNode, TreeNode draggedNode)
    {
        // cross check to validate not to drag/drop as sub node of himself
        TreeNode currentNode = targetNode;
        // The walk climbs from the target through its ancestors; meeting the dragged node means
        // the target is that node or one of its descendants. Reaching the tree's root ends the
        // walk, and the root itself is never compared.
        while (true)
        {
            if (currentNode == draggedNode)
            {
                // The message text is read by the literal key, and the error is shown in the
                // status bar before the drop is refused.
                Statusbar.outputError(readLiteral("msgDragDropNotPossible"));
                return false;
            }
            currentNode = (TreeNode)currentNode.getParentNode();
            if (currentNode == m_tree.getRootNode())
            {
                break;
            }
        }
        
        // The listener is asked only after the structural check has passed, so it never sees a
        // drop onto the node itself or one of its descendants.
        if (m_listener!=null)
        {
            boolean vetoed = m_listener.vetoDragDrop(targetNode, draggedNode);
            if (vetoed)
            {
                return false;
            }
        }
        return true;
    }
}
