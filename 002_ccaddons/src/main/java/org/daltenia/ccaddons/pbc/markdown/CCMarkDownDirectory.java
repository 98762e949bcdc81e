/*
 * Lists the .md and .html files of a directory given by an attribute in a data grid and opens each
 * one in an editor popup. refreshGrid is the one place that rebuilds the rows and installs the
 * grid listener, and setDirectory, onBeforeRendering, deletion and editor closing all go through
 * it. Selecting a row is delegated to the enclosing action handling as an encoded fileSelected
 * call, executing a row or choosing Open opens the markdown editor, and Delete asks for
 * confirmation first. m_currentDirectory holds the directory last loaded and is the base for every
 * file path built here.
 */
package org.daltenia.ccaddons.pbc.markdown;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.ccaddons.pbc.html.CCHtmlFileEditor;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.componentnodes.MENUITEMNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Component to select a directory with files and to process them
 */
@CCGenClass(expressionBase="#{d.CCMarkDownDirectory}")
public class CCMarkDownDirectory extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{

    /**
     * Has no default, so the height is left to the page; the width defaults to "100%".
     */
    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString();
    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");
    /**
     * Directory whose files are listed; a null value yields an empty grid.
     */
    @attributeReference
    AttributeReferenceString m_directoryRef = new AttributeReferenceString();

    /**
     * Name typed for a new file; onCreateAction strips a trailing .md or .html from it before
     * adding the chosen extension.
     */
    String m_newFileName;

    /**
     * Directory last loaded by refreshGrid and used as the prefix for every path built for editing
     * or deleting; it is null until the first refresh.
     */
    String m_currentDirectory;

    /**
     * Grid of FileInfo rows with the popup menu and row drag send switched on, where each row
     * carries a drag payload built by createDragsendForItem.
     */
    public class MyDataGridView2 extends CCDataGridView2<FileInfo>
    {
        public MyDataGridView2()
        {
            super(FileInfo.class);
            getConfiguration().setWithPopupMenu(true);
            getConfiguration().setWithrowdragsend(true);
        }

        @Override
        protected GridItem createGridItem(FileInfo object)
        {
            // The superclass builds the item first; only the drag payload is added on top of it.
            GridItem result = super.createGridItem(object);
            String ds = createDragsendForItem(object);
            result.setDragsend(ds);
            return result;
        }

    }

    MyDataGridView2 m_dataGrid = new MyDataGridView2();

    /**
     * Offers exactly two choices, .md and .html, added in the constructor, for picking the
     * extension of a new file.
     */
    ValidValuesBinding m_extensionVVS = new ValidValuesBinding();

    /**
     * Selected extension for new files; any value other than ".md" makes onCreateAction open the
     * HTML editor.
     */
    String m_extension = ".md";

    /**
     * One grid row: the file on disk and its name relative to the current directory, which
     * refreshGrid sets to the bare file name.
     */
    public class FileInfo
    {
        File i_file;

        String i_relFileName;

        public FileInfo(File file, String relFileName)
        {
            i_file = file;
            i_relFileName = relFileName;
        }

        public String getRelFileName()
        {
            return i_relFileName;
        }

        public void setRelFileName(String relFileName)
        {
            i_relFileName = relFileName;
        }

    }

