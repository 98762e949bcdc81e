/*
 * Edits an XML element hierarchy as a tree grid, and lets it be shaped only as the tag metadata
 * handled by SXMLLogic allows. prepare builds one TreeNode per element, and each node holds its
 * own SimpleXMLElement for name and attributes. The parent/child structure, though, lives in the
 * tree nodes, and getSimpleXml copies it back into the elements' sub-element lists. Popup-menu and
 * drag-and-drop events reach TreeNode.processTREENDOEAction and are routed to the create, move,
 * copy and delete methods. These check the metadata rules, change the tree, rebuild the background
 * popup menu and notify the optional IListener. prepare must run first because it creates m_logic,
 * which most paths use; the view-mode action switches between the tree and an XML text editor
 * whose edits are parsed back through prepare.
 */
package org.daltenia.ccaddons.pbc.simplexml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.simplexml.i18n.SXMLLit;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLLogic;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaData;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaDataAttribute;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaDataTag;
import org.daltenia.ccee.simplexml.SimpleXML;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.ApplicationErrorInfo;
import org.daltenia.jsfserver.elements.ApplicationErrorInfoDuringSet;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.MENUNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventDropCopy;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuLoad;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.IErrorAware;
import org.daltenia.jsfserver.util.valuemgmt.IActionListenerDelegation;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Reusable component for full treetable-editor of XML on top of a metadata set.
 * 
 */
@CCGenClass(expressionBase = "#{d.CCSimpleXMLEditorTree}")
public class CCSimpleXMLEditorTree extends PageBean implements Serializable, IErrorAware {

    /**
     * View-mode values held in m_viewMode and m_activeViewMode; onViewModeAction compares against
     * the literals 0 and 1, which match these two constants.
     */
    static final int VIEWMODE_TREE = 0;
    static final int VIEWMODE_EDITOR = 1;

    /**
     * Set by prepare and may be null; every notification path checks for null before calling it.
     */
    private IListener m_listener;

    /**
     * Assign listener with default implementation that can be overridden by single methods.
     * 
     */
    public static class DefaultListener implements IListener {

        @Override
        public void reactOnSelection(Set<SimpleXMLElement> elements) {
        }

        @Override
        public void reactOnXmlElementCreated(SimpleXMLElement element) {
        }

        @Override
        public void reactOnXmlUpdate() {
        }

        @Override
        public void requestAnimation(String animationType) {
        }

        @Override
        public void reactOnNodeCreatedByCopyFromOtherNode(SimpleXMLElement createdELement, SimpleXMLElement movedElement, SimpleXMLElement toELement, ENUMDropPosition position) {
        }

        /**
         * Returning false means the default listener never vetoes, so deletion always proceeds
         * unless this method is overridden.
         */
        @Override
        public boolean reactOnNodeDeletionCheckForVeto(Set<SimpleXMLElement> selectedElements) {
            return false;
        }

        @Override
        public void reactOnNodeDeletedBefore(SimpleXMLElement element) {
        }

        @Override
        public void reactOnNodeDeletedAfter(SimpleXMLElement element) {
        }

    }

    /**
     * Tree node which also holds the SimpleXML element for the tag connected to that node.
     * 
     */
    public class TreeNode extends FIXGRIDTreeItem implements Serializable {

        /**
         * 
         * Note: Root node has tag = null
         */
        SXMLMetaDataTag i_tag;

        /**
         * Element holding this node's tag name and attribute values; null for the root node. Its
         * sub-element list is not kept in step with the tree's children, and getSimpleXml rebuilds
         * it on demand.
         */
        SimpleXMLElement i_xmlElement;

        /**
         * For a real tag the node gets a fresh element named after the tag, with every attribute
         * from the metadata present as a key whose value is null.
         */
        public TreeNode(TreeNode parentNode, SXMLMetaDataTag tag) {
            super(parentNode);
            i_tag = tag;
            // Important: status only initialized if we have a real tag (to separate from the root node)
            if (tag != null) {
                setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                i_xmlElement = new SimpleXMLElement(tag.getTagName());
                addMissingAttributes();
            }
        }

        /**
         * Same as the two-argument constructor, but the asFirst flag is passed to the grid item;
         * createNewSideNode passes false and then moves the node next to its reference node.
         */
        public TreeNode(TreeNode parentNode, SXMLMetaDataTag tag, boolean asFirst) {
            super(parentNode, asFirst);
            i_tag = tag;
            // Important: status only initialized if we have a real tag (to separate from the root node)
            if (tag != null) {
                setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                i_xmlElement = new SimpleXMLElement(tag.getTagName());
                addMissingAttributes();
            }
        }

        @Override
        public String getText() {
            // Display text comes from the metadata logic, based on the element's name and values.
            return m_logic.getTextForXMLElement(i_xmlElement);
        }

        @Override
        public void onRowSelect() {
            // Selecting and deselecting both report the whole current selection, because
            // throwSelectionEvent ignores its argument and collects all selected items.
            throwSelectionEvent(this);
        }

        public void onRowDeselect() {
            throwSelectionEvent(this);
        }

        @Override
        public void onRowExecute() {
        }

        @Override
        public void onToggle() {
            // nothing to do
        }

        /**
         * Returns the element's value map, in which every metadata attribute is present as a key,
         * with null for unset values.
         */
        public Map<String, String> getAttributeValues() {
            return i_xmlElement.getValueMap();
        }

