/*
 * Edits one paint-area configuration and shows a live preview of it. init loads the config by id,
 * fills the components grid with every other config id, and copies the config's parameter ids into
 * an array of at least 10 editable slots. Dropping a components row on the preview adds a new
 * contained instance at the drop point, and dragging an existing instance moves it on a 10 pixel
 * grid. Choosing an instance fills the params grid with its parameter values. Each change ends in
 * refreshPreview, which rebuilds the parameter list from the id array, saves the config and builds
 * a new preview with the current instance marked.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.ui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaInstance;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParam;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParamValue;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

/**
 * Editor for pagebeanpaintarea configuration
 */
@CCGenClass(expressionBase="#{d.PageBeanPaintAreaEditorUI}")
public class PageBeanPaintAreaEditorUI extends WorkpageDispatchedPageBean implements Serializable
{

	/**
	 * Item in the components list, where all components of the system are available for
	 * contained instances
	 */
	public class ComponentsItem extends FIXGRIDItem  implements Serializable
	{
		/**
		 * The config id this row offers for placing into the edited config.
		 */
		String i_configId;
		
		public ComponentsItem(String configId)
		{
			i_configId = configId;
		}

		/**
		 * The listener strips exactly this prefix to get the id back, so the two strings must
		 * match. For example, id "abc" gives "ccpagebeanpaintareanewcomponent:abc".
		 */
		public String getDragsend() {
			return "ccpagebeanpaintareanewcomponent:"+i_configId;
		}

		public String getText() {
			return i_configId;
		}
	}
	
	/**
	 * Item in the parameters list, where all parameters of a selected instance are
	 * available for editing
	 */
	public class ParamsItem extends FIXGRIDItem implements Serializable
	{
		/**
		 * Holds the live value object of the current instance, so setValue writes straight into
		 * the config that the next refresh saves.
		 */
		PageBeanPaintAreaParamValue i_paramValue;

		public ParamsItem(PageBeanPaintAreaParamValue paramValue) {
			i_paramValue = paramValue;
		}

		public String getValue() {
			return i_paramValue.getValue();
		}

		public void setValue(String value) {
			i_paramValue.setValue(value);
		}

		public String getId() {
			return i_paramValue.getId();
		}

	}

	//==========================================================
	// listener 
	//==========================================================
	class MyPageBeanPaintAreaUIListener implements PageBeanPaintAreaUI.IListener
	{
	
		/**
		 * Drag info that starts with neither prefix is ignored.
		 */
		@Override
		public void reactOnScrollPaneAction(BaseActionEventDrop event) {
			
			// position of created item is identified by the drop action
			if (event.getDragInfo().startsWith("ccpagebeanpaintareanewcomponent:"))
			{
				String newConfigId = event.getDragInfo().substring("ccpagebeanpaintareanewcomponent:".length());
				// New components keep the exact drop point, while moved instances are snapped
				// below.
				int x = event.getPixelX()+event.getDeltaX();
				int y = event.getPixelY()+event.getDeltaY();
				createNewComponent(newConfigId, x, y);
			}
			
			// position of exisiting item is identified by the new drop position
			if (event.getDragInfo().startsWith("ccpagebeanpaintareacomponent:"))
			{
				String indexStr = event.getDragInfo().substring("ccpagebeanpaintareacomponent:".length());
				int index = ValueManager.decodeInt(indexStr, -1);
				// rounded to a 10 pixel grid
				int x = ((event.getPixelX()+event.getDeltaX()+5)/10)*10;
				int y = ((event.getPixelY()+event.getDeltaY()+5)/10)*10;
				// The decoded number is used as a position in the contained instances list.
				PageBeanPaintAreaInstance instance = i_config.getContainedInstances().get(index);
				// Coordinates are stored as strings.
				instance.setX(""+x);
				instance.setY(""+y);
				// Refreshing also saves the moved position.
				refreshPreview();
			}
		}
		
		@Override
		public void reactOnInstanceEdit(int index) {
			editInstance(index);
		}
	}


	//==========================================================
	// attributes 
	//==========================================================
	String i_configId;
	
	/**
	 * Loaded in init, changed in place by the editor and written back by refreshPreview.
	 */
	PageBeanPaintAreaConfig i_config;
		
	/**
	 * Replaced with a new object on every refresh.
	 */
	PageBeanPaintAreaUI i_preview;
	
	FIXGRIDListBinding<ComponentsItem> i_components = new FIXGRIDListBinding<ComponentsItem>();
	
