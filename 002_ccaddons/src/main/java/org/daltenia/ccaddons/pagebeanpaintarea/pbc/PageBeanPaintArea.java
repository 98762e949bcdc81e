/*
 * Renders a stored paint area configuration as a set of positioned panes, each including a nested
 * page bean. For every contained instance, renderContent builds a pane node whose include binds to
 * "instances[n]". It then creates that bean by reflection, passes it the shared context, and
 * passes parameter values whose "${id}" placeholders are filled from this area's own parameters.
 * m_config must be set through init before initPageBeanPaintAreaConfiguration renders anything. In
 * edit mode, each pane also gets an overlay item; drops and clicks on it are forwarded to an
 * IListener, and the selected indices drive m_instanceBorders. m_instances and m_instanceBorders
 * are indexed in step with the configuration's contained instances.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.pbc;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pagebeanpaintarea.IPageBeanPaintAreaConfigurable;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaInstance;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParamValue;
import org.daltenia.ccaddons.pagebeanpaintarea.ui.PageBeanPaintAreaUI;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAPANEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;

@CCGenClass(expressionBase = "#{d.PageBeanPaintArea}")
public class PageBeanPaintArea extends PageBeanComponent implements IPageBeanPaintAreaConfigurable, Serializable
{
	/**
	 * Passed to the constructor of every nested bean that renderContent creates.
	 */
	IWorkpageDispatcher m_owningDispatcher;

	/**
	 * Only called in edit mode; it may be null, in which case drop and edit events are ignored.
	 */
	IListener m_listener;

	/**
	 * Handed on unchanged to every nested bean.
	 */
	Object m_context;

	PageBeanPaintAreaConfig m_config;

	DYNAMICCONTENTBinding m_content = new DYNAMICCONTENTBinding();

	/**
	 * Position n is the bean that the include bound to "instances[n]" shows, and n is also the
	 * reference and drag index of its edit overlay.
	 */
	List<IPageBeanPaintAreaConfigurable> m_instances = new ArrayList<IPageBeanPaintAreaConfigurable>();

	/**
	 * Holds one border colour per entry of m_instances, and is read by the overlay bound to
	 * "instanceBorders[n]".
	 */
	List<String> m_instanceBorders = new ArrayList<String>();

	/**
	 * Keyed by parameter id, so a later value with the same id replaces an earlier one; entries
	 * are not cleared between calls.
	 */
	Map<String, PageBeanPaintAreaParamValue> m_params = new HashMap<String, PageBeanPaintAreaParamValue>();

	boolean m_editMode = false;

	/**
	 * Indices into m_instances to highlight; it is null when the view-mode constructor is used,
	 * and updateBorders allows for that.
	 */
	Set<Integer> m_selectedInstanceIds;

	/**
	 * Simple constructor for PageBean factory
	 */
	public PageBeanPaintArea(IWorkpageDispatcher dispatcher)
	{
		// Leaves m_config null; the creator must call init and then
		// initPageBeanPaintAreaConfiguration before the content exists, as
		// initPageBeanPaintAreaConfigurableInstance does.
		m_owningDispatcher = dispatcher;
	}

	/**
	 * Constructor for edit mode
	 */
	PageBeanPaintArea(
			IWorkpageDispatcher workpageDispatcher,
			String configId,
			List<PageBeanPaintAreaParamValue> params,
			Object context,
			boolean editMode,
			IListener listener,
			Set<Integer> selectedInstanceIds)
	{
		m_owningDispatcher = workpageDispatcher;
		m_editMode = editMode;
		m_listener = listener;
		m_selectedInstanceIds = selectedInstanceIds;
		// A null list becomes empty so the loop in initPageBeanPaintAreaConfiguration can run.
		if (params == null)
			params = new ArrayList<PageBeanPaintAreaParamValue>();
		// Must run first, because initPageBeanPaintAreaConfiguration renders from m_config.
		init(configId);
		initPageBeanPaintAreaConfiguration(context, params);
		refreshPageBeanPaintAreaContent();
	}

	/**
	 * Constructor for view mode
	 */
	public PageBeanPaintArea(
			IWorkpageDispatcher workpageDispatcher,
			String configId,
			List<PageBeanPaintAreaParamValue> params,
			Object context)
	{
		m_owningDispatcher = workpageDispatcher;
		if (params == null)
			params = new ArrayList<PageBeanPaintAreaParamValue>();
		init(configId);
		initPageBeanPaintAreaConfiguration(context, params);
		refreshPageBeanPaintAreaContent();
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.PageBeanPaintArea}";
	}

	public DYNAMICCONTENTBinding getContent()
	{
		return m_content;
	}

	public List<IPageBeanPaintAreaConfigurable> getInstances()
	{
		return m_instances;
	}

	public List<String> getInstanceBorders()
	{
		return m_instanceBorders;
	}

	public String getBgpaint()
	{
		return m_config.getBgpaint();
	}

	/**
	 * The semicolon-separated drop types match the drag prefixes sent by the editor's component
	 * list and by the edit overlays; null means the area accepts no drops.
	 */
	public String getDropReceive()
	{
		if (m_editMode)
			return "ccpagebeanpaintareanewcomponent;ccpagebeanpaintareacomponent";
		else
			return null;
	}

	/**
	 * Initialize the paintarea by reading the configuration with the given id.
	 */
	public void init(String configId)
	{
		PageBeanPaintAreaConfig config = PageBeanPaintAreaManager.readConfig(configId);
		init(config);
	}

	/**
	 * Initialize the paintarea with the given configuration.
	 */
	public void init(PageBeanPaintAreaConfig config)
	{
		m_config = config;

	}

	/**
	 * Take over context and parameters, then render the content
	 */
	public void initPageBeanPaintAreaConfiguration(Object context, List<PageBeanPaintAreaParamValue> params)
	{
		m_context = context;
		for (PageBeanPaintAreaParamValue param : params)
			m_params.put(param.getId(), param);
		// Renders after the parameters are stored, because replaceVariables reads m_params while
		// building the nested beans.
		renderContent();
	}

	/**
	 * Refresh content of sub-beans
	 */
	public void refreshPageBeanPaintAreaContent()
	{
		for (IPageBeanPaintAreaConfigurable instance : m_instances)
		{
			try
			{
				// A Throwable from one instance is discarded, so the remaining instances are still
				// refreshed.
				instance.refreshPageBeanPaintAreaContent();
			}
			catch (Throwable t)
			{

			}
		}
	}

	/**
	 * Reaction for drag&drop into scroll pane
	 */
	public void onScrollpaneAction(ActionEvent event)
	{
		if (!m_editMode)
			return;
		if (m_listener == null)
			return;
		if (event instanceof BaseActionEventDrop)
			m_listener.reactOnScrollPaneAction((BaseActionEventDrop) event);
	}

	/**
	 * Reaction on edit icon action
	 */
	public void onEditIconAction(ActionEvent event)
	{
		if (!m_editMode)
			return;
		if (m_listener == null)
			return;
		if (event instanceof BaseActionEventInvoke)
		{
			// The source reference is the counter string set on the overlay in renderContent; -1
			// is passed as the default to decodeInt.
			String id = ((BaseActionEventInvoke) event).getSourceReference();
			int index = ValueManager.decodeInt(id, -1);
			m_listener.reactOnInstanceEdit(index);
			// Replaces the selection with this single index before recomputing the borders, so
			// only the clicked pane is highlighted.
			m_selectedInstanceIds.clear();
			m_selectedInstanceIds.add(index);
			updateBorders();
		}
	}

	/**
	 * Render content of paint area based on configuration
	 */
	private void renderContent()
	{
		List<ROWDYNAMICCONTENTBinding.ComponentNode> nodeList = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
		int counter = 0;
		// Cleared so that a second render does not append beans behind the old ones and shift the
		// "instances[n]" indices.
		m_instances.clear();
		for (PageBeanPaintAreaInstance instance : m_config.getContainedInstances())
		{
			// Read to supply a default width and height for instances that do not set their own.
			PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instance.getConfigId());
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
			if (width == null)
				width = instanceConfig.getWidth();
			if (height == null)
				height = instanceConfig.getHeight();
			// The z value defaults to "100"; the edit overlay is placed relative to it below.
			if (z == null)
				z = "100";
			pane.setBounds(x + ";" + y + ";" + width + ";" + height);
			// Bounds are a CSV list of x, y, width, height and z.
			pane.setBounds(
					ValueManager.encodeCSV(new String[] { x, y, width, height, z }));
			if (instance.getBgpaint() != null)
				pane.setBgpaint(instance.getBgpaint());

			ROWPAGEBEANINCLUDENode beanInclude = new ROWPAGEBEANINCLUDENode();
			pane.addSubNode(beanInclude);
			// Binds the include to position counter in m_instances, which is filled with the same
			// counter at the end of this loop pass.
			beanInclude.setPagebeanbinding(pbx("instances[" + counter + "]"));

			/**
			 * Create hot pane for edit actions in edit mode
			 */
			if (m_editMode)
			{
				{
					PAINTAREAITEMNode pitem = new PAINTAREAITEMNode();
					nodeList.add(pitem);
					// Places the overlay 10000 above the pane; for example, z "100" gives 10100.
					// If z is unreadable, 100 is passed as the default to decodeInt.
					int zEdit = ValueManager.decodeInt(z, 100) + 10000;
					pitem.setBounds(
							ValueManager.encodeCSV(new String[] { x, y, width, height, "" + zEdit }));
					pitem.setBgpaint("border(0,0,100%,100%,#00000040,5)");
					// The editor's listener parses the index after the colon to move this
					// instance.
					pitem.setDragsend("ccpagebeanpaintareacomponent:" + counter);
					pitem.setInvokeevent("click");
					pitem.setReference("" + counter);
					pitem.setBorder(pbx("instanceBorders[" + counter + "]"));
					pitem.setActionListener(pbx("onEditIconAction"));
					pitem.setMovetofrontonmouseover(false);
				}

			}

			// Nested beans are created with the factory constructor, so nested paint areas never
			// receive edit mode or a listener.
			IPageBeanPaintAreaConfigurable beanInstance = createPageBeanPaintAreaConfigurable(instance);
			initPageBeanPaintAreaConfigurableInstance(instance, beanInstance);
			m_instances.add(beanInstance);
			counter++;
		}
		m_content.setContentNodes(nodeList);
		// Rebuilds the border list so it has the same length as the new m_instances.
		updateBorders();

	}

	private IPageBeanPaintAreaConfigurable createPageBeanPaintAreaConfigurable(
			PageBeanPaintAreaInstance instance)
	{
		try
		{
			String instanceConfigId = instance.getConfigId();
			PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instanceConfigId);
			String instanceClassname = instanceConfig.getPageBeanClassname();
			// Loads the class named in the instance's own configuration through the hot-deploy
			// class loader. That class needs a public constructor taking an IWorkpageDispatcher
			// and must implement IPageBeanPaintAreaConfigurable; otherwise the failure is wrapped
			// in an Error.
			Class instanceClass = Class.forName(instanceClassname, true, HotDeployManager.currentClassLoader());
			Constructor instanceConstructor = instanceClass.getConstructor(new Class[] { IWorkpageDispatcher.class });
			IPageBeanPaintAreaConfigurable result = (IPageBeanPaintAreaConfigurable) instanceConstructor.newInstance(m_owningDispatcher);
			return result;
		}
		catch (Throwable t)
		{
			throw new Error(t);
		}
	}

	private void initPageBeanPaintAreaConfigurableInstance(
			PageBeanPaintAreaInstance instance,
			IPageBeanPaintAreaConfigurable beanInstance)
	{
		try
		{
			// Builds new value objects, so substitution never changes the values stored in the
			// configuration.
			List<PageBeanPaintAreaParamValue> newParams = new ArrayList<PageBeanPaintAreaParamValue>();
			for (PageBeanPaintAreaParamValue paramValue : instance.getParamValues())
			{
				PageBeanPaintAreaParamValue newParamValue = new PageBeanPaintAreaParamValue();
				newParamValue.setId(paramValue.getId());
				newParamValue.setValue(replaceVariables(paramValue.getValue()));
				newParams.add(newParamValue);

			}
			// Only these two types receive the instance's configuration id before the parameters
			// are passed; other beans get just the context and the parameters.
			if (beanInstance instanceof PageBeanPaintArea)
				((PageBeanPaintArea) beanInstance).init(instance.getConfigId());
			else if (beanInstance instanceof PageBeanPaintAreaUI)
				((PageBeanPaintAreaUI) beanInstance).init(instance.getConfigId());
			beanInstance.initPageBeanPaintAreaConfiguration(m_context, newParams);
		}
		catch (Throwable t)
		{
			throw new Error(t);
		}
	}

	/**
	 * Null stays null, and text without "${" is returned unchanged. Otherwise, each own parameter
	 * with a non-null value replaces every "${id}"; for example, "${machine}.text" with machine =
	 * "m1" becomes "m1.text". Placeholders with no matching value remain in the text.
	 */
	private String replaceVariables(String instanceValue)
	{
		if (instanceValue == null)
			return null;
		if (!instanceValue.contains("${"))
			return instanceValue;
		for (PageBeanPaintAreaParamValue ownValue : m_params.values())
		{
			String replaceString = "${" + ownValue.getId() + "}";
			String replaceValue = ownValue.getValue();
			if (replaceValue != null)
			{
				instanceValue = instanceValue.replace(replaceString, replaceValue);
			}
		}
		return instanceValue;
	}

	private void updateBorders()
	{
		m_instanceBorders.clear();
		for (int i = 0; i < m_instances.size(); i++)
		{
			// Selected indices get a dark border colour and all others a transparent one.
			if (m_selectedInstanceIds != null && m_selectedInstanceIds.contains(i))
			{
				m_instanceBorders.add("#400000");
			}
			else
			{
				m_instanceBorders.add("#00000000");
			}
		}
	}

	/**
	 * Callbacks for edit-mode events. reactOnInstanceEdit receives an index into the
	 * configuration's contained instances, in the order they were rendered.
	 */
	public interface IListener
	{
		public void reactOnScrollPaneAction(BaseActionEventDrop event);

		public void reactOnInstanceEdit(int instanceIndex);
	}

}
