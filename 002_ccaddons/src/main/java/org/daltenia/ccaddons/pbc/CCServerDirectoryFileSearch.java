/*
 * Lets a user search files below a server directory by name and pick one from a grid. prepare
 * walks the directory tree recursively and fills two lists in step: the lower-cased file names
 * used for matching and the absolute paths of the same files at the same index. onSearchTextAction
 * matches the search text against the names and fills the grid with GridItems built from the
 * paths, sorted by display name. Running a row hands the file and its name relative to the root to
 * the listener. prepare must run before a search, because GridItem needs the root path that
 * prepare sets.
 */
package org.daltenia.ccaddons.pbc;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCServerDirectoryFileSearch}")
public class CCServerDirectoryFileSearch extends PageBeanComponent implements Serializable
{
    // One grid row for a found file, shown by its path relative to the root directory and ordered
    // by that shown name.
    public class GridItem extends FIXGRIDItem implements Serializable, Comparable<GridItem>
    {
        String i_fileName;
        String i_displayName;
        
        public GridItem ( String fileName )
        {
            i_fileName = fileName;
            // Cuts off the absolute root path; for root /srv/web and file /srv/web/pages/a.jsp
            // this leaves /pages/a.jsp.
            i_displayName = i_fileName.substring(m_rootDirectoryFileName.length());
            i_displayName = ValueManager.encodeIntoValidFileName(i_displayName, false);
            // Removes the separator left over from the cut, so the shown name reads pages/a.jsp
            // rather than /pages/a.jsp.
            if ( i_displayName.startsWith("/") )
                i_displayName = i_displayName.substring(1);
        }
        
        public String getFileName ()
        {
            return i_fileName;
        }
        
        public String getDisplayName ()
        {
            return i_displayName;
        }
        
        /**
         * Does nothing when prepare was given a null listener.
         */
        public void onRowExecute ()
        {
            if ( m_listener != null )
                m_listener.reactOnFileSelected(new File(i_fileName), i_displayName);
        }

        /**
         * Orders rows alphabetically by shown name, case-sensitively, which is what
         * Collections.sort in onSearchTextAction uses.
         */
        public int compareTo(GridItem o) 
        {
            return i_displayName.compareTo(o.i_displayName);
        }
    }
    
    
    
    public interface IListener
    {
        public void reactOnFileSelected(File file, String relativeName);
    }
    
    private IListener m_listener;
    
    String m_searchText;
    
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();
    
    // Same order and size as m_allFileNames; an entry here is the absolute path of the name at the
    // same index there.
    List<String> m_allFileAbsoluteNames = new ArrayList<String>();
    
    // Lower-cased file names only, without directories, matched against the search text.
    List<String> m_allFileNames = new ArrayList<String>();
    
    String m_rootDirectory;
    
    String m_rootDirectoryFileName;
    
    String[] m_extensions;
    
    String m_searchFieldFocus;
    
    public CCServerDirectoryFileSearch ()
    {
        if ( HttpSessionAccess.checkIfInLayoutEditorPreview() )
        {
            prepare("C:/user_ws/eclipse/workspace/daltenia_demos/WebContent" , ".jsp" , null);
        }
    };
    
    public String getRootExpressionUsedInPage ()
    {
        return "#{d.CCServerDirectoryFileSearch}";
    }
    
    public void prepare ( String rootDirectory, String extension, IListener listener )
    {
        m_listener = listener;
        // Wraps the single extension so both prepare variants filter the same way.
        m_extensions = new String[] {extension};
        m_rootDirectory = rootDirectory;
        m_allFileNames.clear();
        m_allFileAbsoluteNames.clear();
        initAllFileNames(new File(m_rootDirectory));
        // Set after the tree walk, but it is only read when GridItems are created during a search.
        m_rootDirectoryFileName = new File(rootDirectory).getAbsolutePath();
    }

    public void prepare ( String rootDirectory, String[] extensions, IListener listener )
    {
        m_listener = listener;
        m_extensions = extensions;
        m_rootDirectory = rootDirectory;
        m_allFileNames.clear();
        m_allFileAbsoluteNames.clear();
        initAllFileNames(new File(m_rootDirectory));
        m_rootDirectoryFileName = new File(rootDirectory).getAbsolutePath();
    }
    
    public void onSearchTextAction ( ActionEvent event )
    {
        // Clears old results first, so a blank search text leaves the grid empty.
        m_grid.getItems().clear();
        if ( m_searchText == null || m_searchText.trim().length() == 0 )
            return;
        String searchName = ValueManager.toLowerCaseId(m_searchText);
        // Starts at -1 and is incremented before the check, so it is the current index of the name
        // in the loop and picks the matching absolute path.
        int counter = -1;
        for ( String name : m_allFileNames )
        {
            counter++;
            if ( ValueManager.checkIfStringContainsTokenizedSearchString(name, searchName) )
            {
                GridItem gi = new GridItem ( m_allFileAbsoluteNames.get(counter) );
                m_grid.getItems().add( gi );
            }
        }
        Collections.sort( m_grid.getItems() );
    }
    
    public String getSearchFieldFocus()
    {
        return m_searchFieldFocus;
    }

    public void setSearchFieldFocus(String value)
    {
        m_searchFieldFocus = value;
    }

    public String getSearchText ()
    {
        return m_searchText;
    }
    
    public void setSearchText ( String value )
    {
        m_searchText = value;
    }
    
    public FIXGRIDListBinding<GridItem> getGrid ()
    {
        return m_grid;
    }

    private void initAllFileNames ( File directory )
    {
        File[] subs = directory.listFiles();
        // directory does not exist or cannot be read
        if ( subs == null )
            return;
        for ( File sub : subs )
        {
            if ( ! sub.isDirectory() )
            {
                // The same lower-cased name is what the extension filter and the search see.
                String subText = ValueManager.toLowerCaseId(sub.getName());
                if ( checkIfFiltMatchesExtensions ( subText ) )
                {
                    m_allFileNames.add ( subText );
                    m_allFileAbsoluteNames.add(sub.getAbsolutePath());
                }
            }
            else
                initAllFileNames ( sub );
        }
    }
    
    // An extension matches when the lower-cased file name ends with it, so an extension with
    // capital letters such as .JSP never matches; a null or empty array accepts every file.
    protected boolean checkIfFiltMatchesExtensions ( String fileName )
    {
        if ( m_extensions == null )
            return true;
        if ( m_extensions.length == 0 )
            return true;
        for ( String extension : m_extensions )
        {
            if ( fileName.endsWith(extension) )
                return true;
        }
        return false;
    }
}