        public SXMLMetaDataTag getTagMetaData() {
            return i_tag;
        }

        @Override
        public void processTREENDOEAction(ActionEvent event) {
            // The base handling runs first, and then the event type decides the action: a popup
            // load rebuilds this node's context menu, a popup item runs its command, and a drop
            // becomes a move or copy relative to this node.
            super.processTREENDOEAction(event);
            if (event instanceof BaseActionEventPopupMenuLoad) {
                renderTreeNodePopupContent(
                        this);
            } else if (event instanceof BaseActionEventPopupMenuItem) {
                BaseActionEventPopupMenuItem e = (BaseActionEventPopupMenuItem) event;
                // Commands are built by addMenuItems as "<COMMAND>:<tagName>"; for example
                // "ADDINFRONT:item" gives tagName "item", which is inserted as a sibling before
                // this node.
                if (e.getCommand().startsWith("ADDCHILD:")) {
                    String tagName = e.getCommand().substring("ADDCHILD:".length());
                    createNewChildNode(this, tagName);
                } else if (e.getCommand().startsWith("ADDINFRONT:")) {
                    String tagName = e.getCommand().substring("ADDINFRONT:".length());
                    createNewSideNode(this, tagName, true);
                } else if (e.getCommand().startsWith("ADDBEHIND:")) {
                    String tagName = e.getCommand().substring("ADDBEHIND:".length());
                    createNewSideNode(this, tagName, false);
                } else if (e.getCommand().equals("DELETE")) {
                    deleteSelectedNodes();
                } else if (e.getCommand().equals("EXPAND")) {
                    expandSelectedNodes();
                } else if (e.getCommand().equals("COLLAPSE")) {
                    collapseSelectedNodes();
                }
            }
            // drag and drop
            else if (event instanceof BaseActionEventDrop) {
                // A drop is a copy only when the event is the copy subclass; any other drop event
                // moves the selected nodes.
                boolean withCopy = (event instanceof BaseActionEventDropCopy);
                BaseActionEventDrop e = (BaseActionEventDrop) event;
                ENUMDropPosition position = findDropPosition(e);
                if (!withCopy)
                    moveNodes(this, position);
                else
                    copyNodes(this, position);
            }
        }

        /**
         * Collects every ancestor up to and including the root node. moveNode uses this to reject
         * dropping a node onto one of its own descendants.
         */
        public Set<TreeNode> getParentNodes() {
            Set<TreeNode> result = new HashSet<TreeNode>();
            TreeNode currentNode = this;
            while (true) {
                TreeNode parentNode = (TreeNode) currentNode.getParentNode();
                if (parentNode == null)
                    return result;
                result.add(parentNode);
                currentNode = parentNode;
            }
        }

        /**
         * Called after a child is removed. With no children left the node becomes an end node; a
         * former end node that now has children becomes closed; an opened or closed node with
         * children keeps its status.
         */
        public void updateStatus() {
            if (getChildNodes().size() == 0)
                setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
            else if (getStatusInt() == FIXGRIDTreeItem.STATUS_ENDNODE)
                setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
        }

        // ----------------------------------------------------------------------
        // INTERNAL METHODS
        // ----------------------------------------------------------------------
        private void addMissingAttributes() {
            // Values that already exist are kept; only attributes named in the metadata but absent
            // from the map are added, with null. addXml needs this after it swaps in an element
            // from outside.
            for (SXMLMetaDataAttribute att : i_tag.getAttributes()) {
                if (!i_xmlElement.getValueMap().containsKey(att.getAttributeName()))
                    i_xmlElement.getValueMap().put(att.getAttributeName(), null);
            }
        }

        /**
         * Empties the sub-element lists of this element and of every descendant, so that
         * addToSimpleXml can rebuild them from the tree without duplicating children.
         */
        public void clearChildrenOfXMLElements() {
            if (i_xmlElement != null)
                i_xmlElement.removeAllSubElements(null);
            for (Object childNode : getChildNodes()) {
                ((TreeNode) childNode).clearChildrenOfXMLElements();
            }
        }

        /**
         * Appends elements in tree order. Passing withOwnNode false, as getSimpleXml does for the
         * root, attaches the children straight to top.
         */
        public void addToSimpleXml(SimpleXMLElement top, boolean withOwnNode) {
            if (withOwnNode) {
                top.addSubElement(i_xmlElement);
                top = i_xmlElement;
            }
            for (Object child : getChildNodes()) {
                ((TreeNode) child).addToSimpleXml(top, true);
            }
        }

        /**
         * Creates a child node for the given element and recurses through its sub-elements in
         * order. The caller's element object becomes the child's element, so later attribute edits
         * in the tree show up in that object. Throws Error for a tag name that the metadata does
         * not know.
         */
        public TreeNode addXml(SimpleXMLElement xml) {
            String tagName = xml.getName();
            SXMLMetaDataTag tag = m_logic.getMetaDataTag(tagName);
            if (tag == null)
                throw new Error("Unknown tag name: " + tagName);
            TreeNode childNode = new TreeNode(this, tag);
            // Replaces the fresh element that the constructor made with the given one, then fills
            // in any metadata attributes it lacks.
            childNode.i_xmlElement = xml;
            childNode.addMissingAttributes();
            // A non-negative-level node that gains a child is marked closed; a node with a
            // negative level keeps its status.
            if (getLevelInt() >= 0)
                setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
            // The sub-elements stay in xml's own list as well until getSimpleXml clears and
            // rebuilds the lists.
            for (SimpleXMLElement xmlSub : xml.getSubElements()) {
                childNode.addXml(xmlSub);
            }
            return childNode;
        }