	FIXGRIDListBinding<ParamsItem> i_params = new FIXGRIDListBinding<ParamsItem>();
	
    /**
     * Passed unchanged to every preview that is built.
     */
    Object i_context;
    
    MyPageBeanPaintAreaUIListener i_listener = new MyPageBeanPaintAreaUIListener();
    
    /**
     * The instance whose values fill the params grid; null means none is chosen, which
     * getInstanceAvailable reports.
     */
    PageBeanPaintAreaInstance i_currentInstance; 
    
    /**
     * Has room for at least 10 parameter ids. Null or empty slots are skipped when the parameters are
     * rebuilt.
     */
    String[] i_configOwnParamIds = new String[10];
	
	//==========================================================
	// constructor
	//==========================================================
	public PageBeanPaintAreaEditorUI(IWorkpageDispatcher workpageDispatcher)
	{
	    super (workpageDispatcher);
	    // Opens config "test1" with a fixed map of status and text entries as the context.
	    Map<String,Object> context = new HashMap<String,Object>();
	    context.put("4710.status", 0);
	    context.put("4711.status", 2);
	    context.put("4712.status", 1);
	    context.put("4710.text", "Super Maschine");
	    context.put("4711.text", "Phantastische Maschine");
	    context.put("4712.text", "Drecksmaschine");
	    init("test1", context);
	}
	
	public PageBeanPaintAreaEditorUI(IWorkpageDispatcher workpageDispatcher, String id, Object context)
	{
	    super (workpageDispatcher);
	    init(id, context);
	}
	
	
	//==========================================================
	// access 
	//==========================================================
	public String getPageName() {
		return "/ccaddons/pagebeanpaintareaeditor.jsp";
	}
	
	public String getRootExpressionUsedInPage() {
		return "#{d.PageBeanPaintAreaEditorUI}";
	}
	
	public String getConfigId() {
		return i_configId;
	}

	public PageBeanPaintAreaConfig getConfig() {
		return i_config;
	}

	public PageBeanPaintAreaUI getPreview() {
		return i_preview;
	}

	public FIXGRIDListBinding<ComponentsItem> getComponents() {
		return i_components;
	}

	public FIXGRIDListBinding<ParamsItem> getParams() {
		return i_params;
	}
	
	public boolean getInstanceAvailable()
	{
		if (i_currentInstance == null)
		{
			return false;
		}
		return true;
	}
	
	public String getConfigBgpaint()
	{
		return i_config.getBgpaint();
	}
	
	/**
	 * Writes straight into the config; the change is saved on the next refresh.
	 */
	public void setConfigBgpaint(String value)
	{
		i_config.setBgpaint(value);
	}
	
	/**
	 * Returns the array itself so the page can fill its slots; changes reach the config only in
	 * refreshPreview.
	 */
	public String[] getConfigOwnParamIds() {
		return i_configOwnParamIds;
	}

	public PageBeanPaintAreaInstance getCurrentInstance() {
		return i_currentInstance;
	}

	//==========================================================
	// implementation 
	//==========================================================
	public void init(String configId, Object context)
	{
		i_configId = configId;
		i_config = PageBeanPaintAreaManager.readConfig(i_configId);
	    i_context = context;
	    // Cleared before refilling so a repeated init does not add duplicate rows.
	    i_components.getItems().clear();
	    i_currentInstance = null;
		List<String> components = PageBeanPaintAreaManager.getConfigs();
		for(String component : components)
		{
			if (component.equals(i_configId)) continue; // drop recursive preview
			i_components.getItems().add(new ComponentsItem(component));
		}
		
		// Example: 3 parameters give 10 slots with 7 empty; 12 parameters give 12 slots and no
		// spare one.
		i_configOwnParamIds = new String[Math.max(10, i_config.getParameters().size())];
		int counter=0;
		for (PageBeanPaintAreaParam param : i_config.getParameters())
		{
			i_configOwnParamIds[counter] = param.getId();
			counter++;
		}
		
	    // Also saves the config once, in its rebuilt form.
	    refreshPreview();
	}

    public void onRemoveCurrentInstance(ActionEvent event)
    {
    	i_config.getContainedInstances().remove(i_currentInstance);
    	// Clears the selection, so the new preview marks no instance.
    	i_currentInstance = null;
    	refreshPreview();
    }

    public void onRefreshPreview(ActionEvent event)
    {
    	refreshPreview();
    }
	
