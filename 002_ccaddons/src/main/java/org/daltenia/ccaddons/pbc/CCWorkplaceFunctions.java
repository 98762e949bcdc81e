/*
 * Builds one bar item for each direct child of a configuration root node, so that each item holds
 * either a function tree page bean or a page bean embedded directly, and tracks which item's
 * content is shown. prepare stores the outside listener and then calls takeOver, which clears the
 * items, resets the selection to 0 and builds the items in sub-node order. Each item's constructor
 * reads m_listener, m_treeListener and m_withMarkingOpenedNodes, so the listener must be set
 * before takeOver runs. A bar item action goes through selectObItem, which updates m_obIndex, and
 * getContentRendered compares against that index. Search and the marking flag are spread over
 * every item whose page bean is a CCWorkplaceFunctionTree.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.CCWorkplaceFunctionTree.FunctionNode;
import org.daltenia.ccaddons.pbc.CCWorkplaceFunctionTree.Hit;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.util.log.CLog;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;

/**
 * Wrapper around trees to show the functions in an outlook-bar-like UI.
 */
@CCGenClass(expressionBase="#{d.CCWorkplaceFunctions}")
public class CCWorkplaceFunctions extends PageBeanComponent implements Serializable
{
    /**
     * Dispatcher handed to the listener's createFunctionTree and to the default tree constructor,
     * and used to look up page beans by name for embedded pages.
     */
    IWorkpageDispatcher m_owner;

    /**
     * Root last passed to takeOver; only its direct sub nodes become bar items.
     */
    WorkplaceFunctionTreeInfoNode m_rootNode;

    /**
     * Optional; every use in this class checks it for null first.
     */
    private IListener m_listener;

    public interface IListener extends Serializable
    {
        CCWorkplaceFunctionTree createFunctionTree(IWorkpageDispatcher workpageDispatcher);

        boolean checkIfToRenderNode(WorkplaceFunctionTreeInfoNode node);

        void updateFunctionNodeAfterCreation(
                WorkplaceFunctionTreeInfoNode configurationNode,
                FunctionNode treeNode);

        void reactOnFunctionNodeActionEvent(
                FunctionNode treeNode,
                ActionEvent event);

        void reactOnObItemSeelection(
                int obItemIndex,
                WorkplaceFunctionTreeInfoNode rootNode);
    }

    /**
     * Returns no tree, so createTreePage falls back to createWorkplaceFunctionTree; renders every
     * node and ignores all events.
     */
    public static class DefaultListener implements IListener
    {
        @Override
        public CCWorkplaceFunctionTree createFunctionTree(IWorkpageDispatcher workpageDispatcher)
        {
            return null;
        }

        public boolean checkIfToRenderNode(WorkplaceFunctionTreeInfoNode node)
        {
            return true;
        }

        public void updateFunctionNodeAfterCreation(
                WorkplaceFunctionTreeInfoNode configurationNode,
                FunctionNode treeNode)
        {

        }

        public void reactOnFunctionNodeActionEvent(
                FunctionNode treeNode,
                ActionEvent event)
        {

        }

        public void reactOnObItemSeelection(
                int obItemIndex,
                WorkplaceFunctionTreeInfoNode rootNode)
        {

        }

    }

    /**
     * One bar entry per child node of the root, with its UI built at construction and its texts
     * read live from the node.
     */
    public class BarItemsItem implements Serializable
    {
        IPageBean i_treeUI;

        String i_image;

        String i_text;

        WorkplaceFunctionTreeInfoNode i_treeRootNode;

        /**
         * Chooses the UI: a node with no sub nodes, no embedded tree name and a start info becomes
         * an embedded page, and every other node becomes a tree. A node with no sub nodes but no
         * start info still gets a tree.
         */
        public BarItemsItem(WorkplaceFunctionTreeInfoNode treeRootNode)
        {
            i_treeRootNode = treeRootNode;

            // we have now check whether we are directly creating different type
            // of workpage here (not a tree)

            if ((i_treeRootNode.getSubNodes().size() == 0) && (i_treeRootNode.getEmbeddedTreeName() == null) && (i_treeRootNode.getWorkpageStartInfo() != null))
                directlyCreatedEmbeddedPage(i_treeRootNode.getWorkpageStartInfo());
            else
                // create tree page and prepare it
                createTreePage();
        }