        /**
         * Deep copy: each clone gets a new element whose attribute values are copied key by key,
         * takes the original's open or closed status, and gets clones of all children appended
         * beneath it. copyNode passes null to get a detached subtree that it inserts itself.
         */
        public TreeNode createClone(TreeNode parent) {
            TreeNode clone = new TreeNode(parent, i_tag);
            for (String attributeName : i_xmlElement.getValueMap().keySet()) {
                clone.i_xmlElement.getValueMap().put(attributeName, i_xmlElement.getValueMap().get(attributeName));
            }
            clone.setStatus(getStatusInt());
            for (Object childNode : getChildNodes()) {
                ((TreeNode) childNode).createClone(clone);
            }
            return clone;
        }

        /**
         * Opens every closed node in this subtree through toggleNode; end nodes and already-open
         * nodes are left alone.
         */
        private void expand() {
            if (getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
                toggleNode();
            for (FIXGRIDTreeItem childNode : getChildNodes()) {
                ((TreeNode) childNode).expand();
            }
        }

        /**
         * Mirror of expand: toggles each opened node in the subtree to closed.
         */
        private void collapse() {
            if (getStatusInt() == FIXGRIDTreeItem.STATUS_OPENED)
                toggleNode();
            for (FIXGRIDTreeItem childNode : getChildNodes()) {
                ((TreeNode) childNode).collapse();
            }
        }

        /**
         * Depth-first search by object identity (==), not by equal content; returns the first
         * match, or null.
         */
        private TreeNode findElement(SimpleXMLElement xmlElement) {
            if (i_xmlElement == xmlElement)
                return this;
            for (Object childNode : getChildNodes()) {
                TreeNode childResult = ((TreeNode) childNode).findElement(xmlElement);
                if (childResult != null)
                    return childResult;
            }
            return null;
        }

        /**
         * Returns false without touching the selection when the element is not in this subtree;
         * otherwise it selects the node and scrolls it into view.
         */
        private boolean findAndSelectElement(SimpleXMLElement xmlElement, boolean withDeselect) {
            TreeNode node = findElement(xmlElement);
            if (node == null)
                return false;
            if (withDeselect) {
                m_tree.deselectCurrentSelection();
            }
            m_tree.selectItem(node);
            m_tree.ensureItemToBeDisplayed(node);
            return true;
        }

        public String getTagName() {
            return i_tag.getTagName();
        }

        /**
         * Selects every node in the subtree whose search text matches m_searchText under
         * ValueManager's tokenized match; the searchText argument is only passed down to the
         * children.
         */
        public void openAndSelectBySearchText(String searchText) {

            String ownText = buildOwnTextForSearch();
            if (ValueManager.checkIfStringContainsTokenizedSearchString(ownText, m_searchText)) {
                // searchItemsByText clears the selection before the walk, so only the first match
                // in depth-first order is scrolled into view; later matches are only added to the
                // selection.
                if (m_tree.getSelectedItems().size() == 0) {
                    m_tree.ensureItemToBeDisplayed(this);
                }
                m_tree.selectItem(this);
            }

            for (Object child : getChildNodes()) {
                ((TreeNode) child).openAndSelectBySearchText(searchText);
            }
        }

        /**
         * Builds text such as "item//x//" for an element named item with values a=x and b=null;
         * null values are skipped, and the root node yields "".
         */
        private String buildOwnTextForSearch() {
            if (i_xmlElement == null)
                return "";
            StringBuffer sb = new StringBuffer();
            sb.append(i_xmlElement.getName() + "//");
            for (String attribute : i_xmlElement.getValueMap().keySet()) {
                String value = i_xmlElement.getValue(attribute);
                if (value != null)
                    sb.append(value + "//");
            }
            return sb.toString();
        }

    }

    /**
     * Runtime exception that allows direct output of get message without stacktrace.
     * 
     */
    public class LogicError extends RuntimeException {
        public LogicError(String message, Throwable cause) {
            super(message, cause);
        }

        public LogicError(String message) {
            super(message);
        }

        /**
         * Returning only the message makes "Problem copying node: " + t.toString() show the
         * LogicError text without its class name.
         */
        public String toString() {
            return getMessage();
        }
    }

    /**
     * Popup menu for the tree background, filled by renderTreePopupContent.
     */
    DYNAMICCONTENTBinding m_treeMenuContent = new DYNAMICCONTENTBinding();

    /**
     * Popup menu for a single node, filled by renderTreeNodePopupContent when that node's popup
     * loads.
     */
    DYNAMICCONTENTBinding m_treeNodeMenuContent = new DYNAMICCONTENTBinding();

    SXMLMetaData m_metaData;

    /**
     * Created in prepare from the metadata; supplies allowed top, child and sibling tags, display
     * texts and tag lookups.
     */
    SXMLLogic m_logic;

    FIXGRIDTreeBinding<TreeNode> m_tree = new FIXGRIDTreeBinding();

