/*
 * Lists the .md and .html files of a directory in a grid and lets the user open, create and delete
 * them in modal editors. The directory comes from an attribute reference. refreshGrid reloads the
 * list and stores the directory it read in m_currentDirectory, which every file operation then
 * uses to build paths. Grid events (select, execute, popup menu) reach this class through a
 * listener installed on each refresh, and a selection is passed on to the owner as a fileSelected
 * action. Closing an editor compares its text with the file on disk and asks before dropping
 * changes.
 */
package org.daltenia.ccaddons.pbc.markdown;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.datagridview2.CCDataGridView2;
import org.daltenia.ccaddons.pbc.html.CCHtmlFileEditor;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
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

@CCGenClass(expressionBase = "#{d.CCMarkDownDirectory}")

public class CCMarkDownDirectory extends PageBeanComponentAsControlWithAction implements Serializable,
        IPageBeanComponentAsControlImplicitlyCreateInstance
{
    /**
     * Row object of the grid: the file itself plus its bare name, which is shown and used to
     * rebuild paths under m_currentDirectory.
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

    /**
     * Grid subclass that enables the row popup menu and row dragging, and attaches to each row the
     * drag payload built by createDragsendForItem.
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
        protected CCDataGridView2<FileInfo>.GridItem createGridItem(FileInfo object)
        {
            GridItem result = super.createGridItem(object);
            String ds = createDragsendForItem(object);
            result.setDragsend(ds);
            return result;
        }
    }

    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");

    @attributeReference
    AttributeReferenceString m_directoryRef = new AttributeReferenceString();

    String m_newFileName;

    String m_currentDirectory;

    MyDataGridView2 m_dataGrid = new MyDataGridView2();

    ValidValuesBinding m_extensionVVS = new ValidValuesBinding();

    /**
     * Extension for files made by onCreateAction; ".md" opens the Markdown editor and any other
     * value opens the HTML editor. The constructor offers ".md" and ".html" as valid values.
     */
    String m_extension = ".md";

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
        // Refreshes when the directory value is not the same object as the one last read; this is
        // a reference comparison, so an equal but distinct String also causes a reload.
        if (m_currentDirectory != m_directoryRef.getValue())
            refreshGrid();
    }

    /**
     * Setting the directory reloads the list at once instead of waiting for the next render.
     */
    public void setDirectory(String value)
    {
        m_directoryRef.setValue(value);
        refreshGrid();
    }

    public void onCreateAction(ActionEvent event)
    {
        // An empty name stops here with an error message and opens no editor.
        if (ValueManager.isEmpty(m_newFileName))
        {
            Statusbar.outputError("Please define name of new file");
            return;
        }
        // Strips a typed extension so the chosen one is not doubled: "notes.html" with extension
        // ".md" becomes "notes" and opens "notes.md". The .md check runs first, so "a.html.md" is
        // reduced to "a".
        if (m_newFileName.endsWith(".md"))
            m_newFileName = m_newFileName.substring(0, m_newFileName.length() - 3);
        if (m_newFileName.endsWith(".html"))
            m_newFileName = m_newFileName.substring(0, m_newFileName.length() - 5);
        if (".md".equals(m_extension))
            openTextEditor(m_newFileName + ".md");
        else
            openHTMLEditor(m_newFileName + ".html");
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
        m_currentDirectory = (String) m_directoryRef.getValue();
        List<FileInfo> l = new ArrayList<FileInfo>();
        // With no directory the grid is emptied and no listener is installed.
        if (m_currentDirectory == null)
        {
            m_dataGrid.prepare(l, null);
            return;
        }
        List<File> files = FileManager.getFilesOfDirectory((String) m_directoryRef.getValue());
        Collections.sort(files);
        for (File file : files)
        {
            String name = file.getName();
            String nameLC = ValueManager.toLowerCaseId(name);
            if (nameLC.endsWith(".html") || nameLC.endsWith(".md"))
            {
                l.add(new FileInfo(file, name));
            }
        }
        // The scroll value is saved before prepare and restored after it, so reloading the list
        // keeps the user's scroll position.
        int currentSbValue = m_dataGrid.getGrid().getSbvalue();
        m_dataGrid.prepare(l, new CCDataGridView2.DefaultListener<FileInfo>()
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
                // Executing a row, like the OPEN menu command, opens it in the Markdown text
                // editor.
                openTextEditor(item);
            }

            @Override
            public void reactOnPopupMenuLoad(FileInfo object, DYNAMICCONTENTBinding dynPopupMenuContent)
            {
                super.reactOnPopupMenuLoad(object, dynPopupMenuContent);
                // The row popup menu offers two commands, OPEN and DELETE, whose strings must
                // match the checks in reactOnPopupMenuItemInvoke.
                List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
                nodes.add(new MENUITEMNode().setText("Open...").setCommand("OPEN"));
                nodes.add(new MENUITEMNode().setText("Delete...").setCommand("DELETE"));
                dynPopupMenuContent.setContentNodes(nodes);
            }

            @Override
            public void reactOnPopupMenuItemInvoke(FileInfo object, BaseActionEventPopupMenuItem event)
            {
                super.reactOnPopupMenuItemInvoke(object, event);
                if ("OPEN".equals(event.getCommand()))
                    openTextEditor(object);
                else if ("DELETE".equals(event.getCommand()))
                    requestDeleteFile(object);
            }

        });
        m_dataGrid.getGrid().setSbvalue(currentSbValue);
    }

    protected void processGridSelect(FileInfo object)
    {
        // Passes the absolute path and the listed name as parameters of a fileSelected method
        // call, encoded by ValueManager and delegated to the owner as an action event.
        String method = ValueManager.encodeMethod("fileSelected", new String[]
        { object.i_file.getAbsolutePath(), object.getRelFileName() });
        delegateActionEvent(method);
    }

    protected void requestDeleteFile(FileInfo object)
    {
        // The file is deleted only after the user confirms; answering no does nothing.
        YESNOPopup.createInstance("", "Do you really want to delete the file " + object.getRelFileName() + "?",
                new YESNOPopup.IYesNoListener()
                {
                    @Override
                    public void reactOnYes()
                    {
                        deleteFile(object.getRelFileName());
                    }

                    @Override
                    public void reactOnNo()
                    {

                    }
                });
    }

    protected void deleteFile(String relFileName)
    {
        // The path is built from the directory read at the last refresh, not from the current
        // attribute value, and is passed through encodeIntoValidFileName before use.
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
        // Shows the editor in a 700 by 800 modal popup titled with the file name; a close by the
        // user goes through closeEditor rather than closing at once, so unsaved changes are
        // caught.
        ModalPopup p = openModalPopup(editor, fileName, 700, 800, new ModalPopup.IModalPopupListener()
        {

            @Override
            public void reactOnPopupClosedByUser()
            {
                closeEditor(editor, editor.getText(), editor.getFileName());
            }
        });
        p.setLeftTopReferenceCentered();
    }

    protected void openTextEditor(String relFileName)
    {
        String fileName = m_currentDirectory + "/" + relFileName;
        fileName = ValueManager.encodeIntoValidFileName(fileName);

        CCMarkDownFileEditor editor = new CCMarkDownFileEditor();
        editor.setFileName(fileName);
        // Same flow as openHTMLEditor, but with the Markdown file editor.
        ModalPopup p = openModalPopup(editor, fileName, 700, 800, new ModalPopup.IModalPopupListener()
        {

            @Override
            public void reactOnPopupClosedByUser()
            {
                closeEditor(editor, editor.getText(), editor.getFileName());
            }
        });
        p.setLeftTopReferenceCentered();
    }

    protected void closeEditor(final IPageBean editor, String textInEditor, String fileName)
    {
        // Compares the editor's text with the file as it is now on disk. Equal text closes at
        // once; otherwise the user must confirm dropping the changes, and answering no leaves the
        // editor open.
        String fileText = FileManager.readUTF8File(fileName, false);
        if (ValueManager.checkIfStringsAreEqual(fileText, textInEditor))
        {
            closeEditorExecute(editor);
        }
        else
        {
            YESNOPopup.createInstance(
                    "",
                    "Text in editor was changed. Do you really want to processed without saving?",
                    new YESNOPopup.IYesNoListener()
                    {

                        @Override
                        public void reactOnYes()
                        {
                            closeEditorExecute(editor);
                        }

                        @Override
                        public void reactOnNo()
                        {

                        }
                    });
        }
    }

    // return the content of the info that drag and drop uses
    protected String createDragsendForItem(FileInfo object)
    {
        // Keys ABSFILENAME and RELFILENAME carry the absolute path and the listed name; a drop
        // target must read the same keys from the encoded map.
        Map<String, String> m = new HashMap<String, String>();
        m.put("ABSFILENAME", object.i_file.getAbsolutePath());
        m.put("RELFILENAME", object.getRelFileName());
        return ValueManager.encodeComplexValue(m);
    }

    /**
     * Closes the popup holding the editor and reloads the list so that new or saved files appear.
     */
    private void closeEditorExecute(IPageBean editor)
    {
        closePopup(editor);
        refreshGrid();
    }

}
