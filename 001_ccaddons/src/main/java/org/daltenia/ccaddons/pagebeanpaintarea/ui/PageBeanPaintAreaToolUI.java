/*
 * Lists every paint-area config id in a grid and opens an editor for one of them. Running a row,
 * or creating a layout, replaces i_editorBean with a new PageBeanPaintAreaEditorUI for that id,
 * and every editor shares the tool's context. Creating a layout checks the id against the grid
 * rows, saves an empty config whose page bean class is PageBeanPaintAreaUI, opens it in the editor
 * and then adds a row.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.ui;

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
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

/**
 * Tool for management of editor instances
 */
@CCGenClass(expressionBase="#{d.PageBeanPaintAreaToolUI}")
public class PageBeanPaintAreaToolUI extends WorkpageDispatchedPageBean implements Serializable
{
	
	
	/**
	 * item in the grid of the tool
	 */
	public class GridItem extends FIXGRIDItem implements Serializable
	{
		/**
		 * The config id this row stands for.
		 */
		String i_id;
		
		public GridItem(String id) {
			i_id = id;
		}

		public String getId() {
			return i_id;
		}
		
		/**
		 * Running a row opens the editor for this row's id.
		 */
		public void onRowExecute() {
			editId(i_id);
		}
	}

	//==========================================================
	// attributes 
	//==========================================================
	FIXGRIDListBinding<GridItem> i_grid = new FIXGRIDListBinding<GridItem>();
	
	Object i_context;
	
	PageBeanPaintAreaEditorUI i_editorBean; 
	
	String i_newLayoutId;
	
	
	//==========================================================
	// constructor
	//==========================================================
    public PageBeanPaintAreaToolUI(IWorkpageDispatcher workpageDispatcher)
    {
        super (workpageDispatcher);
		// The grid is filled once here; after that, only layouts created by this tool are added.
		List<String> ids = PageBeanPaintAreaManager.getConfigs();
		for (String id : ids)
		{
			i_grid.getItems().add(new GridItem(id));
		}
		// create test context
	    Map<String,Object> context = new HashMap<String,Object>();
	    context.put("4710.status", 0);
	    context.put("4711.status", 2);
	    context.put("4712.status", 1);
	    context.put("4710.text", "Super Maschine");
	    context.put("4711.text", "Phantastische Maschine");
	    context.put("4712.text", "Drecksmaschine");
	    context.put("4710.beschr", "AAA Super Maschine");
	    context.put("4711.beschr", "AAA Phantastische Maschine");
	    context.put("4712.beschr", "AAA Drecksmaschine");
	    context.put("4710.imageref", "/ccaddons/images/edit.png");
	    context.put("4711.imageref", "/ccaddons/images/filter.png");
	    context.put("4712.imageref", "/ccaddons/images/next.png");
	    i_context = context;
    }
    
    public PageBeanPaintAreaToolUI(IWorkpageDispatcher workpageDispatcher, Object context)
    {
        super (workpageDispatcher);
		List<String> ids = PageBeanPaintAreaManager.getConfigs();
		for (String id : ids)
		{
			i_grid.getItems().add(new GridItem(id));
		}
	    // Stored as given and passed to each editor.
	    i_context = context;
    }
    
    //==========================================================
  	// access 
  	//==========================================================
  	public String getPageName() {
  		return "/ccaddons/pagebeanpaintareatool.jsp";
  	}
  	
  	public String getRootExpressionUsedInPage() {
  		return "#{d.PageBeanPaintAreaToolUI}";
  	}
  	
    public String getNewLayoutId() {
		return i_newLayoutId;
	}

	public void setNewLayoutId(String value) {
		i_newLayoutId = value;
	}
	
	public PageBeanPaintAreaEditorUI getEditorBean()
	{
		return i_editorBean;
	}

	public FIXGRIDListBinding<GridItem> getGrid() {
		return i_grid;
	}
    
    public void onCreateLayout(ActionEvent  event)
    {
    	// Trimming is used only for the check; the untrimmed value is passed on, so " a " creates
    	// layout " a ".
    	if (i_newLayoutId != null && i_newLayoutId.trim().length()!=0)
    	{
    		createLayout(i_newLayoutId);
    	}
    	else
    	{
    		Statusbar.outputError("No id specified");
    	}
    }
    
    //==========================================================
  	// implementation 
  	//==========================================================
    private void editId (String id)
    {
    	// Replaces the previous editor; the new editor's init reads the config and saves it once.
    	i_editorBean = new PageBeanPaintAreaEditorUI(getOwningDispatcher(), id, i_context);
    }
    
    private void createLayout (String id)
    {
    	// Ids are compared exactly against the grid rows, not against the stored configs.
    	for (GridItem item : i_grid.getItems())
    	{
    		if (item.getId().equals(id))
    		{
    			Statusbar.outputError("Layout already exists");
    			return;
    		}
    	}
    	// save dummy content
    	PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig();
    	// The new config has only this class name set.
    	config.setPageBeanClassname(PageBeanPaintAreaUI.class.getName());
    	// Saved before the editor opens, because the editor's init reads the config by id.
    	PageBeanPaintAreaManager.saveConfig(id, config);
    	
    	// start editor
    	editId(id);
    	
    	// add to list of grid items
    	i_grid.getItems().add(new GridItem(id));
    }
}