	private void refreshPreview()
	{
	    try
	    {
	    	// save the config data
			Map<String,PageBeanPaintAreaParam> oldParams = new HashMap<String,PageBeanPaintAreaParam>();
			// Indexing by id lets a parameter that keeps its id keep its object and settings; ids
			// no longer in the array are dropped.
			for (PageBeanPaintAreaParam oldParam : i_config.getParameters())
			{
				oldParams.put(oldParam.getId(), oldParam);
			}
			i_config.getParameters().clear();
	    	// The list follows the array's order, and empty or null slots are skipped.
	    	for (String paramId : i_configOwnParamIds)
	    	{
	    		if (paramId != null && paramId.length() > 0)
	    		{
			    	PageBeanPaintAreaParam param = oldParams.get(paramId);
			    	if (param == null)
			    	{
			    		param = new PageBeanPaintAreaParam();
			    		param.setId(paramId);
			    	}
			    	i_config.getParameters().add(param);
	    		}
	    	}
	    	// The preview gets only the config id, not i_config, so the config is saved before the
	    	// preview is built.
	    	PageBeanPaintAreaManager.saveConfig(i_configId, i_config);
	    	
	    	// compute the selected item
	    	Set<Integer> selectedInstanceIds = new HashSet<Integer>();
	    	if (i_currentInstance != null)
	    	{
		    	// Found by indexOf, so the marked index follows the instance's current position in
		    	// the list.
		    	int currentInstanceIndex = i_config.getContainedInstances().indexOf(i_currentInstance);
		    	selectedInstanceIds.add(currentInstanceIndex);
	    	}
	    	
	        // The listener sends drops and instance edits in the preview back to this editor.
	        i_preview = new PageBeanPaintAreaUI(getOwningDispatcher(), i_configId, null, i_context, true, i_listener, selectedInstanceIds);
	    }
	    catch (Throwable t)
	    {
	        // Any failure, including the save, goes to the status bar and the log; i_preview then
	        // keeps its previous value.
	        Statusbar.outputError( t.toString() );
	        CLog.L.log(CLog.LL_ERR, "", t );
	    }
	}
	
	private void createNewComponent (String newConfigId, int x, int y)
	{
	    try
	    {
	    	PageBeanPaintAreaInstance instance = new PageBeanPaintAreaInstance();
	    	instance.setConfigId(newConfigId);
	    	instance.setX(""+x);
	    	instance.setY(""+y);
	    	// The instance is appended, so it gets the last index in the list.
	    	i_config.getContainedInstances().add(instance);
	    	
	    	// Choosing the instance before the refresh makes the preview mark it.
	    	editInstance(instance);
	    	
	        refreshPreview();
	    }
	    catch (Throwable t)
	    {
	        Statusbar.outputError( t.toString() );
	        CLog.L.log(CLog.LL_ERR, "", t );
	    }
	}
	
	private void editInstance(int index)
	{
		PageBeanPaintAreaInstance instance = i_config.getContainedInstances().get(index);
		// The index is a position in the contained instances list.
		editInstance(instance);
	}

	private void editInstance(PageBeanPaintAreaInstance instance)
	{
		i_currentInstance = instance;
		
		// make sure that ALL parameters are set - if not then add the missing entries
		ensureAllParametersAreAvailable(instance);
		
		// now create the values rows based on the param values
		i_params.getItems().clear();
		// One row for each value, including the empty ones just added.
		for (PageBeanPaintAreaParamValue paramValue : instance.getParamValues())
		{
			i_params.getItems().add(new ParamsItem(paramValue));
		}
	}
	
	private void ensureAllParametersAreAvailable(PageBeanPaintAreaInstance instance)
	{
    	// Reads the config of the placed component, not the config being edited, because that is
    	// where the instance's parameters are declared.
    	PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instance.getConfigId());
    	Set<String> ids = new HashSet<String>();
    	for (PageBeanPaintAreaParam param : instanceConfig.getParameters())
    	{
    		ids.add(param.getId());
    	}
    	// Ids that already have a value are removed; each id left over gets a new value with no
    	// value set. Existing values are never removed, even when their id is not declared.
    	for (PageBeanPaintAreaParamValue paramValue : instance.getParamValues())
    	{
    		ids.remove(paramValue.getId());
    	}
    	for (String id : ids)
    	{
    		PageBeanPaintAreaParamValue paramValue = new PageBeanPaintAreaParamValue();
    		paramValue.setId(id);
    		instance.getParamValues().add(paramValue);
    	}
	}
	
}
