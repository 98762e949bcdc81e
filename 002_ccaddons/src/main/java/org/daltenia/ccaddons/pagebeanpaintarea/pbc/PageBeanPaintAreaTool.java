/*
 * Lists every stored paint area config id in a grid and opens an editor bean for the row the user
 * executes. Both constructors fill the grid from PageBeanPaintAreaManager.getConfigs(). Executing
 * a row calls editId, which replaces m_editorBean and passes m_context to the new editor.
 * onCreateLayout checks m_newLayoutId, and createLayout rejects duplicates, saves an empty config,
 * opens the editor and appends a row.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.pbc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.workplace.IWorkpageDispatcher;

@CCGenClass (expressionBase="#{d.PageBeanPaintAreaTool}")
public class PageBeanPaintAreaTool extends PageBeanComponent implements Serializable
{
    // Passed on to every editor this tool creates.
    IWorkpageDispatcher m_owningDispatcher;
    
    // One grid row per config id; executing the row opens the editor for its id through the
    // enclosing tool.
    public class GridItem extends FIXGRIDItem implements Serializable 
    {
        String i_id;
        public GridItem (String id)
        {
            i_id = id;
        }
        public String getId()
        {
            return i_id;
        }
        @Override
        public void onRowExecute() 
        {
            editId (i_id);
        }
    }
    
    // Rows follow the order of getConfigs(), and ids created here are appended at the end.
    FIXGRIDListBinding <GridItem> m_grid = new FIXGRIDListBinding<GridItem>();

    // Handed unchanged to each editor; it is either the sample map built below or the caller's
    // object.
    Object m_context;
    
    public PageBeanPaintAreaTool (IWorkpageDispatcher workpageDispatcher)
    {
        m_owningDispatcher = workpageDispatcher;
        List<String> ids = PageBeanPaintAreaManager.getConfigs();
        for (String id: ids)
        {
            m_grid.getItems().add(new GridItem (id));
        }
        // Sample values keyed as "<id>.<property>" for three ids, each with status, text, beschr
        // and imageref entries.
        Map contextMap = new HashMap();
        contextMap.put ("4710.status", 0);
        contextMap.put ("4711.status", 2);
        contextMap.put ("4712.status", 1);
        contextMap.put ("4710.text", "Super Maschine");
        contextMap.put ("4711.text", "Phantastische Maschine");
        contextMap.put ("4712.text", "Drecksmaschine");
        contextMap.put ("4710.beschr", "AAA Super Maschine");
        contextMap.put ("4711.beschr", "AAA Phantastische Maschine");
        contextMap.put ("4712.beschr", "AAA Drecksmaschine");
        contextMap.put ("4710.imageref", "/ccaddons/images/edit.png");
        contextMap.put ("4711.imageref", "/ccaddons/images/filter.png");
        contextMap.put ("4712.imageref", "/ccaddons/images/next.png");

        m_context = contextMap;
    }
    
    public PageBeanPaintAreaTool (IWorkpageDispatcher workpageDispatcher, Object context)
    {
        m_owningDispatcher = workpageDispatcher;
        List<String> ids = PageBeanPaintAreaManager.getConfigs();
        for (String id: ids)
        {
            m_grid.getItems().add(new GridItem (id));
        }
        m_context = context;
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.PageBeanPaintAreaTool}";
    }
    
    // Bound to the page input and read only by onCreateLayout.
    String m_newLayoutId;
    
    public String getNewLayoutId()
    {
        return m_newLayoutId;
    }
    
    public void setNewLayoutId (String value)
    {
        m_newLayoutId = value;
    }
    
    // Null until a row is executed or a layout is created, and each later call replaces the
    // previous editor.
    PageBeanPaintAreaEditor m_editorBean;
    
    public PageBeanPaintAreaEditor getEditorBean()
    {
        return m_editorBean;
    }
    
    public FIXGRIDListBinding <GridItem> getGrid()
    {
        return m_grid;
    }
    
    public void onCreateLayout (ActionEvent event)
    {
        // Null, empty and whitespace-only input such as "  " is rejected, but an accepted value is
        // passed on untrimmed, so " a" becomes the id " a".
        if (m_newLayoutId == null || m_newLayoutId.trim().length() == 0)
            Statusbar.outputError("No id specified");
        else
            createLayout (m_newLayoutId);
    }
    
    private void editId (String id)
    {
        m_editorBean = new PageBeanPaintAreaEditor (m_owningDispatcher, id, m_context);
    }

    // Saves an empty config under the id before opening the editor, so the editor has a config to
    // read. An id that already exists among the stored configs is rejected with a status bar error
    // and nothing is saved.
    private void createLayout (String id)
    {
        if (PageBeanPaintAreaManager.getConfigs().contains(id))
        {
            Statusbar.outputError("Id already exists");
            return;
        }
        PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
        config.setPageBeanClassname(PageBeanPaintArea.class.getName());
        
        PageBeanPaintAreaManager.saveConfig(id, config);
        
        editId (id);
        
        // The row is appended directly after saving, so the grid stays in line with the stored ids
        // without reading them again.
        m_grid.getItems().add(new GridItem (id));
        
    }
    
    
}