    /**
     * Mode requested through the binding. m_activeViewMode is the mode actually shown, and
     * onViewModeAction does work only when the two differ.
     */
    int m_viewMode = VIEWMODE_TREE;

    int m_activeViewMode = VIEWMODE_TREE;

    String m_textAreaXML = null;
    /**
     * Set by setTextAreaXML, even when the same text is written back, and cleared when the text is
     * regenerated from the tree.
     */
    boolean m_textAreaXMLDirty = false;

    /**
     * Created on the first prepare call and reused afterwards; it has a null tag and null element.
     */
    TreeNode m_rootNode;

    String m_searchText;

    boolean m_withHeader = true;
    
    boolean m_availableTreeXMLToggle = true;

    /*
     * 
     * Implementation of standard PageBean interface.
     */

    public void onApplicationError(ApplicationErrorInfo aei) {
        // Shows only the exception message in the status bar.
        Statusbar.outputError(aei.getException().getMessage());
    }

    public void onApplicationErrorDuringSet(ApplicationErrorInfoDuringSet aeids) {
        // Errors while setting bound values are rethrown as Error, not shown in the status bar.
        throw new Error(aeids.getException());
    }

    public String getPageName() {
        return "/org/daltenia/ccaddons/pbc/simplexml/CCSimpleXMLEditorTree.xml";
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCSimpleXMLEditorTree}";
    }

    /**
     * Initialize the tree.
     */
    public void prepare(SXMLMetaData metaData, SimpleXMLElement xml, IListener listener) {
        // Sets the metadata, logic and listener before any node is built, because node creation
        // and the popup menu use m_logic.
        m_metaData = metaData;
        m_logic = new SXMLLogic(metaData);
        m_listener = listener;
        // The root node is created once and reused; later calls only remove its children before
        // loading the new XML.
        if (m_rootNode == null) {
            m_rootNode = new TreeNode(null, null);
            m_tree.setRootNode(m_rootNode);
        }
        m_rootNode.removeAllChildNodes(true);
        if (xml != null)
            fillTree(xml);
        renderTreePopupContent();
        // With content present, selects the first top node and opens it if it is closed, so its
        // children are visible.
        if (m_rootNode.getChildNodes().size() > 0) {
            m_tree.deselectCurrentSelection();
            TreeNode topNode = (TreeNode) m_rootNode.getChildNodes().get(0);
            m_tree.selectItem(topNode);
            if (topNode.getStatusInt() == FIXGRIDTreeItem.STATUS_CLOSED)
                topNode.toggleNode();
        }
    }

    private void fillTree(SimpleXMLElement xml) {
        ((TreeNode) m_tree.getRootNode()).addXml(xml);
    }

    /*
     * 
     * Data binding
     */
    
    public boolean getAvailableTreeXMLToggle() {
        return m_availableTreeXMLToggle;
    }
    

    public void setAvailableTreeXMLToggle(boolean value) {
        m_availableTreeXMLToggle = value;
    }

    
    public FIXGRIDTreeBinding<TreeNode> getTree() {
        return m_tree;
    }

    public DYNAMICCONTENTBinding getTreeMenuContent() {
        return m_treeMenuContent;
    }

    public DYNAMICCONTENTBinding getTreeNodeMenuContent() {
        return m_treeNodeMenuContent;
    }

    /**
     * Rebuilds every element's sub-element list from the current tree, inside a temporary "ROOT"
     * wrapper, and returns the first top element. Returns null for an empty tree; further top
     * nodes are not part of the result.
     */
    public SimpleXMLElement getSimpleXml() {
        SimpleXMLElement top = new SimpleXMLElement("ROOT");
        TreeNode topNode = (TreeNode) m_tree.getRootNode();
        topNode.clearChildrenOfXMLElements();
        topNode.addToSimpleXml(top, false);
        if (top.getSubElements().size() == 0)
            return null;
        return (SimpleXMLElement) top.getSubElements().get(0);
    }

    public boolean checkIfElementIsSelected() {
        return (m_tree.getSelectedItem() != null);
    }

    /**
     * Collects the element of each selected node into a set.
     */
    public Set<SimpleXMLElement> getSelectedElements() {
        Set<SimpleXMLElement> result = new HashSet<SimpleXMLElement>();
        for (TreeNode node : m_tree.getSelectedItems()) {
            result.add(node.i_xmlElement);
        }
        return result;
    }

