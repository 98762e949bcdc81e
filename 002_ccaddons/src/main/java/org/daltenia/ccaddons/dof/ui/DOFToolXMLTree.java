/*
 * Shows the project's XML root directory as a tree in a grid, listing subfolders and object-type
 * XML files, and passes selection and execution of file rows to a listener. prepare stores the
 * project info and listener, builds the root node and reads its children at once; deeper folders
 * read their children on first toggle. TreeNode objects read the outer bean's project info and
 * listener, so prepare must run before any node is built. The new action opens a popup preset to
 * the selected node's folder; on confirm it derives a dotted id, saves a new object type through
 * the repository and rebuilds the tree by calling prepare again.
 */
package org.daltenia.ccaddons.dof.ui;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.ui.tool.DOFProjectInfo;
import org.daltenia.ccaddons.dof.ui.tool.DOFTest;
import org.daltenia.ccaddons.dof.ui.tool.DOFToolLogic;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.DOFToolXMLTree}")
public class DOFToolXMLTree extends PageBeanComponent implements Serializable {

    /**
     * May be null; every callback below checks for null first.
     */
    private IListener m_listener;

    /**
     * Used by TreeNode for file labels and relative folders; set by prepare.
     */
    DOFProjectInfo m_dofProjectInfo;

    /**
     * One grid row for one folder or file: folders start closed and read children lazily, files
     * are end nodes.
     */
    public class TreeNode extends FIXGRIDTreeItem implements Serializable {

        File i_file;

        /**
         * Makes readSubNodes run once per node, so toggling a folder again does not add its
         * children twice.
         */
        boolean i_subNodesRead = false;

        public TreeNode(FIXGRIDTreeItem parentNode, File file) {
            super(parentNode);
            i_file = file;
            if (i_file.isDirectory()) {

                setImage("/org/daltenia/ccaddons/dof/pbc/resources/folderlight.png");

                setText(i_file.getName());
            } else {
                setImage("/org/daltenia/ccaddons/dof/pbc/resources/objecttype.png");

                String objectTypeName = DOFToolLogic.getObjectTypeNameFromFile(m_dofProjectInfo, i_file);
                // A file's label is the last dotted segment of its object type name, e.g.
                // "a.b.Customer" becomes "Customer"; a name without a dot is kept whole.
                int lastDot = objectTypeName.lastIndexOf(".");
                if (lastDot >= 0) {
                    objectTypeName = objectTypeName.substring(lastDot + 1);
                }
                setText(objectTypeName);
            }

            if (i_file.isDirectory()) {
                setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
            } else {
                setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
            }
        }

        public void onToggle() {
            // Called on every toggle, but readSubNodes only does work the first time.
            readSubNodes();
        }

        public void onRowSelect() {

            // check if row select on directory or on file
            if (i_file.isDirectory()) {
                // Selecting a folder notifies nobody; only file rows reach the listener.
                return;
            }

            // handle select
            if (m_listener != null) {
                m_listener.reactOnXMLFileSelection(i_file.getAbsolutePath());
            }

        }

        public void onRowExecute() {

            // Executing a folder opens or closes it instead of notifying the listener.
            if (i_file.isDirectory()) {
                toggleNode();
                return;
            }

            // handle execution
            if (m_listener != null) {
                m_listener.reactOnXMLFileExecution(i_file.getAbsolutePath());
            }
        }

        private void readSubNodes() {

            if (!i_subNodesRead) {
                i_subNodesRead = true;

                List<File> children = FileManager.getFilesOfDirectory(i_file.getAbsolutePath());

                List<File> fileChildren = new ArrayList();
                for (File child : children) {
                    // The prefix test is case-sensitive but the suffix test is not:
                    // "DOFObjectType.Customer.XML" is kept, "dofobjecttype.x.xml" is dropped.
                    if (child.getName().startsWith("DOFObjectType.") && child.getName().toLowerCase().endsWith(".xml")) {
                        fileChildren.add(child);
                    }
                }

                fileChildren.addAll(FileManager.getDirectoriesOfDirectory(i_file.getAbsolutePath()));

                // Folders sort before files; within each group names compare with
                // String.compareTo, so uppercase sorts before lowercase.
                Collections.sort(fileChildren, new Comparator<File>() {

                    public int compare(File o1, File o2) {
                        if (o1.isDirectory() && !o2.isDirectory()) {
                            return -1;
                        }
                        if (o2.isDirectory() && !o1.isDirectory()) {
                            return 1;
                        }
                        return o1.getName().compareTo(o2.getName());
                    }

                });

                for (File fileChild : fileChildren) {
                    // Each child gets this node as parent; no other reference to it is kept here.
                    new TreeNode(this, fileChild);
                }
            }
        }

