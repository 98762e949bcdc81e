/*
 * Shows, for one file under a set of source directories, which other files mention it and which
 * files depend on it, and then renames it and rewrites those references. prepare stores the
 * directories, the root directory and the file's path relative to that root, then runs
 * onShowImpactsAction right away. That action crawls the directories and builds a flat tree with
 * one checkbox node per affected file and note or occurrence subnodes below each. The user can
 * mark or unmark nodes and edit the new path, then trigger onUpdateAction, which updates the
 * marked referencing files and moves the marked dependent files. It then fills a text protocol,
 * switches the page from the operational part to the protocol part and notifies the listener.
 */
package org.daltenia.ccaddons.pbc.refactor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.refactor.util.RefactorUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.file.FileCrawler;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCRefactorFile}")
public class CCRefactorFile
    extends PageBeanComponent
    implements Serializable
{
    //================================================================================================
    // CCG_CUSTOMIZEABLE_START (customize your code here)
    //================================================================================================

    public interface IListener
        extends Serializable
    {
        /**
         * Called by onUpdateAction after its updates and moves have run, with the old relative
         * path, the new relative path and the full new file built from the root directory and the
         * new relative path.
         */
        public void reactOnUpdate(String filePath1, String filePath2, File fullFilePath);
       
    }
    // Optional: when it is null, onUpdateAction skips the notification.
    private IListener m_listener;
    
    //================================================================================================
    // CCG_CUSTOMIZEABLE_END (customize your code here)
    //================================================================================================
    //================================================================================================
    // CCG_GENERATOR_DELIMITER
    //================================================================================================

    public class TreeNode
        extends FIXGRIDTreeItem
        implements Serializable
    {
        
        public TreeNode(FIXGRIDTreeItem parentNode) {
            super(parentNode);
        }

        public TreeNode(FIXGRIDTreeItem parentNode, boolean asFirst) {
            super(parentNode, asFirst);
        }

        /**
         * Builds a file node for a file that will be moved; marking defaults to true, so the node
         * starts selected.
         */
        public TreeNode(FIXGRIDTreeItem parentNode, File dependentFile) {
            super(parentNode);
            setDependentFile(dependentFile);
        }

        /**
         * Can also be called on a node that already carries a crawl result, so one node can show
         * both the rename note and the update note. The rename note is inserted as first child, so
         * it comes before the update note and the occurrences.
         */
        public void setDependentFile(File dependentFile) {
            i_dependentFile = dependentFile;
            String text = ValueManager.encodeIntoValidFileName(i_dependentFile.getAbsolutePath(), false);
            
            setText(text);
            setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
            
            TreeNode sub;
            
            sub = new TreeNode(this, true);
            sub.setText("<b>will be renamed</b>");
            sub.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);

        }
        
        /**
         * These two fields make a node a file node. Note and occurrence subnodes keep both null,
         * which hides their checkbox and keeps them out of onUpdateAction.
         */
        FileCrawler.CrawlResultItem  i_cri;
        File i_dependentFile;
        
        public TreeNode(FIXGRIDTreeItem parentNode, FileCrawler.CrawlResultItem cri) {
            super(parentNode);
            setCri(cri);
        }
        
        @Override
        public void onRowSelect()
        {
        }
        
        @Override
        public void onRowExecute()
        {
        }
        
        @Override
        public void onToggle()
        {
        }
        
        /**
         * True only for file nodes, which are the direct children of the root built in
         * transferCrawlResultIntoTree.
         */
        public boolean getCheckboxRendered() {
            return i_cri != null || i_dependentFile != null;
        }
        
        /**
         * Every file node starts marked, so an update without any user interaction affects all
         * listed files.
         */
        boolean i_marked = true;
        boolean i_mustBeMarked = false;
        
        /**
         * Used for the node of the file being refactored: it is forced to marked, and
         * getCheckBoxEnabled then returns false. As a result neither the user nor markAllTreeNodes
         * can unmark it, and the file itself is always moved.
         */
        public void setMustBeMarked(boolean mustBeMarked) {
            i_mustBeMarked = mustBeMarked;
            setMarked(true);
        }
        
        public boolean isMarked() {
            return i_marked;
        }
        public void setMarked(boolean marked) {
            if (i_mustBeMarked) {
                i_marked = marked;
            } else {
                i_marked = marked;
            }
        }
        public boolean getCheckBoxEnabled() {
            if (i_mustBeMarked)
                return false;
            return true;
        }
        
        /**
         * Adds one "will be updated" note, then one end node per occurrence reported by the
         * crawler. Occurrences are XML-encoded first so their text is shown literally, and only
         * afterwards are the encoded marker sequences turned into bold tags.
         */
        public void setCri(FileCrawler.CrawlResultItem cri) {
            i_cri = cri;
            String text = ValueManager.encodeIntoValidFileName(i_cri.getFile().getAbsolutePath(), false);
            setText(text);
            setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
            
            TreeNode sub;
            
            sub = new TreeNode(this);
            sub.setText("<b>will be updated</b>");
            sub.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
            
            for (String occ : cri.getOccurances()) {
                sub = new TreeNode(this);
                occ = ValueManager.encodeIntoValidXMLString(occ);
                // the crawler encloses found keywords, turn the (XML-encoded) markers into bold tags
                occ = occ.replace("&gt;&gt;&gt;&gt;&gt;", "<b>");
                occ = occ.replace("&lt;&lt;&lt;&lt;&lt;", "</b>");
                sub.setText(occ);
                sub.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
            }
        }
        
    }
    
    // The root node's children are the file nodes; the tree is emptied and rebuilt on each
    // onShowImpactsAction.
    FIXGRIDTreeBinding<TreeNode> m_tree = new FIXGRIDTreeBinding<TreeNode>();
  
    // m_filePath is the path relative to m_directory as computed in prepare. m_newFilePath starts
    // equal to it and is edited by the user as the rename target.
    String m_newFilePath;
    String m_filePath;
    String m_directory;
    
    List<String> m_directories;
    
    // These flags switch the page between the selection view and the protocol view; onUpdateAction
    // flips both once the refactoring has run.
    boolean m_renderedOperationalPart = true;
    boolean m_renderedProtocolPart = false;
    String m_protocol;

    //================================================================================================
    // CCG_SUPPORTING_FUNCTIONS
    //================================================================================================

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCRefactorFile}";
    }

    //================================================================================================
    // CCG_INITIALIZER
    //================================================================================================

    /**
     * Initializer called after creation of object
     */
    public void initializePageBean(Map<String,String> initData)
    {
        super.initializePageBean(initData);
        // put initializations here
    }

    /**
     * Hook for initializing the config items
     * 
     */
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems)
    {
        super.initializePageBeanConfigItems(configItems);
    }

    /**
     * Called before rendering the page
     */
    public void onBeforeRendering()
    {
        // replace by own code
    }

    // Must run before any action, since onShowImpactsAction and onUpdateAction rely on the
    // directories and paths stored here.
    public void prepare(List<String> dirs, String dir, File file, IListener listener)
    {
        m_directories = dirs;
        m_directory = dir;
        
        m_directory = ValueManager.encodeIntoValidFileName(m_directory, true);
        
        m_listener = listener;

        m_filePath = ValueManager.encodeIntoValidFileName(file.getAbsolutePath(), false); 
        // Cuts the root off the encoded absolute path using the raw length of dir minus one, which
        // keeps the root's last character. For example, with dir "/work/src/" (10 characters) and
        // file "/work/src/a/B.java", substring(9) gives "/a/B.java". This relies on the encoded
        // path starting with dir.
        m_filePath = m_filePath.substring(dir.length()-1);
        
        m_newFilePath = m_filePath;

        // Builds the impact tree immediately, so the page shows the affected files without a
        // separate user action.
        onShowImpactsAction(null);
    }
    //================================================================================================
    //================================================================================================
    // CCG_5_GETTER_AND_SETTER_CODE
    //================================================================================================
    //================================================================================================
    
    public FIXGRIDTreeBinding<TreeNode> getTree()
    {
        return m_tree;
    }
    
    public String getNewFilePath()
    {
        return m_newFilePath;
    }
    
    public void setNewFilePath(String value)
    {
        m_newFilePath = value;
    }
    
    public String getFilePath()
    {
        return m_filePath;
    }
    
    public void setFilePath(String value)
    {
        m_filePath = value;
    }
    
    public String getDirectory()
    {
        return m_directory;
    }
    
    public void setDirectory(String value)
    {
        m_directory = value;
    }
    
    public boolean getRenderedProtocolPart()
    {
        return m_renderedProtocolPart;
    }
    
    public void setRenderedProtocolPart(boolean value)
    {
        m_renderedProtocolPart = value;
    }
    
    public boolean getRenderedOperationalPart()
    {
        return m_renderedOperationalPart;
    }
    
    public void setRenderedOperationalPart(boolean value)
    {
        m_renderedOperationalPart = value;
    }
    
    public String getProtocol()
    {
        return m_protocol;
    }
    
    public void setProtocol(String value)
    {
        m_protocol = value;
    }
    
    //================================================================================================
    //================================================================================================
    // CCG_6_ACTION_CODE
    //================================================================================================
    //================================================================================================
    
    public void onShowImpactsAction(ActionEvent event)
    {
        // Search texts and extensions are both derived from the relative path, so the crawl looks
        // for references to this path in files of the matching types across all directories.
        List<String> searchTexts = RefactorUtil.findSearchTextVariants(m_filePath);
        List<String> extensions = RefactorUtil.findSearchExtensions(m_filePath);
        
        FileCrawler.CrawlResult cr = FileCrawler.instance().crawl(m_directories, searchTexts, extensions, null);
        
        // Dependent files are found separately from the crawl; they are the files moved together
        // with the renamed file.
        List<File> dependentFiles = RefactorUtil.findDependentFiles(m_directories, m_directory, m_filePath);
        
        transferCrawlResultIntoTree(cr, dependentFiles);
    }

    public void onDeselectAllAction(ActionEvent event)
    {
        markAllTreeNodes(false);
    }
    
    public void onSelectAllAction(ActionEvent event)
    {
        markAllTreeNodes(true);
    }

    // The new path is checked before anything is touched, so a rejected path leaves all files and
    // the tree unchanged.
    public void onUpdateAction(ActionEvent event)
    {
        List<String> protocol = new ArrayList<String>();

        String message = RefactorUtil.checkToFilePath(m_filePath, m_newFilePath);
        if (message != null)
        {
            Statusbar.outputError(message);
            return;
        }
        
        // The sets drop duplicate files, and a node carrying both a crawl result and a dependent
        // file lands in both sets.
        Set<File> filesToUpdate = new HashSet<File>();
        Set<File> filesToMove = new HashSet<File>();
        
        // Only the root's direct children are examined; the note and occurrence subnodes below
        // them never carry a file.
        List childNodes = m_tree.getRootNode().getChildNodes();
        for (Object child : childNodes)
        {
            TreeNode  node = (TreeNode)child;
            if (node.isMarked() && node.i_cri != null) {
                filesToUpdate.add(node.i_cri.getFile());
            }
            if (node.isMarked() && node.i_dependentFile != null) {
                filesToMove.add(node.i_dependentFile);
            }
        }
        
        // References are rewritten before any file is moved, so a file in both sets is updated at
        // its current location and then moved.
        for (File file : filesToUpdate) {
            RefactorUtil.updateFile(file, m_filePath, m_newFilePath);
            protocol.add("Updated file: " + ValueManager.encodeIntoValidFileName(file.getAbsolutePath(), false));
        }
        
        for (File file : filesToMove) {
            // The new name is derived from the old and new relative paths. Both the source and the
            // target are resolved against the directory list by findPath before the move.
            String newFileName = RefactorUtil.findNewDependentFileName(file, m_filePath, m_newFilePath);
            String fromFilePath = RefactorUtil.findPath(file, m_directories);
            String toFilePath = RefactorUtil.findPath(new File(newFileName), m_directories);
            RefactorUtil.moveFile(ValueManager.encodeIntoValidFileName(file.getAbsolutePath(), false), fromFilePath, ValueManager.encodeIntoValidFileName(newFileName, false), toFilePath);
            protocol.add("Moved   file: " + ValueManager.encodeIntoValidFileName(file.getAbsolutePath(), false) + "\n          to: " + newFileName);
        }
        
        // Each entry is followed by a blank line; if nothing was marked, the protocol stays an
        // empty string.
        m_protocol = "";
        for (String line : protocol) {
            m_protocol = m_protocol + line + "\n\n";
        }
        
        Statusbar.outputSuccess("Refactoring was executed");
        
        m_renderedOperationalPart = false;
        m_renderedProtocolPart = true;
        
        if (m_listener != null) {
            // The full new file is the root directory plus the new relative path, passed through
            // the same encoding used in prepare.
            String fullFileName = ValueManager.encodeIntoValidFileName(m_directory + m_newFilePath, false);
            m_listener.reactOnUpdate(m_filePath, m_newFilePath, new File(fullFileName));
        }
    }
    
    //================================================================================================
    //================================================================================================
    // CCG_7_OTHER_CODE
    //================================================================================================
    //================================================================================================

    private void transferCrawlResultIntoTree(FileCrawler.CrawlResult cr, List<File> dependentFiles) {
        
        // Keyed by File, whose equality compares path strings. A crawl result or dependent file
        // therefore merges into an existing node only when its path is written exactly like the
        // stored one.
        Map<File, TreeNode> map = new HashMap<File, TreeNode>();
        
        m_tree.getRootNode().removeAllChildNodes();
        TreeNode tn;
        
        // The file being refactored always gets the first node and is forced to marked, even when
        // the crawl finds no references to it.
        File ownFile = new File(ValueManager.encodeIntoValidFileName(m_directory + m_filePath, false));
        tn = new TreeNode(m_tree.getRootNode(), ownFile);
        tn.setMustBeMarked(true);
        map.put(ownFile, tn);
        
        for (FileCrawler.CrawlResultItem cri : cr.getItems()) {
            // If the crawler reports a file that already has a node, such as the refactored file,
            // its occurrences are added to that node instead of creating a second one.
            TreeNode node = map.get(cri.getFile());
            if (node != null) {
                node.setCri(cri);
            } else {
                node = new TreeNode(m_tree.getRootNode(), cri);
                map.put(cri.getFile(), node);
            }
        }
        
        for (File dependentFile : dependentFiles) {
            TreeNode node = map.get(dependentFile);
            if (node != null) {
                // A dependent file that already had a crawl result gets the rename note added to
                // its existing node.
                node.setDependentFile(dependentFile);
            } else {
                node = new TreeNode(m_tree.getRootNode(), dependentFile);
                map.put(dependentFile, node);
            }
        }
    }
    
    // Nodes with a disabled checkbox, such as the refactored file, are skipped, so deselecting all
    // never unmarks them.
    private void markAllTreeNodes(boolean value) {
        List childNodes = m_tree.getRootNode().getChildNodes();
        for (Object child : childNodes)
        {
            TreeNode  node = (TreeNode)child;
            if (node.getCheckBoxEnabled()) {
                node.setMarked(value);
            }
        }
    }
    
}
