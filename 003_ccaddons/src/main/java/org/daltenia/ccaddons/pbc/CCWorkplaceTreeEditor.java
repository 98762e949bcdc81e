/*
 * Edits a tree of workplace function info nodes in a drag-and-drop tree. prepare keeps the root
 * info and wires the tree's callbacks. Loading mirrors the info tree as MyTreeNode wrappers, and
 * selecting a node loads its info into a shared detail editor. Creating and removing nodes change
 * only the UI tree. getCurrentRootInfo writes that structure back into the info nodes' sub-node
 * lists, and getCurrentWorkplaceAsXml marshals the result with JAXB.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.ccaddons.pbc.CCTreeWithDragDrop.Tree;
import org.daltenia.ccaddons.pbc.CCTreeWithDragDrop.TreeNode;
import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.editor.tools.IResolvePageBeanIds;
import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.IFIXGRIDItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;

@CCGenClass(expressionBase = "#{d.CCWorkplaceTreeEditor}")
public class CCWorkplaceTreeEditor extends PageBeanComponent implements Serializable {

    public static interface IListener extends Serializable {
        public IResolvePageBeanIds getResolverPageBeanIds();
    }

    private IListener m_listener;

    public static class DefaultListener implements IListener {

        @Override
        public IResolvePageBeanIds getResolverPageBeanIds() {
            return null;
        }

    }

    /**
     * A tree node that wraps one info node, so that tree edits can be written back into the info
     * hierarchy.
     */
    public class MyTreeNode extends CCTreeWithDragDrop.TreeNode {

        WorkplaceFunctionTreeInfoNode i_info;

        public MyTreeNode(CCTreeWithDragDrop i_owner, FIXGRIDTreeItem i_parentNode, WorkplaceFunctionTreeInfoNode i_info) {
            super(i_owner, i_parentNode);
            this.i_info = i_info;
        }

        public String getText() {
            return i_info.getText();
        }

        /**
         * Each node clears its own list before its children run, and then appends itself to its
         * parent's list. Sub-node lists therefore end up in tree order. For example, a root with
         * children A and B yields root.subNodes = [A, B]. A node without a parent adds itself
         * nowhere.
         */
        public void rebuildWorkplaceFunctionTreeInfoNode() {
            i_info.getSubNodes().clear();
            if (getParentNode() != null)
                ((MyTreeNode) getParentNode()).i_info.getSubNodes().add(i_info);
            for (Object childObj : getChildNodes()) {
                MyTreeNode child = (MyTreeNode) childObj;
                child.rebuildWorkplaceFunctionTreeInfoNode();
            }
        }
    }

    /**
     * m_enabled starts as true and is copied to the detail editor on each selection; setEnabled
     * does not reach an existing detail editor until the next selection.
     */
    CCTreeWithDragDrop m_treeUI = new CCTreeWithDragDrop();

    WorkplaceFunctionTreeInfoNode m_rootInfo;

    CCWorkplaceTreeEditorDetail m_detailUI;

    ProjectInfo m_projectInfo;

    boolean m_enabled = true;

    public String getRootExpressionUsedInPage() {
        return "#{d.CCWorkplaceTreeEditor}";
    }

    public CCWorkplaceTreeEditorDetail getDetailUI() {
        return m_detailUI;
    }

    public void prepare(WorkplaceFunctionTreeInfoNode i_rootInfo, IListener i_listener) {
        m_rootInfo = i_rootInfo;
        m_listener = i_listener;

        // prepare tree ui
        m_treeUI.prepare(new CCTreeWithDragDrop.DefaultListener() {

            // render data on request
            @Override
            public void loadTreeNodes(CCTreeWithDragDrop i_pageBean, Tree i_tree) {
                renderTreeNodes();
            }

            // select treeNode -> put it as value into detail UI
            public void reactOnTreeNodeSelect(CCTreeWithDragDrop i_pageBean, Tree i_tree, CCTreeWithDragDrop.TreeNode i_treeNode) {
                // The detail editor is created once and then re-prepared with the newly selected
                // node's info.
                WorkplaceFunctionTreeInfoNode info = ((MyTreeNode) i_treeNode).i_info;
                if (m_detailUI == null)
                    m_detailUI = new CCWorkplaceTreeEditorDetail();
                m_detailUI.prepare(info, new CCWorkplaceTreeEditorDetail.IListener() {
                    @Override
                    public IResolvePageBeanIds getResolverPageBeanIds() {
                        if (m_listener != null)
                            return m_listener.getResolverPageBeanIds();
                        return null;
                    }
                });
                m_detailUI.setEnabled(m_enabled);
            }

            @Override
            public void createRootNode(CCTreeWithDragDrop i_pageBean, Tree i_tree, TreeNode i_fromTreeNode) {
                // The new info node is not linked into any sub-node list until getCurrentRootInfo
                // rebuilds the hierarchy.
                TreeNode top = new MyTreeNode(i_pageBean, i_tree.getRootNode(), new WorkplaceFunctionTreeInfoNode());
                top.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                i_tree.deselectCurrentSelection();
                i_tree.selectAndFocusItem(top);
            }

            @Override
            public void createChildTreeNode(CCTreeWithDragDrop i_pageBean, Tree i_tree, TreeNode i_fromTreeNode) {
                // The new node hangs under the node the action started from and is selected and
                // focused.
                TreeNode tn = new MyTreeNode(i_pageBean, i_fromTreeNode, new WorkplaceFunctionTreeInfoNode());
                tn.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                i_tree.deselectCurrentSelection();
                i_tree.selectAndFocusItem(tn);
            }

            @Override
            public void removeTreeNode(CCTreeWithDragDrop i_pageBean, Tree i_fromTree, TreeNode i_treeNode) {
                // Nothing is removed until the user confirms; on no, the tree stays unchanged.
                YESNOPopup.createInstance("", "Do you really want to remove the selected node(s) with all contained nodes?", new YESNOPopup.IYesNoListener() {
                    public void reactOnYes() {
                        for (TreeNode selNode : i_fromTree.getSelectedItems()) {
                            TreeNode parentTreeNode = (TreeNode) selNode.getParentNode();
                            selNode.removeNode();
                            // A parent left without children is shown as an end node instead of a
                            // closed folder.
                            if (parentTreeNode != null && parentTreeNode.getChildNodes().size() == 0) {
                                parentTreeNode.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                            }
                        }
                    }

                    public void reactOnNo() {
                    }
                });
            }
        });

        m_treeUI.getTree().openAllNodesUpToLevel(2, true); // open to show selection

    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean i_enabled) {
        m_enabled = i_enabled;
    }

    public CCTreeWithDragDrop getTreeUI() {
        return m_treeUI;
    }

    /**
     * Call this rather than reading m_rootInfo directly, because tree edits reach the info nodes
     * only through this rebuild.
     */
    public WorkplaceFunctionTreeInfoNode getCurrentRootInfo() {
        MyTreeNode rootNode = (MyTreeNode) getTreeUI().getTree().getRootNode();
        rootNode.rebuildWorkplaceFunctionTreeInfoNode();
        return rootNode.i_info;
    }

    public String getCurrentWorkplaceAsXml() {
        WorkplaceFunctionTreeInfoNode root = getCurrentRootInfo();
        return JAXBUtil.marshalSimpleObject(root);
    }

    private void renderTreeNodes() {
        // The wrapped root has no parent node, and selection is cleared and then set to the first
        // top-level child, if there is one.
        MyTreeNode root = new MyTreeNode(m_treeUI, null, m_rootInfo);
        getTreeUI().getTree().setRootNode(root);
        renderChildren(m_rootInfo, m_treeUI.getTree().getRootNode());
        getTreeUI().getTree().deselectCurrentSelection();
        if (root.getChildNodes().size() > 0)
            ((FIXGRIDTreeBinding) getTreeUI().getTree()).selectItem((IFIXGRIDItem) root.getChildNodes().get(0));
    }

    /**
     * Recurses depth first. Each node's status is set only after its children exist: a node with
     * two sub-nodes becomes closed, and one with none becomes an end node.
     */
    private void renderChildren(WorkplaceFunctionTreeInfoNode i_info, FIXGRIDTreeItem i_node) {
        for (WorkplaceFunctionTreeInfoNode childInfo : i_info.getSubNodes()) {
            MyTreeNode childNode = new MyTreeNode(m_treeUI, i_node, childInfo);
            renderChildren(childInfo, (FIXGRIDTreeItem) childNode);
            if (childNode.getChildNodes().size() > 0)
                childNode.setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
            else
                childNode.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
        }
    }
}
