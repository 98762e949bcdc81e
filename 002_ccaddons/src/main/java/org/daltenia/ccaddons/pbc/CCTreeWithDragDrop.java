/*
 * Provides a page bean component that shows a tree in a fixgrid and moves its nodes by drag and
 * drop, handing the domain decisions to an IListener. The inner Tree receives grid-level popup
 * events. Each TreeNode receives its own select, execute, drop and popup events and forwards them,
 * through its owning component, to the listener. A drop whose drag info starts with this
 * instance's prefix and uid is handled locally by processDrop, after checkDrop has ruled out
 * cycles and listener vetoes; any other drop goes to the listener. prepare must be called to
 * attach the listener and load the nodes; until then every listener callback is skipped.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuLoad;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

/**
 * A tree that encapsulates the complete functionalities for drag-and-drop.
 * 
 * Implementing a pagebean for using this component is quite simple: create a listener class that is 
 * implementing the IListener interface and create pagebean that contains an instance of a CCTreeWithDragDrop
 * pagebean component.
 * 
 */
@CCGenClass(expressionBase = "#{d.CCTreeWithDragDrop}")
public class CCTreeWithDragDrop extends PageBeanComponent implements Serializable {

    /**
     * Drag-and-drop tokens are built from this prefix plus the instance uid; onRowDrop treats a
     * drag whose info starts with prefix plus uid as a move inside this tree.
     */
    static String DROPRECEIVE_PREFIX = "CCTREEWITHDRAGDROP_";

    /**
     * Unique per component instance, so a drag coming from another CCTreeWithDragDrop does not
     * pass the prefix test in onRowDrop and is handed to the listener instead of being moved.
     */
    private String m_uid = UniqueIdCreator.createUUID();
    
    private IListener m_listener;

    /**
     * Starts with an empty TreeNode root; loadTreeNodes replaces that root on every reload.
     */
    Tree m_tree = new Tree();

    /**
     * Shared content for the grid background popup; the listener fills it in updatePopupMenu when
     * that menu loads.
     */
    DYNAMICCONTENTBinding m_dynPopupMenuContent = new DYNAMICCONTENTBinding();

    /**
     * Shared content for node popups; updateTreeNodePopupMenu refills it for each node, so it
     * reflects only the node whose menu was loaded last.
     */
    DYNAMICCONTENTBinding m_dynTreeNodePopupMenuContent = new DYNAMICCONTENTBinding();

    /**
     * When false, the create and remove availability getters return false whatever the listener
     * says; implode and explode are not affected.
     */
    private boolean m_enabled = true;

    String m_stylevarianttreenode;