    public void onViewModeAction(ActionEvent event) {
        try {
            if (m_viewMode == m_activeViewMode)
                return;
            m_activeViewMode = m_viewMode;
            // Switching to the editor serializes the current tree into the text area and marks the
            // text clean.
            if (m_viewMode == 1) {
                SimpleXMLElement top = getSimpleXml();
                m_textAreaXML = SimpleXML.createXML(top);
                m_textAreaXMLDirty = false;
                if (m_listener != null)
                    m_listener.requestAnimation("hidecontenttoleft");
            }
            if (m_viewMode == 0) {
                // Text is parsed back only when it was edited; unchanged text just switches back
                // without rebuilding the tree.
                if (m_textAreaXMLDirty) {
                    try {
                        // Reports the current selection to the listener before the tree is
                        // rebuilt.
                        throwSelectionEvent(null);
                        SimpleXMLElement newTop = SimpleXML.parseXML(m_textAreaXML, true);
                        // prepare discards every existing node and builds the tree again from the
                        // parsed text.
                        prepare(m_metaData, newTop, m_listener);
                        notifyXMLUpdate();
                    } catch (Throwable t) {
                        // On a parse failure both mode fields are forced back to the editor, so
                        // the user stays on the text with an error in the status bar.
                        m_viewMode = VIEWMODE_EDITOR;
                        m_activeViewMode = VIEWMODE_EDITOR;
                        Statusbar
                                .outputError("Problem parsing XML text: " + t, ValueManager.getStackstraceString(t));
                        return;
                    }
                }
                if (m_listener != null)
                    m_listener.requestAnimation("hidecontenttoright");
            }
        } catch (Throwable t) {
            // Any other failure during the switch replaces the text area content with this
            // placeholder.
            m_textAreaXML = "Not yet defined.";
        }

    }

    public int getViewMode() {
        return m_viewMode;
    }

    public void setViewMode(int value) {
        m_viewMode = value;
    }

    public String getTextAreaXML() {
        return m_textAreaXML;
    }

    public void setTextAreaXML(String textAreaXML) {
        m_textAreaXML = textAreaXML;
        m_textAreaXMLDirty = true;
    }

    public boolean isXMLShownAsText() {
        return m_viewMode == VIEWMODE_EDITOR;
    }

    /*
     * 
     * Methods for external use
     */
    public void selectTreeNodeHoldingXMLElement(SimpleXMLElement xmlElement, boolean withDeselect) {
        // Looks up by object identity from the root; nothing happens if no node holds the element.
        m_rootNode.findAndSelectElement(xmlElement, withDeselect);
    }

    public void clearSelection() {
        m_tree.deselectCurrentSelection();
    }

    public void addNewElement(SimpleXMLElement parent, SimpleXMLElement newElement, boolean selectNode) {
        // The parent is found by identity; the call is ignored if the parent is not in the tree.
        TreeNode node = getRootNode().findElement(parent);
        if (node == null)
            return;
        // addXml attaches newElement itself, after adding any missing metadata attributes, and
        // builds nodes for its sub-elements too.
        TreeNode childNode = node.addXml(newElement);
        if (selectNode) {
            m_tree.deselectCurrentSelection();
            m_tree.selectItem(childNode);
            m_tree.ensureItemToBeDisplayed(childNode);
        }
        notifyXMLUpdateNewElement(newElement);
        // The node was already selected above; selectNode runs again after the notifications to
        // refocus it and fire the selection event.
        if (selectNode)
            selectNode(childNode);
    }

    public String getSearchText() {
        return m_searchText;
    }

    public void setSearchText(String value) {
        m_searchText = value;
    }

    public void onSearchTextAction(ActionEvent event) {
        searchItemsByText();
    }

    public boolean getWithHeader() {
        return m_withHeader;
    }

    public void setWithHeader(boolean value) {
        m_withHeader = value;
    }

    /*
     * 
     * Implementation for tree use
     */

    private void searchItemsByText() {
        // The selection is cleared even when the search text is empty, so an empty search just
        // deselects everything.
        m_tree.deselectCurrentSelection();
        if (ValueManager.isEmpty(m_searchText))
            return;

        m_rootNode.openAndSelectBySearchText(m_searchText);
    }

    private void renderTreePopupContent() {
        // The background menu offers "Add <tag>" for each top tag only while the tree is empty;
        // otherwise it is set to an empty list.
        List<SXMLMetaDataTag> tops = m_logic.getTopTags();
        List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        if (m_tree.getRootNode().getChildNodes().size() == 0) {
            for (SXMLMetaDataTag top : tops) {
                MENUITEMNode min = new MENUITEMNode().setText("Add " + top.getTagName())
                        .bindActionListener(new IActionListenerDelegation() {
                            public void onAction(ActionEvent event) {
                                // The anonymous listener captures the loop's current tag, so each
                                // item adds its own top tag.
                                addTopNode(
                                        top);
                            }
                        });
                l.add(min);
            }
        }
        m_treeMenuContent.setContentNodes(l);

    }

    private void addTopNode(SXMLMetaDataTag top) {
        // Adds the node under the root, selects it, and reports a general XML update;
        // reactOnXmlElementCreated is not called on this path.
        TreeNode node = new TreeNode(getRootNode(), top);
        selectNode(node);
        notifyXMLUpdate();
    }

    private TreeNode getRootNode() {
        return (TreeNode) m_tree.getRootNode();
    }