        /**
         * Returns this node's folder (a file's parent folder) relative to the project XML root,
         * comparing the encoded forms of both paths. If the encoded paths are /p/xml/ and
         * /p/xml/a/b, the trailing slash is dropped and the result is /a/b; the root itself yields
         * an empty string.
         */
        private String getRelativeFolder() {

            File myFile = i_file;
            if (!myFile.isDirectory()) {
                myFile = myFile.getParentFile();
            }
            String myPath = myFile.getAbsolutePath();
            String prPath = m_dofProjectInfo.getXmlRootDirectory();

            myPath = ValueManager.encodeIntoValidFileName(myPath, true);
            prPath = ValueManager.encodeIntoValidFileName(prPath, true);

            if (prPath.endsWith("/")) {
                prPath = prPath.substring(0, prPath.length() - 1);
            }

            // Relies on the node path starting with the root path, which holds because every node
            // descends from the root node.
            return myPath.substring(prPath.length());

        }

        public void onEditAction(ActionEvent event) {
            // The edit action behaves exactly like executing the row.
            onRowExecute();
        }

    }

    /**
     * Implemented by the host; file callbacks receive absolute paths, creation receives the dotted
     * object type id.
     */
    public static interface IListener {

        public void reactOnXMLFileSelection(String filePath);

        public void reactOnXMLFileExecution(String filePath);

        public void reactOnObjectTypeCreation(String objectTypeId);

    }

    FIXGRIDTreeBinding<TreeNode> m_tree = new FIXGRIDTreeBinding<TreeNode>();

    /**
     * Replaced on every prepare call.
     */
    TreeNode m_rootNode;

    public DOFToolXMLTree() {

        // In the layout editor preview a test project is loaded so the tree shows content;
        // otherwise the tree stays empty until the host calls prepare.
        if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
            DOFProjectInfo dpi = DOFTest.testCreateProjectInfo();
            prepare(dpi, null);

        }
    }

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.DOFToolXMLTree}";
    }

    /**
     * Can be called again at any time; each call discards the old nodes, so open folders and the
     * selection are lost.
     */
    public void prepare(DOFProjectInfo dpi, IListener listener) {

        m_dofProjectInfo = dpi;

        m_listener = listener;

        m_rootNode = new TreeNode(null, new File(m_dofProjectInfo.getXmlRootDirectory()));
        m_tree.setRootNode(m_rootNode);

        // The first level is read eagerly and the root shown open, so it is visible without a
        // toggle.
        m_rootNode.readSubNodes();
        m_rootNode.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
    }

    public FIXGRIDTreeBinding<TreeNode> getTree() {
        return m_tree;
    }

    public void onNewAction(ActionEvent event) {

        final DOFToolXMLTreeNew ui = new DOFToolXMLTreeNew();
        TreeNode n = m_tree.getSelectedItem();
        // With no selection the popup starts with an empty folder, i.e. the XML root.
        String relativeFolder = "";
        if (n != null) {
            relativeFolder = n.getRelativeFolder();
        }
        ui.prepare(relativeFolder, new DOFToolXMLTreeNew.IListener() {

            public void reactOnNew(String id, String folder) {
                closePopup(ui);
                createNewObjectType(id, folder);
            }

            public void reactOnCancel() {
                closePopup(ui);
            }

        });
        openModalPopup(ui, "Create new object type", 0, 0, new ModalPopup.IModalPopupListener() {

            public void reactOnPopupClosedByUser() {
                closePopup(ui);
            }
        });
    }

    private void createNewObjectType(String id, String folder) {

        // Example: folder "/a/b" and id "Customer" give "/a/b.Customer", then ".a.b.Customer",
        // then "a.b.Customer". Folder "/a/" gives ".a..Customer", collapsed to ".a.Customer" and
        // then "a.Customer"; an empty folder gives "Customer".
        String oid = folder + "." + id;
        oid = oid.replace("/", ".");
        oid = oid.replace("..", ".");
        if (oid.startsWith(".")) {
            oid = oid.substring(1);
        }
        DOFRepository rep = DOFRepository.designTimeInstance(m_dofProjectInfo);
        DOFObjectType dot = rep.readObjectType(oid, true);
        dot.setId(oid);
        dot.setName("Text for " + oid);
        rep.saveObjectType(dot);

        // Rebuilds the tree so the newly saved file appears before the listener is told.
        prepare(m_dofProjectInfo, m_listener);

        if (m_listener != null) {
            m_listener.reactOnObjectTypeCreation(oid);
        }
    }

}
