/*
 * Presents the server's file system as a tree that is filled in lazily, and reports a chosen file
 * or directory to a listener. The constructor fills the top level with the system roots. prepare
 * can replace those roots, set the directories-only mode and the listener, and expand the tree
 * down to a given file. Each TreeNode reads its children only once, on first toggle or when a path
 * is opened through it, listing directories before files and sorting each group. Depending on
 * m_selectOnDoubleClick, a selection reaches the listener on single click, or on double click and
 * the select button. A popup menu or button opens a modal dialog that creates a subdirectory,
 * after which that node's children are read again.
 */
package org.daltenia.ccaddons.pbc;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.file.FileManager;

/**
 * UI to select a file on the server side.
 */
@CCGenClass (expressionBase="#{d.CCServerFileSelector}")
public class CCServerFileSelector
    extends PageBeanComponent
    implements Serializable
{
    // expression which is to be used as basis to create an instance of this PBC 
    // (pls. modify if expression is not correct)
    public String  getRootExpressionUsedInPage() {
        return "#{d.CCServerFileSelector}";
    }

    
    // Receives the picked item; reactOnSelection filters it by the directories-only mode, while
    // onSelectAction passes the selected node unfiltered.
    public interface IListener
    {
        public void reactOnFileSelection (File file);
    }
    
    // One tree row wrapping a File; as an inner class it reads the selector's mode flags, listener
    // and tree directly.
    public class TreeNode
        extends FIXGRIDTreeItem
        implements Serializable
    {
        /**
         * Set once the children have been read, so later toggles add no duplicate rows;
         * createSubDirectory resets it to force a fresh read.
         */
        boolean i_subFilesRead = false;
        File i_file;
        public TreeNode (FIXGRIDTreeItem parentNode, File file)
        {
            super (parentNode);
            i_file = file;
            // Roots such as "/" have an empty name, so the full path string is shown instead.
            if (file.getName() == null || file.getName().length() == 0 )
                setText(file.toString());
            else
                setText(file.getName());
            // Files become end nodes that cannot expand; directories start closed and get their
            // children on first toggle.
            if  (file.isDirectory() == false)
            {
                setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
                setImage ("/org/daltenia/ccaddons/pbc/resources/file_16x16.png");
            }
            else
            {
                setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
                setImage ("/org/daltenia/ccaddons/pbc/resources/folder_16x16.png");
            }
        }
        
        public void onToggle()
        {
            // Reading here makes the children exist before the tree shows the node opened;
            // repeated toggles read nothing new.
            readSubNodes();
        }
        
        public void onRowSelect()
        {
            if (m_selectOnDoubleClick == false)
            {
                reactOnSelection();
            }
        }
        
        /**
         * In double-click mode this is the selection; independently, a directory row is always
         * expanded or collapsed.
         */
        public void onRowExecute()
        {
            if (m_selectOnDoubleClick == true)
            {
                reactOnSelection();
            }
            if (i_file.isDirectory())
            {
                toggleNode(); // expand or collapse the directory node
            }
        }
        
        /**
         * Passes on only items matching the mode: directories when m_directoriesOnly is true,
         * plain files otherwise; any other item is ignored.
         */
        private void reactOnSelection()
        {
            if (m_directoriesOnly == true && i_file.isDirectory())
            {
                if (m_listener != null)
                {
                    m_listener.reactOnFileSelection(i_file);
                }
            }
            else if (m_directoriesOnly == false && i_file.isDirectory()==false)
            {
                if (m_listener != null)
                {
                    m_listener.reactOnFileSelection(i_file);
                }
            }
        }
        
        /**
         * After the default handling, the popup command CREATEDIRECTORY opens the create dialog
         * for this node; getPopupMenu offers that menu only on directory rows.
         */
        @Override
        public void processTREENDOEAction(ActionEvent event) 
        {
            super.processTREENDOEAction(event);
            if (event instanceof BaseActionEventPopupMenuItem)
            {
                if ("CREATEDIRECTORY".equals (((BaseActionEventPopupMenuItem)event).getCommand()))
                {
                    createSubDirectory(this);
                }
            }
        }
        
        /**
         * Walks down the remaining path, consuming the list head at each level; an empty list
         * means this node is the target, so it is selected and focused. Example under root "/":
         * [/a, /a/b] reads children, matches /a, recurses with [/a/b], matches, recurses with []
         * and selects /a/b.
         */
        private void openSubNodes (List<File> parentFiles) 
        {
            if (parentFiles.size() == 0)
            {
                m_tree.selectAndFocusItem(this);
                return;
            }
            readSubNodes();
            List<FIXGRIDTreeItem> subNodes = getChildNodes();
            for (Object subNode : subNodes)
            {
                // The cast holds because readSubNodes creates every child as a TreeNode.
                TreeNode node = (TreeNode) subNode;
                if (node.i_file.equals (parentFiles.get(0)))
                {
                    // The list is shared through the recursion, so removing the match leaves the
                    // deeper levels only the rest of the path.
                    parentFiles.remove(0);
                    node.openSubNodes(parentFiles);
                    // Marked opened after the child path is handled, so every node along the path
                    // ends up expanded.
                    setStatus(FIXGRIDTreeItem.STATUS_OPENED);
                    break;
                }
            }
        }
        
        private void readSubNodes ()
        {
            if (i_subFilesRead == false)
            {
                i_subFilesRead = true;
                
                List<File> subs;
                
                // Directories are added before files, and each group is sorted with
                // Collections.sort in File's pathname order.
                subs = FileManager.getDirectoriesOfDirectory(i_file.getAbsolutePath());
                sortFiles(subs);
                for (File sub : subs)
                {
                    new TreeNode (this, sub);
                }
                
                // In directories-only mode files are never listed, so only directories can be
                // reached or picked.
                if (m_directoriesOnly == false)
                {
                    subs = FileManager.getFilesOfDirectory(i_file.getAbsolutePath());
                    sortFiles(subs);
                    for (File sub : subs)
                    {
                        new TreeNode (this, sub);
                    }
                }
            }
        }
        
        
        /**
         * Popup menu name for directory rows; null gives file rows no menu.
         */
        public String getPopupMenu ()
        {
            if (i_file.isDirectory())
            {
                return "DIRECTORY";
            }
            else
            {
                return null;
            }
        }
    }
    
    // The root node itself is not a file; its children are the root TreeNodes.
    FIXGRIDTreeBinding<TreeNode>        m_tree = new FIXGRIDTreeBinding<TreeNode>();
    boolean                             m_directoriesOnly = false;
    private IListener                   m_listener;
    // true: select by double click or the select button; false: a single click reports at once.
    boolean                             m_selectOnDoubleClick = true;
    boolean                             m_withCreationOfDirectories = true;
    
    // Starting with File.listRoots makes the tree usable before any prepare call.
    public CCServerFileSelector ()
    {
        initRootLevel ();
    }
    
    // Roots are replaced first because showFile searches for the file among the current roots.
    public void prepare (File[] roots, File fileToShow, boolean directoriesOnly, IListener listener)
    {
        initRootLevel (roots);
        prepare (fileToShow, directoriesOnly, listener);
    }
    
    // A null fileToShow leaves the tree as it is; a null listener makes selections go nowhere.
    public void prepare (File fileToShow, boolean directoriesOnly, IListener listener)
    {
        m_listener = listener;
        m_directoriesOnly = directoriesOnly;
        if (fileToShow != null)
            showFile (fileToShow);
    }
    
    public FIXGRIDTreeBinding<TreeNode> getTree()
    {
        return m_tree;
    }
    
    public boolean getWithCreationOfDirectories ()
    {
        return m_withCreationOfDirectories;
    }
    
    public void setWithCreationOfDirectories (boolean withCreationOfDirectories)
    {
        m_withCreationOfDirectories = withCreationOfDirectories;
    }
    
    public void setSelectOnDoubleClick (boolean selectOnDoubleClick)
    {
        m_selectOnDoubleClick = selectOnDoubleClick;
    }
    
    public boolean getSelectOnDoubleClick ()
    {
        return m_selectOnDoubleClick;
    }
    
    // The select button appears only in double-click mode and only while a row is selected.
    public boolean getRenderedSelect ()
    {
        if (m_selectOnDoubleClick == false)
            return false;
        TreeNode node = m_tree.getSelectedItem();
        if (node == null)
            return false;
        return true;
    }

    public boolean getRenderedCreateDirectory ()
    {
        return m_withCreationOfDirectories;
    }
    
    // Creation is enabled only when the selected row is a directory, which becomes the parent.
    public boolean getEnabledCreateDirectory ()
    {
        TreeNode node = m_tree.getSelectedItem();
        if (node == null)
            return false;
        if (node.i_file.isDirectory())
            return true;
        return false;
    }
    
    public void onCreateDirectoryAction (ActionEvent event)
    {
        TreeNode node = m_tree.getSelectedItem();
        if (node != null)
        {
            createSubDirectory(node);
        }
    }
    
    public void onSelectAction (ActionEvent event)
    {
        TreeNode node = m_tree.getSelectedItem();
        if (node != null && m_listener != null)
        {
            m_listener.reactOnFileSelection(node.i_file);
        }
    }
    
    // Existing root children are removed first so repeated calls do not pile up roots; any failure
    // is rethrown as an Error.
    private void initRootLevel (File... roots)
    {
        try
        {
            m_tree.getRootNode().removeAllChildNodes();
            for (File root : roots)
            {
                new TreeNode (m_tree.getRootNode(), root);
            }
        }
        catch (Throwable t)
        {
            throw (new Error (t));
        }
    }
    
    private void initRootLevel ()
    {
        try
        {
            File[] roots = File.listRoots();
            initRootLevel (roots);
        }
        catch (Throwable t)
        {
            throw (new Error (t));
        }
    }
    
    private void sortFiles (List<File> files)
    {
        Collections.sort(files);
    }
    
    // Builds the chain of ancestors plus the file, outermost first, e.g. /a/b gives [/, /a, /a/b].
    // It then finds the root equal to an entry, drops that entry and all before it, and opens the
    // rest below that root.
    private void showFile (File file)
    {
        List<File> parentFiles = new ArrayList<File>();
        parentFiles.add (file);
        getAllParentFiles (file, parentFiles);
        if (parentFiles.size() == 0)
            return;
        List<FIXGRIDTreeItem> roots = m_tree.getRootNode().getChildNodes();
        for (Object root :  roots)
        {
            TreeNode node = (TreeNode)root;
            for (int i=0;i<parentFiles.size();i++)
            {
                if (node.i_file.equals (parentFiles.get(i)))
                {
                    for (int j=0;j<=i;j++)
                    {
                        parentFiles.remove(0);
                    }
                    node.openSubNodes(parentFiles);
                    break;
                }
            }
        }
    }
    
    // Each parent is inserted at index 0 until getParent is null, so the file-system root ends up
    // first.
    private void getAllParentFiles (File file, List<File> parents)
    {
        if (file.getParent() == null)
            return;
        parents.add (0, file.getParentFile());
        getAllParentFiles(file.getParentFile(), parents);
    }
    
    // On success the node is closed, its children dropped and its read flag reset before
    // toggleNode, so readSubNodes runs again and lists the new directory; then the dialog closes.
    private void createSubDirectory (final TreeNode treeNode)
    {
        final CCServerFileSelectorCreateSubDirectory ui = new CCServerFileSelectorCreateSubDirectory ();
        ui.prepare(treeNode.i_file, new CCServerFileSelectorCreateSubDirectory.IListener ()
        {
            public void reactOnDirectoryCreated (String directoryName)
            {
                treeNode.setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
                treeNode.removeAllChildNodes();
                treeNode.i_subFilesRead = false;
                treeNode.toggleNode();
                closePopup(ui);
            }
       
        });
        openModalPopup (ui,"Create sub-directory", 0, 0, new DefaultModalPopupListener (this, ui));
    }
}