    public void renderTreeNodePopupContent(TreeNode treeNode) {

        // The node menu is filled only when exactly one node is selected; any other selection
        // count gets an empty menu.
        List<ROWDYNAMICCONTENTBinding.ComponentNode> l = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();

        if (m_tree.getSelectedItems().size() == 1) {

            // Sibling entries are offered only for level > 0. When the parent is the root (null
            // tag) the allowed siblings are the top tags, otherwise they are the parent's child
            // tags.
            if (treeNode.getLevelInt() > 0) {
                MENUNode menu;

                l.add(
                        menu = new MENUNode().setText(SXMLLit.lit("lblAddInFront")));
                TreeNode parentNode = (TreeNode) treeNode.getParentNode();
                if (parentNode.i_tag != null)
                    addMenuItems(menu, m_logic.getChildTags(parentNode.i_tag.getTagName()), "ADDINFRONT");
                else {
                    addMenuItems(menu, m_logic.getTopTags(), "ADDINFRONT");
                }
            }

            MENUNode addChildMenu = new MENUNode().setText(SXMLLit.lit("lblAddChild"));

            addMenuItems(addChildMenu, m_logic.getChildTags(treeNode.i_tag.getTagName()), "ADDCHILD");

            // The add-child submenu is left out when the tag allows no children; the in-front and
            // behind submenus are added even when they are empty.
            if (addChildMenu.getSubNodes().size() > 0)
                l.add(addChildMenu);

            if (treeNode.getLevelInt() > 0) {
                MENUNode menu;
                l.add(
                        menu = new MENUNode().setText(SXMLLit.lit("lblAddBehind")));
                TreeNode parentNode = (TreeNode) treeNode.getParentNode();
                if (parentNode.i_tag != null)
                    addMenuItems(menu, m_logic.getChildTags(parentNode.i_tag.getTagName()), "ADDBEHIND");
                else {
                    addMenuItems(menu, m_logic.getTopTags(), "ADDBEHIND");
                }
            }

        }

        m_treeNodeMenuContent.setContentNodes(l);

    }

    private void addMenuItems(MENUNode menu, List<SXMLMetaDataTag> childTags, String command) {
        for (SXMLMetaDataTag childTag : childTags) {
            // Item text is the tag's label for the session locale's language, and the command is
            // e.g. "ADDCHILD:item", which processTREENDOEAction splits at the prefix.
            MENUITEMNode min = new MENUITEMNode().setText(
                    m_logic.getTextForTag(childTag.getTagName(), HttpSessionAccess.getCurrentLocale().getLanguage()))
                    .setCommand(command + ":" + childTag.getTagName());
            menu.addSubNode(
                    min);
        }
    }

    private void createNewChildNode(TreeNode treeNode, String tagName) {
        SXMLMetaDataTag tag = m_logic.getMetaDataTag(tagName);

        TreeNode node = new TreeNode(treeNode, tag);

        // Opens the parent so that the new child is visible.
        treeNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);

