/*
 * Hosts a file selector over one of several root directories and opens a refactoring detail view
 * for the file the user picks. prepare normalizes the directory list, offers it as valid values,
 * selects the first entry and roots the file selector there; picking another directory re-roots it
 * through onDirectoryAction. Selecting a file creates a fresh CCRefactorFile through
 * MyFileListListener. When that view finishes an update, MyDetailListener prepares the selector
 * again with the new file passed in.
 */
package org.daltenia.ccaddons.pbc.refactor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.CCServerFileSelector;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCRefactorTool}")
public class CCRefactorTool
    extends PageBeanComponent
    implements Serializable
{
    //================================================================================================
    // CCG_CUSTOMIZEABLE_START (customize your code here)
    //================================================================================================

    public interface IListener
        extends Serializable
    {
     
    }
    
    // Forwards the file selector callback to selectFile, so each selection replaces the detail
    // view.
    public class MyFileListListener
        implements CCServerFileSelector.IListener
    {

        @Override
        public void reactOnFileSelection(File file)
        {
            selectFile(file);
        }
        
    }

    // Receives the completion callback from CCRefactorFile and refreshes the selector with the
    // moved file.
    public class MyDetailListener
        implements CCRefactorFile.IListener
    {

        @Override
        public void reactOnUpdate(String filePath1, String filePath2, File fullFilePath)
        {
            refreshCurrentView(fullFilePath);
        }
        
    }
    
    private List<String> m_directories;
    
    private IListener m_listener;

    // In the layout editor preview the component prepares itself with fixed sample directories so
    // the page has content; otherwise the directories stay unset until prepare is called.
    public CCRefactorTool() {
        if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
            List<String> directories;
            directories = new ArrayList<String>();
            directories.add("C:\\projects\\sample_project\\base\\src\\main\\java");
            directories.add("C:\\projects\\sample_project\\base\\src\\main\\resources");
            directories.add("C:\\projects\\sample_project\\base\\src\\main\\webapp");
            // Field initializers run before this constructor body, so m_fileSelector and both
            // listeners already exist when prepare uses them.
            prepare(directories, null);
        }
        
        // Configures the selector without directory creation, whether or not prepare ran above.
        m_fileSelector.setWithCreationOfDirectories(false);
        
    }
  
    
    //================================================================================================
    // CCG_CUSTOMIZEABLE_END (customize your code here)
    //================================================================================================
    //================================================================================================
    // CCG_GENERATOR_DELIMITER
    //================================================================================================


  
    CCServerFileSelector m_fileSelector = new CCServerFileSelector();
  
    String m_directory;
    ValidValuesBinding m_directoryVVS = new ValidValuesBinding();
    // Null until the first file is selected; each selection replaces it with a new instance.
    CCRefactorFile m_detailUI = null;
    
    MyFileListListener m_fileSelectorListener = new MyFileListListener();
    MyDetailListener m_detailListener = new MyDetailListener();

    //================================================================================================
    // CCG_SUPPORTING_FUNCTIONS
    //================================================================================================

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCRefactorTool}";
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

    //================================================================================================
    //================================================================================================
    // CCG_5_GETTER_AND_SETTER_CODE
    //================================================================================================
    //================================================================================================
    
    public CCServerFileSelector getFileSelector()
    {
        return m_fileSelector;
    }
    
    public String getDirectory()
    {
        return m_directory;
    }
    
    public void setDirectory(String value)
    {
        m_directory = value;
    }
    
    public ValidValuesBinding getDirectoryVVS()
    {
        return m_directoryVVS;
    }
    
    public CCRefactorFile getDetailUI()
    {
        return m_detailUI;
    }
    
    //================================================================================================
    //================================================================================================
    // CCG_6_ACTION_CODE
    //================================================================================================
    //================================================================================================
    
    public void onDirectoryAction(ActionEvent event)
    {
        selectDirectory();
    }

    //================================================================================================
    //================================================================================================
    // CCG_7_OTHER_CODE
    //================================================================================================
    //================================================================================================
    
    public void prepare(List<String> directories, IListener listener)
    {
        
        // A null or empty list is rejected with an Error, because the first entry becomes the
        // initial directory.
        if ((directories == null) || (directories.size() == 0))
            throw new Error("Directories must contain at least one item.");
        m_directories = directories;
        
        m_listener = listener;
        
        // Normalization must come before the valid values are built and the default is taken, so
        // the dropdown values, m_directory and the root passed to CCRefactorFile all use the
        // encoded form.
        rightsizeDirectories();
        initValidValues();
        m_directory = m_directories.get(0);
        
        selectDirectory();
    }

    // Replaces each entry in place through set, which keeps the size unchanged so the loop can
    // continue. The caller's list is therefore modified and must support set.
    private void rightsizeDirectories() {
        int counter = 0;
        for (String dir : m_directories) {
            dir = ValueManager.encodeIntoValidFileName(dir, true);
            m_directories.set(counter, dir);
            counter++;
        }
    }
    // Each directory serves as both value and display text, so setDirectory receives the encoded
    // directory string.
    private void initValidValues() {
        m_directoryVVS.clear();
        for (String dir : m_directories)
        {
            m_directoryVVS.addValidValue(dir, dir);
        }
        
    }

    // Roots the selector at the current directory, passing null where refreshCurrentView passes a
    // file.
    private void selectDirectory() {
        File[] roots = new File[] {new File(m_directory)};
        m_fileSelector.prepare(roots, null, false, m_fileSelectorListener);
    }
    
    // A new CCRefactorFile is built for each selection, so the tree, marks and protocol of an
    // earlier file are discarded. It receives the full directory list for crawling and the current
    // directory as the root for the relative path.
    public void selectFile(File file) {
        m_detailUI = new CCRefactorFile();
        m_detailUI.prepare(m_directories, m_directory, file, m_detailListener);
    }
    
    // Uses the same root as selectDirectory but passes the file received from CCRefactorFile in
    // the argument that selectDirectory leaves null.
    private void refreshCurrentView(File fileToShow) {
        File[] roots = new File[] {new File(m_directory)};
        m_fileSelector.prepare(roots, fileToShow, false, m_fileSelectorListener);
    }
    
}
