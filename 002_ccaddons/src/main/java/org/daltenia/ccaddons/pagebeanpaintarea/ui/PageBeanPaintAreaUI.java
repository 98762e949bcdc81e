/*
 * Builds a paint area of nested page beans from a configuration read by id, placing one pane per
 * contained instance and filling it with a page bean created by reflection from that instance's
 * configured class name. The constructors run init (read the config), then
 * initPageBeanPaintAreaConfiguration (store context and parameters, render), then
 * refreshPageBeanPaintAreaContent (refresh the children). A child's position in m_instances is the
 * shared key: it appears in each pane's page bean binding, the edit overlay's drag payload and
 * reference, and the index into m_instanceBorders. In edit mode, overlays send drops and clicks to
 * the listener. Child parameter values get ${id} placeholders filled from this area's own
 * parameters.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.ui;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pagebeanpaintarea.IPageBeanPaintAreaConfigurable;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaInstance;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParamValue;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAPANEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

@CCGenClass(expressionBase="#{d.PageBeanPaintAreaUI}")
public class PageBeanPaintAreaUI extends WorkpageDispatchedPageBean implements IPageBeanPaintAreaConfigurable, Serializable
{
	//
	//
	// listener interface
	//
	//
	public static interface IListener
	{		
		/**
		 * Receives drop events from the area, but only while in edit mode and with a listener set.
		 */
		public void reactOnScrollPaneAction(BaseActionEventDrop ae);
		/**
		 * Gets the index decoded from the clicked overlay's reference, or -1 if it cannot be
		 * decoded.
		 */
		public void reactOnInstanceEdit(int instanceIndex);

	}
		
	//
	//
	// member variables
	//
	//
	IListener m_listener;
	
	/**
	 * Passed unchanged to every child's initPageBeanPaintAreaConfiguration.
	 */
	Object m_context;
	
	PageBeanPaintAreaConfig m_config; 
	
	DYNAMICCONTENTBinding m_content = new DYNAMICCONTENTBinding();
	
	/**
	 * Index-aligned with m_instanceBorders and with the counter used in renderContent's binding
	 * expressions.
	 */
	List<IPageBeanPaintAreaConfigurable> m_instances = new ArrayList<>();	
	List<String> m_instanceBorders = new ArrayList<>();
	
	/**
	 * Parameters keyed by id; a later parameter with the same id replaces an earlier one.
	 */
	Map<String,PageBeanPaintAreaParamValue> m_params = new HashMap<>();
	boolean m_editMode = false;
	/**
	 * Indices into m_instances of the selected children; when null, updateBorders marks none as
	 * selected.
	 */
	Set<Integer> m_selectedInstanceIds;
	
	//
	//
	// constructors
	//
	//
	public PageBeanPaintAreaUI (IWorkpageDispatcher workpageDispatcher) 
	{
		super(workpageDispatcher);
	}

	/**
	 * Order matters: m_config must be set by init before initPageBeanPaintAreaConfiguration,
	 * because rendering iterates m_config's contained instances.
	 */
	PageBeanPaintAreaUI (IWorkpageDispatcher workpageDispatcher, String configId, List<PageBeanPaintAreaParamValue> params, Object context, boolean editMode, IListener listener, Set<Integer> selectedInstanceIds) 
	{
		super(workpageDispatcher);
		m_editMode = editMode;
		m_listener = listener;
		m_selectedInstanceIds=selectedInstanceIds;
		
		// A null parameter list is treated as empty, so the loop in
		// initPageBeanPaintAreaConfiguration can run.
		if (params==null)
			params = new ArrayList<>();
		
		init(configId);
		initPageBeanPaintAreaConfiguration(context, params);
		refreshPageBeanPaintAreaContent();
		
	}
	
	/**
	 * Leaves edit mode off and the listener null, so both web methods return at once for areas
	 * built this way.
	 */
	public PageBeanPaintAreaUI (IWorkpageDispatcher workpageDispatcher, String configId, List<PageBeanPaintAreaParamValue> params, Object context) 
	{
		super(workpageDispatcher);
		
		if (params==null)
			params = new ArrayList<>();
		
		init(configId);
		initPageBeanPaintAreaConfiguration(context, params);
		refreshPageBeanPaintAreaContent();
		
	}
	
	//
	//
	// getters
	//
	//
	public String getPageName ()
	{
		return "/ccaddons/pagebeanpaintarea.jsp";
	}
	
	public String getRootExpressionUsedInPage ()
	{
		return "#{d.PageBeanPaintAreaUI}";
	}
	
	public DYNAMICCONTENTBinding getContent ()
	{
		return m_content;
	}
	
	public List<IPageBeanPaintAreaConfigurable> getInstances ()
	{
		return m_instances;
	}
	public List<String> getInstanceBorders ()
	{
		return m_instanceBorders;
	}
	
	public String getBgpaint ()
	{
		return m_config.getBgpaint();
	}
	
	//
	// control
	// 
	public String getDropReceive ()
	{
		// Drop types are accepted only in edit mode; returning null accepts no drops.
		if (m_editMode)
			return "ccpagebeanpaintareanewcomponent;ccpagebeanpaintareacomponent";
		return null;
	}
	
	//
	//
	// business methods
	// 
	//
	public void init (String configId)
	{
		PageBeanPaintAreaConfig config = PageBeanPaintAreaManager.readConfig(configId);
		init (config);
	}
	
	public void init (PageBeanPaintAreaConfig config)
	{
		m_config = config;
	}
	
	//
	//
	// implementation IPageBeanPaintAreaConfigurable
	//
	//
	public void initPageBeanPaintAreaConfiguration (Object context, List<PageBeanPaintAreaParamValue> params)
	{
		// Rendering replaces m_instances, so any children created by an earlier call are
		// discarded.
		m_context = context;
		
		for (PageBeanPaintAreaParamValue param: params)
		{
			m_params.put (param.getId(), param);
		}
		
		renderContent();
	}

	public void refreshPageBeanPaintAreaContent ()
	{
		// A child that throws is skipped, so the remaining children are still refreshed.
		for (IPageBeanPaintAreaConfigurable instance: m_instances)
		{
			try
			{
				instance.refreshPageBeanPaintAreaContent();
			}
			catch (Throwable e)
			{
				// do nothing
			}
		}
	}
	
	//
	//
	// web methods
	//
	//
	
	public void onScrollpaneAction (ActionEvent event)
	{
		if (! m_editMode)
			return;
		if (m_listener==null)
			return;
		
        if (event instanceof BaseActionEventDrop)
        {
    		m_listener.reactOnScrollPaneAction ((BaseActionEventDrop) event );
        }
	}

	public void onEditIconAction (ActionEvent event)
	{
		if (! m_editMode)
			return;
		if (m_listener==null)
			return;
		
        if (event instanceof BaseActionEventInvoke)
        {
        	// The source reference is the counter set on the overlay during rendering.
        	String id = ((BaseActionEventInvoke) event).getSourceReference();
        	int index = ValueManager.decodeInt(id, -1);
        	m_listener.reactOnInstanceEdit(index);
        	// Selection becomes exactly the clicked index; this relies on a selection set having
        	// been passed to the edit constructor.
        	m_selectedInstanceIds.clear();
        	m_selectedInstanceIds.add(index);
        	updateBorders();
        }
	}

	
	//
	//
	// implementation based on UI Paint
	//
	//
	
	private void renderContent ()
	{
		List<ROWDYNAMICCONTENTBinding.ComponentNode> nodeList = new ArrayList<>();

		// Counts contained instances, so it equals each child's index in m_instances.
		int counter = 0;
		// Cleared so that rendering again does not append to the old children.
		m_instances.clear();
		for (PageBeanPaintAreaInstance instance: m_config.getContainedInstances())
		{
			// Used only for the width and height fallbacks below.
			PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instance.getConfigId());

			// prepare node for instance rendering
			PAINTAREAPANEITEMNode pane = new PAINTAREAPANEITEMNode();
			nodeList.add(pane);
			String x = instance.getX();
			String y = instance.getY();
			String width = instance.getWidth();
			String height = instance.getHeight();
			String z = instance.getZ();
			if (m_editMode)
			{
			}
			// fall back to the instance's config size and a default z order
			if (width==null)
				width = instanceConfig.getWidth();
			if (height==null)
				height = instanceConfig.getHeight();
			if (z==null)
				z="100";
			pane.setBounds(x+";"+y+";"+width+";"+height);
			// Bounds are the CSV of x, y, width, height and z.
			pane.setBounds (ValueManager.encodeCSV(new String[] {x, y, width, height, z}));
			if (instance.getBgpaint()!=null)
				pane.setBgpaint(instance.getBgpaint());
			
			ROWPAGEBEANINCLUDENode beanInclude = new ROWPAGEBEANINCLUDENode();
			pane.addSubNode(beanInclude);
			// The binding indexes getInstances, so the bean for this pane must end up at position
			// counter, which the add below guarantees.
			beanInclude.setPagebeanbinding("#{d.PageBeanPaintAreaUI.instances["+counter+"]}");

			// in edit mode, add functional layer over the pane item for scrolling and selecting
			if (m_editMode)
			{
				PAINTAREAITEMNode pitem = new PAINTAREAITEMNode();
				nodeList.add(pitem);
				// Lifts the overlay above its pane: z "100" gives 10100, and a z that cannot be
				// decoded falls back to 100, also giving 10100.
				int zEdit = ValueManager.decodeInt(z,100)+10000;
				pitem.setBounds(ValueManager.encodeCSV(new String[] {x, y, width, height, ""+zEdit}));
				pitem.setBgpaint("border(0,0,100%,100%,#00000040,5)");
				// The drag payload carries the child's index, so a later drop can identify which
				// child was dragged.
				pitem.setDragsend("ccpagebeanpaintareacomponent:"+counter);
				
				pitem.setInvokeevent ("click");
				pitem.setReference (""+counter);
				// Binds to the entry that updateBorders writes for this index.
				pitem.setBorder("#{d.PageBeanPaintAreaUI.instanceBorders["+counter+"]}");
				pitem.setActionListener("#{d.PageBeanPaintAreaUI.onEditIconAction}");
				pitem.setMovetofrontonmouseover(false);
			}

			// take over instance
			IPageBeanPaintAreaConfigurable beanInstance = createPageBeanPaintAreaConfigurable (instance);
			// The child is fully initialized before it is added, so the list never holds an
			// unconfigured bean.
			initPageBeanPaintAreaConfigurableInstance(instance, beanInstance);
			m_instances.add(beanInstance);
			
			counter++;
		}
		
		// Nodes are ordered pane and then overlay per instance, with overlays only in edit mode.
		m_content.setContentNodes(nodeList);
		
		// Rebuilt so there is one border per new child.
		updateBorders();

	}
	
	private IPageBeanPaintAreaConfigurable createPageBeanPaintAreaConfigurable (PageBeanPaintAreaInstance instance)
	{
		try
		{
			
			String instanceConfigId = instance.getConfigId();
			PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instanceConfigId);

			String instanceClassname = instanceConfig.getPageBeanClassname();
			// The class must have a public constructor taking an IWorkpageDispatcher; any failure
			// is rethrown as Error and aborts the whole rendering.
			Class instanceClass = Class.forName(instanceClassname, true, HotDeployManager.currentClassLoader());
			Constructor instanceConstructor = instanceClass.getConstructor(IWorkpageDispatcher.class);
			IPageBeanPaintAreaConfigurable result = (IPageBeanPaintAreaConfigurable) instanceConstructor.newInstance( getOwningDispatcher() );
			return result;
		}
		catch (Throwable t)
		{
			throw new Error (t);
		}
	}
	
	private void initPageBeanPaintAreaConfigurableInstance (PageBeanPaintAreaInstance instance, IPageBeanPaintAreaConfigurable beanInstance)
	{
		try
		{
			// prepare params
			List<PageBeanPaintAreaParamValue> newParams = new ArrayList<>();
			// Builds fresh parameter objects, so substituted values are not written back into the
			// instance's configuration.
			for (PageBeanPaintAreaParamValue paramValue: instance.getParamValues())
			{
				PageBeanPaintAreaParamValue newParamValue = new PageBeanPaintAreaParamValue();
				newParamValue.setId(paramValue.getId());
				newParamValue.setValue(replaceVariables(paramValue.getValue()));
				newParams.add(newParamValue);
			}
			
			// A nested area only receives the dispatcher from its reflective constructor, so it
			// needs its config before initPageBeanPaintAreaConfiguration renders from it.
			if (beanInstance instanceof PageBeanPaintAreaUI)
			{
				((PageBeanPaintAreaUI)(beanInstance)).init(instance.getConfigId());
			}
			beanInstance.initPageBeanPaintAreaConfiguration(m_context, newParams);
			
		}
		catch (Throwable t)
		{

			throw new Error (t);
		}
	}
	
	private String replaceVariables (String instanceValue)
	{
		if (instanceValue==null)
			return null;
		// Values without a placeholder are returned unchanged, without scanning the parameters.
		if (instanceValue.indexOf("${")<0)
			return instanceValue;
		
		// For example, own parameter "name" = "A" turns "x${name}" into "xA"; placeholders with no
		// matching own parameter, or one whose value is null, stay as written.
		for (PageBeanPaintAreaParamValue ownValue: m_params.values())
		{
			String replaceString = "${"+ownValue.getId()+"}";
			String replaceValue = ownValue.getValue();
			if (replaceValue!=null)
			{
				instanceValue = instanceValue.replace(replaceString, replaceValue);
			}
		}
		
		return instanceValue;
	}
	
	private void updateBorders ()
	{
		m_instanceBorders.clear();
		
		for (int i=0; i<m_instances.size(); i++)
		{
			
			// One entry is added per child, and the selected indices get the selection value.
			if (m_selectedInstanceIds!=null && m_selectedInstanceIds.contains(i))
			{
				m_instanceBorders.add("#400000");
			}
			else
			{
				m_instanceBorders.add("#00000000");
			}
		}
	}
}
