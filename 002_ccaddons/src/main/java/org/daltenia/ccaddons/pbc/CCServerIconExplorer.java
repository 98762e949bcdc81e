/*
 * Browses image files in a server directory, showing them in grid rows of four. The directory is
 * chosen through an embedded CCServerFileSelector running in directories-only, single-click mode.
 * The constructor restores the user's last directory from StreamStore, and every directory change
 * writes it back. The browser loads images through a MyBufferedContent registered with
 * BufferedContentMgr: each ImageInfo puts its file name into the URL as cc_clientfilename, and
 * getContent resolves that name against m_currentDirectory. Clicking an image marks it selected
 * with a background color and notifies the listener. An optional name filter narrows the list and
 * exposes a hit/total count.
 */
package org.daltenia.ccaddons.pbc;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.bufferedcontent.BufferedContentMgr;
import org.daltenia.jsfserver.bufferedcontent.DefaultBufferedContent;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * UI that allows to view icons stored on the server side.
 */
@CCGenClass (expressionBase="#{d.CCServerIconExplorer}")
public class CCServerIconExplorer
    extends PageBeanComponent
    implements Serializable
{
    // expression which is to be used as basis to create an instance of this PBC 
    // (pls. modify if expression is not correct)
    public String  getRootExpressionUsedInPage() {
        return "#{d.CCServerIconExplorer}";
    }

    // Images per grid row; updateFileList starts a new GridItem after this many.
    static int IMAGES_PER_ROW = 4;
    
    public interface IListener
    {
        public void reactOnIconSelection (File file);
    }
    
    // Answers image requests; the file name comes from getCurrentClientFileName, matching the
    // cc_clientfilename that getImageURL writes.
    public class MyBufferedContent extends DefaultBufferedContent
    {
        @Override
        public synchronized byte[] getContent() {
            String fileName = getCurrentClientFileName();
            // Accepts only a name whose parent is exactly the current directory, so names with
            // separators or ".." that point elsewhere end in the Error below.
            if (fileName != null && !fileName.equals("..")
                && m_currentDirectory.equals(new File(m_currentDirectory, fileName).getParentFile()))
            {
                String absFileName =m_currentDirectory.getAbsolutePath() + "/" + fileName;
                absFileName = ValueManager.encodeIntoValidFileName(absFileName, false);
                return FileManager.readFile(absFileName, true);
            }
            throw new Error ("Could not find content in buffered content.");
        }

        /**
         * Derives the MIME type from the last extension after ValueManager.toLowerCaseId, e.g.
         * "a.png" gives "image/png"; svg is special-cased as "image/svg+xml".
         */
        public synchronized String getContentType() {
            String fileName = getCurrentClientFileName();
            int index = fileName.lastIndexOf('.');
            String ext = fileName.substring(index+1);
            ext = ValueManager.toLowerCaseId(ext);
            if (ext.equals("svg"))
                return "image/svg+xml";
            return "image/" + ext;
        }
    }
    
    // One grid row holding up to IMAGES_PER_ROW images.
    public class GridItem
        extends FIXGRIDItem
        implements Serializable
    {
        List<ImageInfo> i_imageInfos = new ArrayList<ImageInfo>();
        public List<ImageInfo> getImageInfos ()
        {
            return i_imageInfos;
        }
    }
    
    public class ImageInfo
    {
        File i_imageFile;
        
        public ImageInfo (File imageFile)
        {
            i_imageFile = imageFile;
        }
        
        public String getImageName ()
        {
            return i_imageFile.getName();
        }
        
        /**
         * Adds the parameter with "?" or "&" depending on whether the URL already has a query,
         * e.g. "/c" becomes "/c?cc_clientfilename=a.png".
         */
        public String getImageURL ()
        {
            String url = m_bufferedContent.getURL();
            if (!url.contains("?"))
                url = url + "?";
            else
                url = url + "&";
            url = url + "cc_clientfilename=" + getImageName();
            return url;
        }
        
        public void onImageAction (ActionEvent event) {
            m_selectedImageFile = i_imageFile;
            if (m_listener != null) {
                m_listener.reactOnIconSelection(i_imageFile);
            }
        }
        
        /**
         * Only the selected file's cell gets the selection color; null keeps the default
         * background.
         */
        public String getBackground () {
            if (i_imageFile.equals(m_selectedImageFile)) {
                return m_selectionColor;
            }
            return null;
        }
    }
    
    
    CCServerFileSelector m_fileSelectorUI = new CCServerFileSelector ();
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();
    
    private IListener                           m_listener;
    MyBufferedContent                           m_bufferedContent;
    // null until a directory is chosen; getContent resolves requested names against it.
    File                                        m_currentDirectory = null;
    Set<String>                                 m_extensions = new HashSet<String>();
    File                                        m_selectedImageFile = null;
    String                                      m_selectionColor = "#00000018";
    String                                      m_searchName;
    // Stays null when the filter excluded nothing.
    String                                      m_searchResult = null;

    
    public CCServerIconExplorer ()
    {
        String lastDir = readBufferedCurrentDirectory ();
        // Extensions are filled before the restore call to updateFileList below, which filters by
        // them.
        m_extensions.add ("gif");
        m_extensions.add ("giff");
        m_extensions.add ("jpg");
        m_extensions.add ("jpeg");
        m_extensions.add ("png");
        m_extensions.add ("svg");
        File lastDirFile = null;
        if (lastDir != null)
            lastDirFile = new File(lastDir);
        // Passing the last directory opens the tree down to it; true limits the tree to
        // directories, and each pick reloads the grid.
        m_fileSelectorUI.prepare(lastDirFile, true, new CCServerFileSelector.IListener ()
        {
            public void reactOnFileSelection (File file)
            {
                updateFileList (file);
            }
        });
        m_fileSelectorUI.setSelectOnDoubleClick(false);
        m_bufferedContent = new MyBufferedContent ();
        // Registering makes the content's URL servable, which getImageURL relies on.
        BufferedContentMgr.add(m_bufferedContent);
        
        if (lastDirFile != null)
        {
            updateFileList(lastDirFile);
        }
    }
    
    public void prepare (IListener listener)
    {
        m_listener = listener;
    }
    
    
    public String getSelectionColor ()
    {
        return m_selectionColor;
    }
    
    public void setSelectionColor (String selectionColor)
    {
        m_selectionColor = selectionColor;
    }
    
    public CCServerFileSelector getFileSelectorUI ()
    {
        return m_fileSelectorUI;
    }
    
    public FIXGRIDListBinding<GridItem> getGrid ()
    {
        return m_grid;
    }
    
    public Set<String> getExtensions() {
		return m_extensions;
	}
    
    public void onSearchNameAction (ActionEvent event)
    {
        // nothing to search before a directory was selected
        if (m_currentDirectory == null)
            return;
        // Rereading the current directory applies the new search name.
        updateFileList(m_currentDirectory);
    }
    
    public String getSearchName ()
    {
        return m_searchName;
    }
    
    public void setSearchName (String value)
    {
        m_searchName = value;
    }
    
    public String getSearchResult ()
    {
        return m_searchResult;
    }
    
    // Remembers and persists the directory and clears the selection, then counts every file and
    // the case-insensitive substring hits, keeping hits whose extension is in m_extensions.
    // Example: 10 files with 3 matching gives "3/10". Matches without a dot or with another
    // extension count as hits but are not shown.
    private void updateFileList (File file)
    {
        m_currentDirectory = file;
        m_selectedImageFile = null;
        bufferCurrentDirectory(file.getAbsolutePath());
        List<File> dirFiles = FileManager.getFilesOfDirectory(m_currentDirectory.getAbsolutePath());
        List<File> imageFiles = new ArrayList<File>();
        int allCounter = 0;
        int hitCounter = 0;
        for (File dirFile : dirFiles)
        {
            allCounter++;
            
            if (m_searchName != null)
            {
                if (!dirFile.getName().toLowerCase().contains(m_searchName.toLowerCase()))
                    continue;
            }
            
            // only if search criteria matches: we continue
            hitCounter++;

            String ext = dirFile.getName();
            int index = ext.lastIndexOf (".");
            if (index >= 0)
            {
                ext = ext.substring(index+1);
                ext = ValueManager.toLowerCaseId(ext);
                if (m_extensions.contains(ext))
                {
                    imageFiles.add(dirFile);
                }
            }
        }
        
        m_searchResult = null;
        if (allCounter!=hitCounter)
        {
            m_searchResult = "" + hitCounter + "/" + allCounter;
        }
        
        // Images are chunked into rows, e.g. 6 images give rows of 4 and 2.
        m_grid.getItems().clear();
        int counter = 0;
        GridItem currentGi = null;
        for (File imageFile : imageFiles)
        {
            if (counter == 0)
            {
                currentGi = new GridItem ();
                m_grid.getItems().add(currentGi);
            }
            ImageInfo ii = new ImageInfo (imageFile);
            currentGi.i_imageInfos.add(ii);
            counter++;
            if (counter >= IMAGES_PER_ROW)
                counter = 0;
        }
        
    }
    
    private void bufferCurrentDirectory (String directoryName)
    {
        if (directoryName == null)
            return;
        
        // Keyed per current user and overwritten on each change, so only the latest directory is
        // kept.
        String ssName = "/ccservericonexplorer/" + UserAccessMgr.getCurrentUser() + "/lastdir.txt";
        StreamStore.getInstance().writeUTF8(ssName, directoryName, true);
    }
    
    private String readBufferedCurrentDirectory ()
    {
        String ssName = "/ccservericonexplorer/" + UserAccessMgr.getCurrentUser() + "/lastdir.txt";
        // The key is checked with approveFileName before it is read.
        ValueManager.approveFileName(ssName);
        String result = StreamStore.getInstance().readUTF8(ssName, false);
        return result;
    }
}