        notifyXMLUpdateNewElement(node.i_xmlElement);
        selectNode(node);
    }

    private void createNewSideNode(TreeNode treeNode, String tagName, boolean inFront) {
        SXMLMetaDataTag tag = m_logic.getMetaDataTag(tagName);

        TreeNode node = null;

        // The node is created at the end of the parent's children and then moved directly before
        // or after the reference node.
        node = new TreeNode((TreeNode) treeNode.getParentNode(), tag, false);

        if (inFront)
            treeNode.getParentNode().moveSubNodeInFront(node, treeNode);
        else
            treeNode.getParentNode().moveSubNodeBehind(node, treeNode);

        notifyXMLUpdateNewElement(node.i_xmlElement);
        selectNode(node);
    }

    /**
     * Leaves only this node selected and focused, then reports the selection to the listener.
     */
    private void selectNode(TreeNode node) {
        m_tree.deselectCurrentSelection();
        m_tree.selectAndFocusItem(node);
        throwSelectionEvent(node);
    }

    private void throwSelectionEvent(TreeNode node) {
        // Nothing is sent when there is no selection or no listener.
        if (m_listener != null && m_tree.getSelectedItem() != null) {
            Set<SimpleXMLElement> elements = new HashSet<SimpleXMLElement>();
            for (TreeNode selNode : m_tree.getSelectedItems()) {
                elements.add(selNode.i_xmlElement);
            }
            m_listener.reactOnSelection(elements);
        }
    }

    private ENUMDropPosition findDropPosition(BaseActionEventDrop e) {
        // The cursor's position inside the target row chooses the drop mode: upper half means
        // before or first child, lower half means behind or last child, and the left half makes a
        // sibling while the right half makes a child. For example, vertical 30 and horizontal 70
        // gives CHILDFIRST, and vertical 80 and horizontal 20 gives BEHIND. Exactly 50 counts as
        // lower or right.
        if (e.getPercentageVertical() < 50) {
            if (e.getPercentageHorizontal() < 50)
                return ENUMDropPosition.INFRONT;
            else
                return ENUMDropPosition.CHILDFIRST;
        } else {
            if (e.getPercentageHorizontal() < 50)
                return ENUMDropPosition.BEHIND;
            else
                return ENUMDropPosition.CHILDLAST;
        }
    }

    public void copyNodes(TreeNode treeNode, ENUMDropPosition position) {
        // The snapshot of the selection in sequence order is taken before anything changes,
        // because each copy replaces the selection.
        List<TreeNode> nodes = new ArrayList<TreeNode>(m_tree.getSelectedItemsAsSequence());
        // First pass validates only; the first invalid node stops the whole drop with a status-bar
        // error before anything is copied.
        for (TreeNode node : nodes) {
            try {
                copyNode(node, treeNode, position, true);
            } catch (Throwable t) {
                Statusbar.outputError("Problem copying node: " + t.toString());
                return;
            }
        }
        // BEHIND and CHILDFIRST insert each node at the same spot right after the target or at the
        // first child position, so they are processed in reverse to keep the original order. For
        // example, A,B dropped behind X inserts B (X,B) and then A (X,A,B).
        if (position == ENUMDropPosition.BEHIND || position == ENUMDropPosition.CHILDFIRST)
            Collections.reverse((List<?>) nodes);
        for (TreeNode node : nodes) {
            copyNode(node, treeNode, position, false);
        }
    }

    public void moveNodes(TreeNode treeNode, ENUMDropPosition position) {
        // Snapshot before the move, because each moveNode changes the selection and the tree.
        List<TreeNode> nodes = new ArrayList<TreeNode>(m_tree.getSelectedItemsAsSequence());
        for (TreeNode node : nodes) {
            try {
                moveNode(node, treeNode, position, true);
            } catch (Throwable t) {
                Statusbar.outputError("Problem moving node: " + t.toString());
                return;
            }
        }
        // Same reversal as in copyNodes, so the moved nodes keep their selection order at the
        // target.
        if (position == ENUMDropPosition.BEHIND || position == ENUMDropPosition.CHILDFIRST)
            Collections.reverse((List<?>) nodes);
        for (TreeNode node : nodes) {
            moveNode(node, treeNode, position, false);
        }
    }

    private void copyNode(TreeNode movedNode, TreeNode toNode, ENUMDropPosition position, boolean checkOnly) {

        switch (position) {
            case INFRONT:
            case BEHIND:
                String parentTagName = null;
                // A null parent tag means the target is a top node, and the logic then checks
                // whether the tag is allowed at top level.
                if (((TreeNode) toNode.getParentNode()).i_tag != null)
                    parentTagName = ((TreeNode) toNode.getParentNode()).i_tag.getTagName();
                if (!m_logic.checkIfAllowedAsSideTag(parentTagName, movedNode.i_tag.getTagName()))
                    throw new LogicError("Invalid drop position: cannot position tag \""
                            + movedNode.i_tag.getTagName() + "\" as neighbour of \"" + toNode.i_tag.getTagName() + "\"");
                break;
            case CHILDFIRST:
            case CHILDLAST:
                if (!m_logic.checkIfAllowedAsChildTag(toNode.i_tag.getTagName(), movedNode.i_tag.getTagName()))
                    throw new LogicError("Invalid drop position: cannot position tag \""
                            + movedNode.i_tag.getTagName() + "\" as child of \"" + toNode.i_tag.getTagName() + "\"");
                break;
        }

        if (checkOnly)
            return;

        // Clones the dragged subtree as a detached node, so the original stays in place.
        TreeNode copyNode = movedNode.createClone(null);

        // The target's index among its siblings is needed only for INFRONT and BEHIND.
        int toNodeIndex = toNode.getParentNode().getChildNodes().indexOf(toNode);

        switch (position) {
            case INFRONT:
                toNode.getParentNode().addSubNode(copyNode, toNodeIndex);
                break;

            case BEHIND:
                toNode.getParentNode().addSubNode(copyNode, toNodeIndex + 1);
                break;

            case CHILDFIRST:
                toNode.addSubNode(copyNode, true);
                toNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
                break;

            case CHILDLAST:
                toNode.addSubNode(copyNode, false);
                toNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
                break;
        }

        if (m_listener != null) {
            // rebuilds the sub element structure of the XML elements before the listener is called
            getSimpleXml();
            m_listener.reactOnNodeCreatedByCopyFromOtherNode(copyNode.i_xmlElement, movedNode.i_xmlElement,
                    toNode.i_xmlElement, position);
        }

        notifyXMLUpdate();
        selectNode(copyNode);

    }

    private void moveNode(TreeNode movedNode, TreeNode toNode, ENUMDropPosition position, boolean checkOnly) {

        // Rejects dropping onto the node itself or onto any of its descendants, which would detach
        // the subtree from the tree.
        if (toNode == movedNode || toNode.getParentNodes().contains(movedNode))
            throw new LogicError(
                    "Invalid drop position: a node cannot be moved into itself or into one of its child-nodes.");

        switch (position) {
            case INFRONT:
            case BEHIND:
                String parentTagName = null;
                if (((TreeNode) toNode.getParentNode()).i_tag != null)
                    parentTagName = ((TreeNode) toNode.getParentNode()).i_tag.getTagName();
                if (!m_logic.checkIfAllowedAsSideTag(parentTagName, movedNode.i_tag.getTagName()))
                    throw new LogicError("Invalid drop position: cannot position tag \""
                            + movedNode.i_tag.getTagName() + "\" as neighbour of \"" + toNode.i_tag.getTagName() + "\"");
                break;
            case CHILDFIRST:
            case CHILDLAST:
                if (!m_logic.checkIfAllowedAsChildTag(toNode.i_tag.getTagName(), movedNode.i_tag.getTagName()))
                    throw new LogicError("Invalid drop position: cannot position tag \""
                            + movedNode.i_tag.getTagName() + "\" as child of \"" + toNode.i_tag.getTagName() + "\"");

        }

        if (checkOnly)
            return;

        // The old parent is kept so that its status can be updated after the node leaves it.
        TreeNode parentMovedNode = (TreeNode) movedNode.getParentNode();

        // The node is removed before the target index is computed, so the index accounts for the
        // gap. For example, with siblings M,X and M dropped behind X, X is at index 0 after
        // removal, and inserting at 1 gives X,M.
        movedNode.removeNode();

        int toNodeIndex = toNode.getParentNode().getChildNodes().indexOf(toNode);

        switch (position) {
            case INFRONT:
                toNode.getParentNode().addSubNode(movedNode, toNodeIndex);
                break;

            case BEHIND:
                toNode.getParentNode().addSubNode(movedNode, toNodeIndex + 1);
                break;

            case CHILDFIRST:
                toNode.addSubNode(movedNode, true);
                toNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
                break;

            case CHILDLAST:
                toNode.addSubNode(movedNode, false);
                toNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
                break;
        }

        // If the move emptied the old parent, it turns into an end node.
        parentMovedNode.updateStatus();

        notifyXMLUpdate();
        selectNode(movedNode);
    }

    private void notifyXMLUpdate() {
        // The background menu is rebuilt because it depends on whether the tree is empty.
        renderTreePopupContent();
        if (m_listener != null)
            m_listener.reactOnXmlUpdate();
    }

    private void notifyXMLUpdateNewElement(SimpleXMLElement newElement) {
        // The listener hears about the created element first and about the general update second.
        renderTreePopupContent();
        if (m_listener != null) {
            m_listener.reactOnXmlElementCreated(newElement);
            m_listener.reactOnXmlUpdate();
        }
    }

    protected void collapseSelectedNodes() {
        // Each selected node collapses its whole subtree, not just itself.
        for (TreeNode node : m_tree.getSelectedItems()) {
            node.collapse();
        }
    }

    protected void expandSelectedNodes() {
        for (TreeNode node : m_tree.getSelectedItems()) {
            node.expand();
        }
    }

    protected void deleteSelectedNodes() {
        // Menu-triggered deletion always asks the listener for a veto and sends before/after
        // events.
        deleteSelectedNodes(true);
    }

    protected void deleteSelectedNodes(boolean withListenerEvents) {
        if (m_tree.getSelectedItems().size() == 0)
            return;
        int successCounter = 0;
        // test if external listener wants to veto the deletion
        if (withListenerEvents && m_listener != null) {
            // One veto check covers the whole selection; a veto deletes nothing and only logs at
            // info level.
            Set<SimpleXMLElement> selectedElements = new HashSet<SimpleXMLElement>();
            for (TreeNode node : m_tree.getSelectedItems()) {
                selectedElements.add(node.i_xmlElement);
            }
            boolean veto = m_listener.reactOnNodeDeletionCheckForVeto(selectedElements);
            if (veto) {
                CLog.L.log(CLog.LL_INF,
                        "Deletion of selected nodes was vetoed by listener: " + m_listener.getClass().getName());
                return;
            }
        }
        // delete the selected nodes
        for (TreeNode node : m_tree.getSelectedItems()) {
            try {
                // The before and after callbacks run once for each node, around its removal.
                if (withListenerEvents && m_listener != null)
                    m_listener.reactOnNodeDeletedBefore(node.i_xmlElement);
                TreeNode parentNode = (TreeNode) node.getParentNode();
                node.removeNode();
                // The parent's status is refreshed so that a now childless parent shows as an end
                // node.
                parentNode.updateStatus();
                successCounter++;
                if (withListenerEvents && m_listener != null)
                    m_listener.reactOnNodeDeletedAfter(node.i_xmlElement);
            } catch (Throwable t) {
                // Any failure is rethrown as Error and ends the loop; nodes removed before it stay
                // removed.
                throw new Error("Deletion of node not possible: " + t, t);
            }
        }
        // Listeners are notified only when at least one node was actually removed.
        if (successCounter > 0)
            notifyXMLUpdate();
    }

    /*
     * 
     * Listener interface
     */
    public interface IListener extends Serializable {

        /**
         * Reaction on selection of a tree entry
         * 
         * @param xmlElements
         */
        void reactOnSelection(Set<SimpleXMLElement> xmlElements);

        /**
         * Listener reacts on new XMLElement that is created for a tag that was assigned as sub tag of another XML
         * element. This is called before the reactOnXmlUpdate() method.
         * 
         * @param newElement
         */
        void reactOnXmlElementCreated(SimpleXMLElement newElement);

        /**
         * Listener reacts on an XML update triggered by the tree.
         */
        void reactOnXmlUpdate();

        /**
         * Request for an animation related to the overall screen
         */
        void requestAnimation(String string);

        /**
         * listener reacts on a new xml node that was created by copying an existing node into another node.
         * 
         * @param createdElement
         * @param movedElement
         * @param toElement
         * @param position
         */
        void reactOnNodeCreatedByCopyFromOtherNode(SimpleXMLElement createdElement, SimpleXMLElement movedElement,
                SimpleXMLElement toElement, ENUMDropPosition position);

        /**
         * Callback when selected nodes will be be deleted.
         * 
         * Listener can return veto which would stop the deletion.
         * 
         * @param selectedElements
         * @return true to veto the deletion
         */
        boolean reactOnNodeDeletionCheckForVeto(Set<SimpleXMLElement> selectedElements);

        /**
         * Reaction before the node is deleted.
         * 
         * @param element
         */
        void reactOnNodeDeletedBefore(SimpleXMLElement element);

        /**
         * The counterpart to reactOnNodeDeletedBefore
         */
        void reactOnNodeDeletedAfter(SimpleXMLElement element);

    }

}