        /**
         * The listener's tree wins when it is not null. The marking flag is set before prepare so
         * that the tree is prepared with the current setting, and m_treeListener routes its
         * callbacks back to m_listener.
         */
        protected void createTreePage()
        {
            // we are not embedding a non-tree UI

            if (m_listener != null)
            {
                // trying to get the info from the listener

                i_treeUI = m_listener.createFunctionTree(m_owner);
            }

            // if tree still not available, we create a simple tree bean

            if (i_treeUI == null)
                i_treeUI = createWorkplaceFunctionTree();

            // now prepare the tree for the designated root node

            ((CCWorkplaceFunctionTree) i_treeUI).setWithMarkingOpenedNodes(m_withMarkingOpenedNodes);

            ((CCWorkplaceFunctionTree) i_treeUI).prepare(i_treeRootNode, m_treeListener);
        }

        /**
         * With a null page bean name, i_treeUI stays null; such an item is skipped by
         * getWorkplaceFunctionTreeUIs because null fails instanceof.
         */
        protected void directlyCreatedEmbeddedPage(WorkpageStartInfo wpsi)
        {
            if (wpsi.getPageBeanName() != null)
                i_treeUI = (IPageBean) m_owner.get(wpsi.getPageBeanName());
        }

        public String getImage()
        {
            return i_treeRootNode.getNodeImage();
        }

        /**
         * The node text is used as a key and resolved through ResourceManager.findText.
         */
        public String getText()
        {
            return ResourceManager.findText(i_treeRootNode.getText());
        }

        public String getTooltip()
        {
            String result = ResourceManager.findText(i_treeRootNode.getNodeComment());
            return result;
        }

        public String getNodeBgpaint()
        {
            return i_treeRootNode.getNodeBgpaint();
        }

        public IPageBean getTreeUI()
        {
            return i_treeUI;
        }

        public WorkplaceFunctionTreeInfoNode getTreeRootNode()
        {
            return i_treeRootNode;
        }

        /**
         * The item's own position in m_barItems is its bar index.
         */
        public void onObItemAction(ActionEvent event)
        {
            selectObItem(m_barItems.indexOf(this));
        }

        /**
         * Only the item whose position equals m_obIndex renders its content; all others are
         * collapsed.
         */
        public boolean getContentRendered()
        {
            if (m_obIndex == m_barItems.indexOf(this))
                return true;
            return false;
        }

        public String getClientObName()
        {
            return i_treeRootNode.getNodeClientname();
        }

    }

    /**
     * Adapter given to every tree, forwarding to the outer m_listener and rendering nodes by
     * default when no listener is set.
     */
    class MyCCWorkplaceFunctionTreeListener implements CCWorkplaceFunctionTree.IListener
    {
        public boolean checkIfToRenderNode(WorkplaceFunctionTreeInfoNode node)
        {
            if (m_listener != null)
                return m_listener.checkIfToRenderNode(node);
            return true;
        }

        public void updateFunctionNodeAfterCreation(
                WorkplaceFunctionTreeInfoNode configurationNode,
                FunctionNode treeNode)
        {
            if (m_listener != null)
                m_listener.updateFunctionNodeAfterCreation(configurationNode, treeNode);
        }

        /**
         * Forwards to the outer listener's reactOnFunctionNodeActionEvent.
         */
        public void reacOnFunctionNodeActionEvent(
                FunctionNode treeNode,
                ActionEvent event)
        {
            if (m_listener != null)
                m_listener.reactOnFunctionNodeActionEvent(treeNode, event);
        }

    }

    /**
     * Order matches the root's sub nodes, so list position is the bar index used by selection.
     */
    List<BarItemsItem> m_barItems = new ArrayList();

    /**
     * Index of the open bar item; reset to 0 by takeOver.
     */
    int m_obIndex = 0;

    MyCCWorkplaceFunctionTreeListener m_treeListener = new MyCCWorkplaceFunctionTreeListener();

    /**
     * Copied into each tree when it is created and pushed to existing trees by
     * setWithMarkingOpenedNodes.
     */
    boolean m_withMarkingOpenedNodes = false;

    String m_stylevariantOutlookBar = "WP_OUTLOOKBAR";

    String m_stylevariantOutlookBarItem = "WP_OUTLOOKBARITEM";

    String m_stylevariantOutlookBarContent = "WP_OUTLOOKBAR_content";
    
    String m_separatorColor = null;
    

