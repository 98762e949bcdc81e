/*
 * Lets a user manage named style folders in the stream store and upload files into the selected
 * one. Each style is a folder under ccstylereader. The upper grid lists the folders, and selecting
 * a row sets m_selectedStyle and reloads the lower grid with that folder's files. Uploaded files
 * arrive through MyUploadContent, registered with UploadContentMgr in the constructor, and are
 * written as UTF-8 text into the selected folder; onUploadFinished then reloads the file grid.
 * Removing a style or a file asks for confirmation and refreshes the matching grid afterwards.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.DefaultUploadContent;
import org.daltenia.jsfserver.bufferedcontent.UploadContentMgr;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.IStreamStore;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.util.log.CLog;

@CCGenClass(expressionBase = "#{d.CCStyleUploader}")

public class CCStyleUploader

    extends PageBeanComponent implements Serializable {
    //******************************************************************
    // inner classes
    //******************************************************************
    public class GridItem extends FIXGRIDItem implements Serializable {
        /**
         * Folder name of the style, set by refresh when the row is built.
         */
        String i_styleName;

        public String getStyleName() {
            return i_styleName;
        }

        public void setStyleName(String styleName) {
            i_styleName = styleName;
        }

        @Override
        public void onRowSelect() {
            // Selecting a row makes its style the current one and reloads the file grid for it.
            updateSelectedStyle(i_styleName);
        }

        public void onRemoveAction(ActionEvent event) {
            YESNOPopup.createInstance("Delete " + i_styleName, "Do you really want to delete this style? ",
                new YESNOPopup.IYesNoListener() {
                    public void reactOnYes() {
                        // Runs only after the user answers yes; refresh also resets the selected
                        // style to null.
                        removeStyle(i_styleName);
                        refresh();
                    }

                    public void reactOnNo() {
                    }
                });
        }

    }

    public class ItemGridItem extends FIXGRIDItem implements Serializable {
        String i_fileName;

        public String getFileName() {
            return i_fileName;
        }

        public void onRemoveAction(ActionEvent event) {
            YESNOPopup.createInstance("Delete " + i_fileName, "Do you really want to delete this file? ",
                new YESNOPopup.IYesNoListener() {
                    public void reactOnYes() {
                        // Deletes the file from the folder of the currently selected style, then
                        // reloads that style's file list.
                        removeFileName(i_fileName);
                        refreshItem();
                    }

                    public void reactOnNo() {
                    }
                });
        }

    }

    /**
     * Upload receiver whose URL reaches the page through getUploadURL.
     */
    public class MyUploadContent extends DefaultUploadContent {

        public void beginPassing() {
        }

        public void passClientFile(String filename, byte[] content) {
            // Each uploaded file goes into the folder of the style selected when the upload
            // arrives.
            saveStyleFile(filename, content);
        }

        public void endPassing() {
        }

    }

    public interface IListener {

    }

    //******************************************************************
    // local data
    //******************************************************************
    Trigger m_uploadStartTrigger = new Trigger();

    /**
     * Name typed for a new style; onCreateAction refuses to run while it is null.
     */
    String m_newStyleName;

    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();

    private IListener m_listener;

    /**
     * Null while no style is selected; getAvailableItem reports whether one is.
     */
    String m_selectedStyle = null;

    FIXGRIDListBinding<ItemGridItem> m_itemGrid = new FIXGRIDListBinding();

    MyUploadContent m_uploadContent = new MyUploadContent();

    //******************************************************************
    // construction
    //******************************************************************
    public CCStyleUploader() {
        // Loads the style list, which also resets the selection and the file grid, before the
        // upload receiver is registered.
        refresh();
        UploadContentMgr.add(m_uploadContent);
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCStyleUploader}";
    }

    //******************************************************************
    // access logic
    //******************************************************************
    public void prepare(IListener listener) {
        m_listener = listener;
    }

    //******************************************************************
    // DATA CONSUMPTION
    //******************************************************************
    public Trigger getUploadStartTrigger() {
        return m_uploadStartTrigger;
    }

    public String getNewStyleName() {
        return m_newStyleName;
    }

    public void setNewStyleName(String newStyleName) {
        m_newStyleName = newStyleName;
    }

    public void onCreateStyle(ActionEvent event) {

    }

    public String getUploadURL() {
        return m_uploadContent.getURL();
    }

    public FIXGRIDListBinding<ItemGridItem> getItemGrid() {
        return m_itemGrid;
    }

    public FIXGRIDListBinding<GridItem> getGrid() {
        return m_grid;
    }

    public void onCreateAction(ActionEvent event) {
        // Only null is rejected; any other text is used as given for the folder name.
        if (m_newStyleName == null) {
            Statusbar.outputAlert("Please define the name of the style,");
            return;
        }
        createStyleDirectory(m_newStyleName);
        refresh();
    }

    public String getSelStyle() {
        return m_selectedStyle;
    }

    public boolean getAvailableItem() {
        return m_selectedStyle != null;
    }

    public void onUploadFinished(ActionEvent event) {
        refreshItem();
    }

    //******************************************************************
    // helpers
    //******************************************************************
    private String calculateStyleDirectory(String styleName) {
        // All style paths are built here; for example style blue gives ccstylereader/blue.
        return "ccstylereader" + "/" + styleName;
    }

    private void createStyleDirectory(String styleName) {
        String sd = calculateStyleDirectory(styleName);
        IStreamStore iss = StreamStore.getInstance();
        // Writes a placeholder stream below the style path and removes it at once, so no file is
        // left in the new style.
        iss.writeUTF8(sd + "/dummy.xml", "<dummy/>", true);
        iss.removeStream(sd + "/dummy.xml", true);
    }

    public void removeFileName(String fileName) {
        String dirName = calculateStyleDirectory(m_selectedStyle);
        String fullFileName = dirName + "/" + fileName;

        IStreamStore iss = StreamStore.getInstance();
        iss.removeStream(fullFileName, true);
    }

    protected void removeStyle(String styleName) {
        String dirName = calculateStyleDirectory(styleName);
        IStreamStore iss = StreamStore.getInstance();
        // Every file of the style is removed before the folder itself.
        for (String fileName : getStyleFileNames(styleName)) {
            iss.removeStream(dirName + "/" + fileName, true);
        }
        iss.removeStream(dirName, true);
    }

    private List<String> getStyles() {
        IStreamStore iss = StreamStore.getInstance();
        // Only direct subfolders of ccstylereader are listed, sorted so the grid shows styles by
        // name.
        List<String> result = iss.getContainedFolders("/" + "ccstylereader", false);
        Collections.sort(result);
        return result;
    }

    private List<String> getStyleFileNames(String styleName) {
        String dirName = calculateStyleDirectory(styleName);
        IStreamStore iss = StreamStore.getInstance();
        // The names are joined with the folder path again by removeStyle and removeFileName, so
        // they are used as names within the folder.
        List<String> result = iss.getContainedStreams(dirName, false);
        Collections.sort(result);
        return result;
    }

    private void saveStyleFile(String fileName, byte[] content) {
        try {
            String dirName = calculateStyleDirectory(m_selectedStyle);
            String fullFileName = dirName + "/" + extractFileName(fileName);
            // Content is decoded as UTF-8 and stored as text, so every upload is handled as a text
            // file.
            String s = new String(content, "UTF-8");
            IStreamStore iss = StreamStore.getInstance();
            iss.writeUTF8(fullFileName, s, true);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Problem saving file in stream store", t);
            throw new Error("problem saving file in stream store", t);
        }

    }

    private String extractFileName(String fileName) {
        // Keeps the part after the last slash or backslash. For example, C:\css\main.css and
        // css/main.css both give main.css. With no separator, pos is -1 and the whole name is
        // kept.
        int pos = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String name = fileName.substring(pos + 1);
        // Empty, . and .. names are refused, so the stored name cannot point at the folder itself
        // or its parent.
        if (name.length() == 0 || name.equals(".") || name.equals("..")) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }
        return name;
    }

    private void refresh() {
        // Resets the selection, which also reloads the file grid, before the style rows are
        // rebuilt from the store.
        updateSelectedStyle(null);
        m_grid.getItems().clear();
        List<String> styles = getStyles();
        for (String style : styles) {
            GridItem gi = new GridItem();
            gi.i_styleName = style;
            m_grid.getItems().add(gi);
        }
    }

    private void refreshItem() {
        m_itemGrid.getItems().clear();
        // Rebuilt from the store on each call, in sorted order.
        List<String> fileNames = getStyleFileNames(m_selectedStyle);
        for (String fileName : fileNames) {
            ItemGridItem igi = new ItemGridItem();
            igi.i_fileName = fileName;
            m_itemGrid.getItems().add(igi);
        }
    }

    private void updateSelectedStyle(String styleName) {
        // The selected style is only assigned here, so the selection and the file grid always
        // change together.
        m_selectedStyle = styleName;
        refreshItem();
    }

}