    String m_stylevariantfixgrid = "cctree";

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.CCTreeWithDragDrop}";
    }

    /**
     * Stores the listener and at once rebuilds the tree through it; calling it again with another
     * listener discards the current nodes and reloads them.
     */
    public void prepare(IListener listener) {
        m_listener = listener;
        loadTreeNodes();
    }

    public DYNAMICCONTENTBinding getDynPopupMenuContent() {
        return m_dynPopupMenuContent;
    }

    public DYNAMICCONTENTBinding getDynItemPopupMenuContent() {
        return m_dynTreeNodePopupMenuContent;
    }

    public String getStylevariantfixgrid() {
        return m_stylevariantfixgrid;
    }

    public void setStylevariantfixgrid(String value) {
        m_stylevariantfixgrid = value;
    }

    public String getStylevarianttreenode() {
        return m_stylevarianttreenode;
    }

    public void setStylevarianttreenode(String value) {
        m_stylevarianttreenode = value;
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    /**
     * The tree, bound to the fixgrid component in the view.
     */
    public class Tree extends FIXGRIDTreeBinding<TreeNode> {
        public Tree() {
            super(new TreeNode(CCTreeWithDragDrop.this, null));
        }

        /**
         * The base handling runs first. A popup item with command CREATEROOTNODE then asks the
         * listener for a root node with no originating node, and any other command goes to
         * reactOnPopupMenu. A popup load lets the listener fill m_dynPopupMenuContent before the
         * menu is shown.
         */
        @Override
        public void onGridAction(ActionEvent event) {
            super.onGridAction(event);
            if (event instanceof BaseActionEventPopupMenuItem) {
                BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
                if ("CREATEROOTNODE".equals(e.getCommand())) {
                    if (m_listener != null) {
                        m_listener.createRootNode(CCTreeWithDragDrop.this, this, null);
                    }
                } else {
                    if (m_listener != null) {
                        m_listener.reactOnPopupMenu(CCTreeWithDragDrop.this, m_tree, event);
                    }
                }
            } else if (event instanceof BaseActionEventPopupMenuLoad) {
                if (m_listener != null) {
                    m_listener.updatePopupMenu(CCTreeWithDragDrop.this, m_tree, m_dynPopupMenuContent);
                }
            }

        }

        /**
         * Narrows the base return type; every root this class sets, in the constructor and in
         * loadTreeNodes, is a TreeNode.
         */
        @Override
        public TreeNode getRootNode() {
            return (TreeNode) super.getRootNode();
        }
    }

    /**
     * Implode and explode share one rule: they are available when nothing is selected, or when the
     * selected node is not an end node.
     */
    public boolean getAvailableImplode() {
        if (m_tree.getSelectedItem() != null) {
            return ((TreeNode) m_tree.getSelectedItem()).getStatusInt() != FIXGRIDTreeItem.STATUS_ENDNODE;
        } else {
            return true;
        }
    }

    public boolean getAvailableExplode() {
        if (m_tree.getSelectedItem() != null) {
            return ((TreeNode) m_tree.getSelectedItem()).getStatusInt() != FIXGRIDTreeItem.STATUS_ENDNODE;
        } else {
            return true;
        }
    }

    public boolean getAvailableCreateRootItem() {
        if (!m_enabled) {
            return false;
        }
        // Without a listener, creating a root is allowed as long as the component is enabled.
        return m_listener == null ? true : m_listener.checkIfAvailableCreateRootNode();
    }

    /**
     * Requires exactly one selected node, because a new child needs a single parent; with zero or
     * several nodes selected it returns false even when there is no listener.
     */
    public boolean getAvailableCreateChildItem() {
        if (!m_enabled) {
            return false;
        }
        if (m_tree.getSelectedItems().size() == 1) {
            return m_listener == null ? true
                    : m_listener.checkIfAvailableCreateChildNode((TreeNode) m_tree.getSelectedItem());
        } else {
            return false;
        }
    }

    public boolean getAvailableRemove() {
        if (!m_enabled) {
            return false;
        }
        return m_listener == null ? true : m_listener.checkIfAvailableRemoveNode();
    }

    /**
     * A static nested class, so it keeps its owning component in i_owner and reaches the owner's
     * listener, tree and popup content through that reference.
     */
    public static class TreeNode extends FIXGRIDTreeItem implements Serializable {
        CCTreeWithDragDrop i_owner;

        public TreeNode(CCTreeWithDragDrop owner, FIXGRIDTreeItem parentNode) {
            super(parentNode);
            i_owner = owner;
        }

        @Override
        public void onRowSelect() {
            if (i_owner.m_listener != null) {
                i_owner.m_listener.reactOnTreeNodeSelect(i_owner, i_owner.m_tree, this);
            }
        }

        @Override
        public void onRowExecute() {
            if (i_owner.m_listener != null) {
                i_owner.m_listener.reactOnTreeNodeExecute(i_owner, i_owner.m_tree, this);
            }
        }

        /**
         * The drop position inside the row picks the placement. The left half (horizontal below
         * 50) inserts the nodes as siblings of this node and the right half as its children. The
         * upper half (vertical below 50) places them first. For example, a drop at 30% horizontal
         * and 70% vertical puts the dragged nodes as siblings after this node.
         */
        public void onRowDrop(BaseActionEventDrop event) {
            if (event.getDragInfo().startsWith(DROPRECEIVE_PREFIX + i_owner.m_uid)) {
                boolean asSideNode = event.getPercentageHorizontal() < 50;
                boolean asFirst = event.getPercentageVertical() < 50;
                i_owner.processDrop(this, asSideNode, asFirst);
            } else {
                if (i_owner.m_listener != null) {
                    i_owner.m_listener.reactOnTreeNodeDrop(i_owner, i_owner.m_tree, this, event);
                }
            }
        }

        public void onRowPopupMenuLoad(BaseActionEventPopupMenuLoad event) {
            if (i_owner.m_listener != null) {
                i_owner.m_listener.updateTreeNodePopupMenu(i_owner, i_owner.m_tree, this, i_owner.m_dynTreeNodePopupMenuContent);
            }
        }

        /**
         * Built-in commands are handled here and all others go to the listener. After REMOVE and
         * CREATENODE, the node status is set from the child count, so the expand state matches
         * whatever children the listener left.
         */
        public void onRowPopupMenuItem(BaseActionEventPopupMenuItem event) {
            if ("CREATEROOTNODE".equals(event.getCommand())) {
                if (i_owner.m_listener != null) {
                    i_owner.m_listener.createRootNode(i_owner, i_owner.m_tree, this);
                }
            } else if ("REMOVE".equals(event.getCommand())) {
                if (i_owner.m_listener != null) {
                    i_owner.m_listener.removeTreeNode(i_owner, i_owner.m_tree, this);
                    if (this.getChildNodes().size() == 0) {
                        this.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                    }
                }
            } else if ("CREATENODE".equals(event.getCommand())) {
                if (i_owner.m_listener != null) {
                    i_owner.m_listener.createChildTreeNode(i_owner, i_owner.m_tree, this);
                    if (this.getChildNodes().size() > 0) {
                        this.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
                    }
                }
            } else if ("EXPLODE".equals(event.getCommand())) {
                this.expandNodeAndSubNodes();
            } else if ("IMPLODE".equals(event.getCommand())) {
                this.collapseNodeAndSubNodes();
            } else {
                if (i_owner.m_listener != null) {
                    i_owner.m_listener.reactOnTreeNodePopupMenu(i_owner, i_owner.m_tree, this, event);
                }
            }
        }

        /**
         * Combines the component-wide token with an optional listener addon after a semicolon. For
         * example, an addon "files" gives the base token followed by ";files"; a null addon leaves
         * the base token unchanged.
         */
        public String getDropreceive() {
            String result = i_owner.getDropreceive();
            if (i_owner.m_listener != null) {
                String listenerAddon = i_owner.m_listener.updateTreeNodeDropreceive(i_owner, i_owner.m_tree, this);
                if (listenerAddon != null) {
                    result += ";" + listenerAddon;
                }
            }
            return result;
        }

        /**
         * Follows the same scheme as getDropreceive but starts from the ":default" send token, so
         * dragged info begins with the prefix and uid that onRowDrop tests for.
         */
        public String getDragsend() {
            String result = i_owner.getDragsend();
            if (i_owner.m_listener != null) {
                String listenerAddon = i_owner.m_listener.updateTreeNodeDragsend(i_owner, i_owner.m_tree, this);
                if (listenerAddon != null) {
                    result += ";" + listenerAddon;
                }
            }
            return result;
        }
    }

    public Tree getTree() {
        return m_tree;
    }

    public String getDropreceive() {
        return DROPRECEIVE_PREFIX + m_uid + ":edges";
    }

    public String getDragsend() {
        return DROPRECEIVE_PREFIX + m_uid + ":default";
    }

    /**
     * Clears the old root's children before swapping in a fresh root, then lets the listener
     * attach new nodes to it; without a listener the tree stays empty.
     */
    protected void loadTreeNodes() {
        m_tree.getRootNode().removeAllChildNodes(true);
        m_tree.setRootNode(new TreeNode(this, null));
        if (m_listener != null) {
            m_listener.loadTreeNodes(this, m_tree);
        }
    }

    /**
     * Nothing moves unless checkDrop accepts every selected node. Each dragged node is detached
     * first, and its old parent becomes an end node if it is left childless. The node is then
     * reinserted and reported through reactOnTreeNodeMoved.
     */
    protected void processDrop(TreeNode targetNode, boolean asSideNode, boolean asFirst) {
        boolean checked = checkDrop(targetNode);
        if (checked) {
            if (asSideNode) {
                // Starts at -1 so the first dragged node gets counter 0.
                int counter = -1;
                for (TreeNode draggedNode : m_tree.getSelectedItemsAsSequence()) {
                    counter++;
                    TreeNode draggedNodeParent = (TreeNode) draggedNode.getParentNode();
                    draggedNode.removeNode();
                    if (draggedNodeParent.getChildNodes().size() == 0) {
                        draggedNodeParent.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                    }
                    // Recomputed for each node, because detaching a dragged sibling can shift the
                    // target's position. With asFirst false, the counter keeps the dragged nodes
                    // in order after the target: if the target is at index 2, the first node goes
                    // to 3 and the second to the target's current index plus 2.
                    int targetIndex = targetNode.getParentNode().getChildNodes().indexOf(targetNode);
                    if (asFirst == false) {
                        targetIndex += (counter + 1);
                    }
                    targetNode.getParentNode().addSubNode(draggedNode, targetIndex);
                    if (m_listener != null) {
                        m_listener.reactOnTreeNodeMoved(CCTreeWithDragDrop.this, m_tree, draggedNode);
                    }
                }
            } else {
                int counter = -1;
                for (TreeNode draggedNode : m_tree.getSelectedItemsAsSequence()) {
                    counter++;
                    TreeNode draggedNodeParent = (TreeNode) draggedNode.getParentNode();
                    draggedNode.removeNode();
                    if (draggedNodeParent.getChildNodes().size() == 0) {
                        draggedNodeParent.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                    }
                    // When placing first, counter gives indices 0, 1, 2 and so on, so the dragged
                    // nodes keep their sequence at the top of the target's children.
                    if (asFirst) {
                        targetNode.addSubNode(draggedNode, counter);
                    } else {
                        targetNode.addSubNode(draggedNode, false);
                    }
                    if (m_listener != null) {
                        m_listener.reactOnTreeNodeMoved(CCTreeWithDragDrop.this, m_tree, draggedNode);
                    }
                }
                // Set to opened so the moved children are visible under the target.
                targetNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
            }

        }
    }

    /**
     * Stops at the first selected node that cannot be dropped, so a selection is moved either
     * completely or not at all.
     */
    protected boolean checkDrop(TreeNode targetNode) {
        for (TreeNode draggedNode : m_tree.getSelectedItems()) {
            boolean success = checkDrop(targetNode, draggedNode);
            if (!success) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks from the target up toward the tree root. Meeting the dragged node means the target is
     * that node or lies beneath it, and the drop would put a node under itself, so an error is
     * shown in the status bar. The listener may veto only after this test has passed.
     */
    protected boolean checkDrop(TreeNode targetNode, TreeNode draggedNode) {
        TreeNode currentNode = targetNode;
        do {
            if (currentNode == draggedNode) {
                Statusbar.outputError(readLiteral("msgDragDropNotPossible"));
                return false;
            }
            currentNode = (TreeNode) currentNode.getParentNode();
        } while (currentNode != m_tree.getRootNode());
        if (m_listener != null) {
            boolean vetoed = m_listener.vetoDragDrop(targetNode, draggedNode);
            if (vetoed == true) {
                return false;
            }
        }

        return true;
    }

    /**
     * Listener interface.
     */
    public static interface IListener extends Serializable {

        public boolean checkIfAvailableRemoveNode();

        public boolean checkIfAvailableCreateRootNode();

        public boolean checkIfAvailableCreateChildNode(TreeNode treeNode);

        public void loadTreeNodes(CCTreeWithDragDrop pageBean, Tree tree);

        public void createRootNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode fromTreeNode);

        public void removeTreeNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);

        public void createChildTreeNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);

        public void reactOnTreeNodeSelect(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);

        public void reactOnTreeNodeExecute(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);

        public void reactOnTreeNodeMoved(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);

        /**
         * Returning true blocks the drop; checkDrop calls it once per selected node, after the
         * ancestor test.
         */
        public boolean vetoDragDrop(TreeNode targetNode, TreeNode draggedNode);

        public void updateTreeNodePopupMenu(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode, DYNAMICCONTENTBinding itemPopup);

        public void reactOnTreeNodePopupMenu(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode, BaseActionEventPopupMenuItem event);

        public void updatePopupMenu(CCTreeWithDragDrop pageBean, Tree tree, DYNAMICCONTENTBinding popup);

        public void reactOnPopupMenu(CCTreeWithDragDrop ccTreeWithDragDrop, Tree tree, ActionEvent event);

        /**
         * Returning null adds nothing to the node's dropreceive token; any other value is appended
         * after a semicolon.
         */
        public String updateTreeNodeDropreceive(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);

        public String updateTreeNodeDragsend(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode);

        public void reactOnTreeNodeDrop(CCTreeWithDragDrop ccTreeWithDragDrop, Tree tree, TreeNode treeNode, BaseActionEventDrop event);

    }

    /**
     * Listener implementation which is doing nothing.
     */
    public static class DefaultListener implements IListener {

        @Override
        public void loadTreeNodes(CCTreeWithDragDrop pageBean, Tree tree) {
        }

        @Override
        public void createRootNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode fromTreeNode) {
        }

        @Override
        public void removeTreeNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode) {
        }

        @Override
        public void createChildTreeNode(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode) {
        }

        @Override
        public void reactOnTreeNodeSelect(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode) {
        }

        @Override
        public void reactOnTreeNodeExecute(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode) {
        }

        @Override
        public void reactOnTreeNodeMoved(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode) {
        }

        /**
         * The availability checks return true, vetoDragDrop returns false and the token addons
         * return null, so with this listener every action stays available and every drop passes.
         */
        @Override
        public boolean checkIfAvailableRemoveNode() {
            return true;
        }

        @Override
        public boolean checkIfAvailableCreateRootNode() {
            return true;
        }

        @Override
        public boolean checkIfAvailableCreateChildNode(TreeNode treeNode) {
            return true;
        }

        @Override
        public boolean vetoDragDrop(TreeNode targetNode, TreeNode draggedNode) {
            return false;
        }

        @Override
        public void reactOnTreeNodePopupMenu(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode,
                BaseActionEventPopupMenuItem event) {
        }

        @Override
        public void updateTreeNodePopupMenu(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode, DYNAMICCONTENTBinding itemPopup) {
        }

        @Override
        public void updatePopupMenu(CCTreeWithDragDrop pageBean, Tree tree, DYNAMICCONTENTBinding popup) {
        }

        @Override
        public void reactOnPopupMenu(CCTreeWithDragDrop ccTreeWithDragDrop, Tree tree, ActionEvent event) {
        }

        @Override
        public String updateTreeNodeDropreceive(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode) {
            return null;
        }

        @Override
        public String updateTreeNodeDragsend(CCTreeWithDragDrop pageBean, Tree tree, TreeNode treeNode) {
            return null;
        }

        @Override
        public void reactOnTreeNodeDrop(CCTreeWithDragDrop ccTreeWithDragDrop, Tree tree, TreeNode treeNode, BaseActionEventDrop event) {
        }

    }

}