    public CCWorkplaceFunctions(IWorkpageDispatcher dispatcher)
    {
        m_owner = dispatcher;
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCWorkplaceFunctions}";
    }

    public int getObIndex()
    {
        return m_obIndex;
    }

    public void setObIndex(int obIndex)
    {
        m_obIndex = obIndex;

    }

    /**
     * Prepares access to the structure from outside
     */
    public void prepare(
            WorkplaceFunctionTreeInfoNode rootNode,
            IListener listener)
    {
        m_listener = listener;

        takeOver(rootNode);
    }

    public String getStylevariantOutlookBar()
    {
        return m_stylevariantOutlookBar;
    }

    public void setStylevariantOutlookBar(String value)
    {
        m_stylevariantOutlookBar = value;
    }

    public String getStylevariantOutlookBarItem()
    {
        return m_stylevariantOutlookBarItem;
    }

    public void setStylevariantOutlookBarItem(String value)
    {
        m_stylevariantOutlookBarItem = value;
    }

    /**
     * @return the stylevariantOutlookBarContent
     */
    public String getStylevariantOutlookBarContent()
    {
        return m_stylevariantOutlookBarContent;
    }

    /**
     * @param stylevariantOutlookBarContent
     *            the stylevariantOutlookBarContent to set
     */
    public void setStylevariantOutlookBarContent(String stylevariantOutlookBarContent)
    {
        this.m_stylevariantOutlookBarContent = stylevariantOutlookBarContent;
    }

    public String getSeparatorColor()
    {
        return m_separatorColor;
    }
    


    public void setSeparatorColor(String m_separatorColor)
    {
        this.m_separatorColor = m_separatorColor;
    }

    /**
     * The index is stored before the lookup, so an out-of-range index stays in m_obIndex, while
     * the exception from get is logged at info level and the listener is not called.
     */
    public void selectObItem(int index)
    {
        try
        {
            m_obIndex = index;

            BarItemsItem item = m_barItems.get(index);

            if (m_listener != null)
                m_listener.reactOnObItemSeelection(index, item.i_treeRootNode);
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_INF, "Problem when selecting ob-item in workplace", t);
        }
    }

    public List<BarItemsItem> getBarItems()
    {
        return m_barItems;
    }

    /**
     * Filters out embedded pages and null UIs, keeping bar order.
     */
    public List<CCWorkplaceFunctionTree> getWorkplaceFunctionTreeUIs()
    {
        List<CCWorkplaceFunctionTree> result = new ArrayList();

        for (BarItemsItem bii : getBarItems())
        {
            if (bii.i_treeUI instanceof CCWorkplaceFunctionTree)
                result.add((CCWorkplaceFunctionTree) bii.i_treeUI);
        }

        return result;
    }

    /**
     * Collects the grid binding of each tree, in bar order.
     */
    public List<FIXGRIDTreeBinding<FunctionNode>> getTrees()
    {
        List<FIXGRIDTreeBinding<FunctionNode>> result = new ArrayList();
        List<CCWorkplaceFunctionTree> treeUIs = getWorkplaceFunctionTreeUIs();
        for (CCWorkplaceFunctionTree treeUI : treeUIs)
            result.add(treeUI.getFtree());
        return result;
    }

    /**
     * Rebuilds all items from scratch and reopens the first one; a null root leaves the bar empty.
     */
    public void takeOver(WorkplaceFunctionTreeInfoNode rootNode)
    {
        m_rootNode = rootNode;
        m_barItems.clear();
        m_obIndex = 0;

        if (m_rootNode == null)
            return;

        for (WorkplaceFunctionTreeInfoNode node : m_rootNode.getSubNodes())
        {
            BarItemsItem bii = new BarItemsItem(node);
            m_barItems.add(bii);
        }
    }

    /**
     * Each tree fills its own list, and then the tree is inserted at position 0 of every hit's
     * references, so a caller can tell which tree a hit came from. Hits are grouped by tree in bar
     * order.
     */
    public List<Hit> searchFunctionNodes(String searchText)
    {
        List<Hit> hits = new ArrayList();
        for (CCWorkplaceFunctionTree tree : getWorkplaceFunctionTreeUIs())
        {
            // determine the hits

            List<Hit> treeHits = new ArrayList();
            tree.searchForText(searchText, treeHits);

            // adapt the hit references

            for (Hit hit : treeHits)
                hit.getReferences().add(0, tree);
            hits.addAll(treeHits);
        }
        return hits;
    }

    /**
     * Also applies the flag to trees that already exist, so the call order relative to takeOver
     * does not matter.
     */
    public void setWithMarkingOpenedNodes(boolean withMarkingOpenedNodes)
    {
        m_withMarkingOpenedNodes = withMarkingOpenedNodes;
        for (CCWorkplaceFunctionTree ft : getWorkplaceFunctionTreeUIs())
        {
            ft.setWithMarkingOpenedNodes(withMarkingOpenedNodes);
        }
    }

    public boolean getWithMarkingOpenedNodes()
    {
        return m_withMarkingOpenedNodes;
    }

    /**
     * Fallback tree used when no listener supplies one; subclasses may override it.
     */
    protected CCWorkplaceFunctionTree createWorkplaceFunctionTree()
    {
        return new CCWorkplaceFunctionTree(m_owner);
    }

}