    public CCMarkDownDirectory()
    {

        m_extensionVVS.addValidValue(".md", ".md");
        m_extensionVVS.addValidValue(".html", ".html");
    }

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMarkDownDirectory}";
    }

    public ValidValuesBinding getExtensionVVS()
    {
        return m_extensionVVS;
    }

    public String getExtension()
    {
        return m_extension;
    }

    public void setExtension(String value)
    {
        m_extension = value;
    }

    public MyDataGridView2 getDataGrid()
    {
        return m_dataGrid;
    }

    @Override
    public void onBeforeRendering()
    {
        // The check is by reference, so an attribute value that is a different String object from
        // the one loaded last triggers a rebuild even when its text is equal.
        if (m_currentDirectory != m_directoryRef.getValue())
        {
            refreshGrid();
        }
    }

    // ************************************************************
    // ** Processing related
    // **
    // ************************************************************

    public void setDirectory(String value)
    {
        // Sets the attribute and rebuilds at once, so the grid does not wait for the next
        // onBeforeRendering.
        m_directoryRef.setValue(value);
        refreshGrid();
    }

    public void onCreateAction(ActionEvent event)
    {
        // A missing name stops here with an error in the status bar, and no editor is opened.
        if (ValueManager.isEmpty(m_newFileName))
        {
            Statusbar.outputError("Please define name of new file");
            return;
        }
        // Both suffix checks run in order and are case sensitive: "a.html.md" loses .md, then
        // .html, leaving "a", while "Notes.MD" is kept whole; with m_extension ".html", "notes.md"
        // becomes "notes.html".
        if (m_newFileName.endsWith(".md"))
            m_newFileName = m_newFileName.substring(0, m_newFileName.length() - 3);
        if (m_newFileName.endsWith(".html"))
            m_newFileName = m_newFileName.substring(0, m_newFileName.length() - 5);
        // The editor is only opened here; this method does not write the file itself.
        if (".md".equals(m_extension))
        {
            openTextEditor(m_newFileName + ".md");
        }
        else
        {
            openHTMLEditor(m_newFileName + ".html");
        }

    }

    public String getNewFileName()
    {
        return m_newFileName;
    }

    public void setNewFileName(String value)
    {
        m_newFileName = value;
    }

    private void refreshGrid()
    {
        // Stored before loading, so that later path building and the onBeforeRendering check use
        // this value.
        m_currentDirectory = (String) m_directoryRef.getValue();

        List<FileInfo> l = new ArrayList<FileInfo>();

        if (m_currentDirectory == null)
        {
            // A null listener is passed when there is no directory, so the empty grid has no
            // listener for row events.
            m_dataGrid.prepare(l, null);
            return;
        }

        // check for markdown and HTML files
        List<File> files = FileManager.getFilesOfDirectory((String) m_directoryRef.getValue());
        // Sorts by File's natural order, which compares the path names.
        Collections.sort(files);
        for (File file : files)
        {
            String name = file.getName();
            // The extension test runs on the name returned by ValueManager.toLowerCaseId, while
            // the row keeps the original name; files matching neither extension are skipped.
            String nameLC = ValueManager.toLowerCaseId(name);
            if (!nameLC.endsWith(".html") && !nameLC.endsWith(".md"))
                continue;
            l.add(new FileInfo(file, name));
        }
        // The grid's Sbvalue is read before prepare and set back afterwards, so rebuilding the
        // rows keeps it across refreshes.
        int currentSbValue = m_dataGrid.getGrid().getSbvalue();
        // A new listener is created on each refresh and routes grid events to the methods of this
        // control.
        m_dataGrid.prepare(l, new CCDataGridView2.DefaultListener<CCMarkDownDirectory.FileInfo>()
        {
            @Override
            public void reactOnGridSelect(FileInfo object)
            {
                super.reactOnGridSelect(object);
                processGridSelect(object);
            }

            @Override
            public void reactOnGridExecute(FileInfo item)
            {
                super.reactOnGridExecute(item);
                // Opens the row in CCMarkDownFileEditor via openTextEditor, whatever its
                // extension.
                openTextEditor(item);
            }

            @Override
            public void reactOnPopupMenuLoad(FileInfo object, DYNAMICCONTENTBinding dynPopupMenuContent)
            {
                super.reactOnPopupMenuLoad(object, dynPopupMenuContent);
                // The menu is rebuilt on every load with two items whose commands are matched in
                // reactOnPopupMenuItemInvoke.
                List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
                nodes.add(new MENUITEMNode().setText("Open...").setCommand("OPEN"));
                nodes.add(new MENUITEMNode().setText("Delete...").setCommand("DELETE"));
                dynPopupMenuContent.setContentNodes(nodes);
            }

            @Override
            public void reactOnPopupMenuItemInvoke(FileInfo object, BaseActionEventPopupMenuItem event)
            {
                super.reactOnPopupMenuItemInvoke(object, event);
                // Commands other than OPEN and DELETE get only the superclass handling.
                if ("OPEN".equals(event.getCommand()))
                {
                    openTextEditor(object);
                }
                else if ("DELETE".equals(event.getCommand()))
                {
                    requestDeleteFile(object);
                }
            }

        });
        m_dataGrid.getGrid().setSbvalue(currentSbValue);
    }

    protected void processGridSelect(FileInfo object)
    {
        // Encodes a call named fileSelected with the absolute path and the relative name as its
        // two arguments and hands it to delegateActionEvent, so the enclosing page decides what a
        // selection means.
        String method = ValueManager.encodeMethod("fileSelected", new String[] { object.i_file.getAbsolutePath(), object.getRelFileName() });
        delegateActionEvent(method);
    }

    protected void requestDeleteFile(FileInfo object)
    {
        // Nothing is deleted until the user answers yes; answering no leaves everything unchanged.
        YESNOPopup.createInstance("", "Do you really want to delete the file " + object.getRelFileName() + "?", new YESNOPopup.IYesNoListener()
        {
            public void reactOnYes()
            {
                deleteFile(object.getRelFileName());
            }

            public void reactOnNo()
            {
            }
        });
    }

    protected void deleteFile(String relFileName)
    {
        // Builds directory + "/" + name, so "/data/docs" and "a.md" give "/data/docs/a.md", then
        // passes it through encodeIntoValidFileName before deleting; the grid is rebuilt
        // afterwards so the row disappears.
        String fileName = m_currentDirectory + "/" + relFileName;
        fileName = ValueManager.encodeIntoValidFileName(fileName);
        FileManager.deleteFile(fileName);
        refreshGrid();
    }

    protected void openTextEditor(FileInfo item)
    {
        openTextEditor(item.getRelFileName());
    }

    private void openHTMLEditor(String relFileName)
    {
        String fileName = m_currentDirectory + "/" + relFileName;
        fileName = ValueManager.encodeIntoValidFileName(fileName);

        CCHtmlFileEditor editor = new CCHtmlFileEditor();
        editor.setFileName(fileName);

        // Opens the editor in a modal popup titled with the path; when the user closes it,
        // closeEditor checks for unsaved changes.
        ModalPopup p = openModalPopup(editor, fileName, 700, 800, new ModalPopup.IModalPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                closeEditor(editor, editor.getText(), editor.getFileName());
            }

        });
        p.setLeftTopReferenceCentered();
    }

    /**
     * Same flow as openHTMLEditor but with CCMarkDownFileEditor; used for new .md files, for row
     * execution and for the Open menu item.
     */
    protected void openTextEditor(String relFileName)
    {
        String fileName = m_currentDirectory + "/" + relFileName;
        fileName = ValueManager.encodeIntoValidFileName(fileName);

        CCMarkDownFileEditor editor = new CCMarkDownFileEditor();
        editor.setFileName(fileName);

        ModalPopup p = openModalPopup(editor, fileName, 700, 800, new ModalPopup.IModalPopupListener()
        {
            public void reactOnPopupClosedByUser()
            {
                closeEditor(editor, editor.getText(), editor.getFileName());
            }

        });
        p.setLeftTopReferenceCentered();
    }

    protected void closeEditor(IPageBean editor, String textInEditor, String fileName)
    {
        // Reads the file again from disk and compares it with the editor's text; equal text closes
        // at once, otherwise a yes/no popup asks first and only yes closes the editor.
        String fileText = FileManager.readUTF8File(fileName, false);
        if (ValueManager.checkIfStringsAreEqual(fileText, textInEditor))
        {
            closeEditorExecute(editor);
        }
        else
        {
            YESNOPopup.createInstance("", "Text in editor was changed. Do you really want to processed without saving?", new YESNOPopup.IYesNoListener()
            {
                public void reactOnYes()
                {
                    closeEditorExecute(editor);
                }

                public void reactOnNo()
                {
                }
            });
        }
    }

    protected String createDragsendForItem(FileInfo object)
    {
        // Drag payload for a row: a map with the keys ABSFILENAME and RELFILENAME, encoded into
        // one string by ValueManager.
        Map<String,String> m = new HashMap<String,String>();
        m.put("ABSFILENAME", object.i_file.getAbsolutePath());
        m.put("RELFILENAME", object.getRelFileName());
        return ValueManager.encodeComplexValue(m);
    }
    
    /**
     * Closes the popup and rebuilds the grid so that files created or saved in the editor show up.
     */
    private void closeEditorExecute(IPageBean editor)
    {
        closePopup(editor);
        refreshGrid();
    }
}
