/*
 * Edits one paint area configuration, showing an edit-mode PageBeanPaintArea as a live preview.
 * Every other stored configuration is listed as a draggable component. The nested listener turns
 * drops on the preview into new or moved instances, and turns overlay clicks into selecting an
 * instance, whose parameter values are then edited in a grid. The configuration object comes from
 * PageBeanPaintAreaManager's cache, so all edits change it in place. refreshPreview copies the
 * parameter id slots back into it, saves it, and builds a new preview.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.pbc;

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
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;

@CCGenClass(expressionBase = "#{d.PageBeanPaintAreaEditor}")
public class PageBeanPaintAreaEditor extends PageBeanComponent implements Serializable
{
	IWorkpageDispatcher m_owningDispatcher;

	String m_configId;

	/**
	 * One row per other configuration; its drag prefix is one of the drop types that the preview
	 * accepts in edit mode.
	 */
	public class ComponentsItem extends FIXGRIDItem implements Serializable
	{
		String i_configId;

		public ComponentsItem(String configId)
		{
			i_configId = configId;
		}

		public String getDragsend()
		{
			return "ccpagebeanpaintareanewcomponent:" + i_configId;
		}

		public String getText()
		{
			return i_configId;
		}
	}

	/**
	 * Reads and writes the value object held by the selected instance inside m_config, so edits
	 * are stored by the next save in refreshPreview.
	 */
	public class ParamsItem extends FIXGRIDItem implements Serializable
	{
		PageBeanPaintAreaParamValue i_paramValue;

		public ParamsItem(PageBeanPaintAreaParamValue paramValue)
		{
			i_paramValue = paramValue;
		}

		public String getValue()
		{
			return i_paramValue.getValue();
		}

		public void setValue(String value)
		{
			i_paramValue.setValue(value);
		}

		public String getId()
		{
			return i_paramValue.getId();
		}
	}

	class MyPageBeanPaintAreaListener implements PageBeanPaintArea.IListener
	{

		public void reactOnScrollPaneAction(BaseActionEventDrop event)
		{
			// The two prefixes differ after "ccpagebeanpaintarea", so at most one of the two
			// branches runs for a drop.
			if (event.getDragInfo().startsWith("ccpagebeanpaintareanewcomponent:"))
			{
				String newConfigId = event.getDragInfo().substring("ccpagebeanpaintareanewcomponent:".length());
				// New components keep the exact drop position, without the snapping used for
				// moves.
				int x = event.getPixelX() + event.getDeltaX();
				int y = event.getPixelY() + event.getDeltaY();
				createNewComponent(newConfigId, x, y);
			}
			if (event.getDragInfo().startsWith("ccpagebeanpaintareacomponent:"))
			{
				String indexStr = event.getDragInfo().substring("ccpagebeanpaintareacomponent:".length());
				int index = ValueManager.decodeInt(indexStr, -1);
				// Rounds to the nearest multiple of 10 with integer division; for example, 123
				// gives (128 / 10) * 10 = 120, and 127 gives 130.
				int x = ((event.getPixelX() + event.getDeltaX() + 5) / 10) * 10;
				int y = ((event.getPixelY() + event.getDeltaY() + 5) / 10) * 10;
				// The index is the render counter of the overlay, which matches the position in
				// the contained instances list.
				PageBeanPaintAreaInstance instance = m_config.getContainedInstances().get(index);
				instance.setX("" + x);
				instance.setY("" + y);
				refreshPreview();
			}
		}

		public void reactOnInstanceEdit(int instanceIndex)
		{
			editInstance(instanceIndex);
		}

	}

	/**
	 * Holds the own parameter ids, at least 10 slots.
	 */
	String[] m_configOwnParamIds = new String[10];

	PageBeanPaintAreaConfig m_config;

	PageBeanPaintArea m_preview;

	FIXGRIDListBinding<ComponentsItem> m_components = new FIXGRIDListBinding<ComponentsItem>();

	FIXGRIDListBinding<ParamsItem> m_params = new FIXGRIDListBinding<ParamsItem>();

	Object m_context;

	MyPageBeanPaintAreaListener m_listener = new MyPageBeanPaintAreaListener();

	/**
	 * The instance whose parameters are in the grid, or null when none is selected.
	 */
	PageBeanPaintAreaInstance m_currentInstance;

	/**
	 * Simple constructor for PageBean factory
	 */
	public PageBeanPaintAreaEditor(IWorkpageDispatcher workpageDispatcher)
	{
		// Opens the configuration with id "test1" using a fixed sample context map.
		m_owningDispatcher = workpageDispatcher;
		Map context = new HashMap();
		context.put("4710.status", 0);
		context.put("4711.status", 2);
		context.put("4712.status", 1);
		context.put("4710.text", "Super Maschine");
		context.put("4711.text", "Phantastische Maschine");
		context.put("4712.text", "Drecksmaschine");
		init("test1", context);

	}

	public PageBeanPaintAreaEditor(IWorkpageDispatcher workpageDispatcher, String id, Object context)
	{
		m_owningDispatcher = workpageDispatcher;
		init(id, context);
	}

	public String getRootExpressionUsedInPage()
	{
		return "#{d.PageBeanPaintAreaEditor}";
	}

	public String getConfigId()
	{
		return m_configId;
	}

	public PageBeanPaintAreaConfig getConfig()
	{
		return m_config;
	}

	public PageBeanPaintArea getPreview()
	{
		return m_preview;
	}

	public FIXGRIDListBinding<ComponentsItem> getComponents()
	{
		return m_components;
	}

	public FIXGRIDListBinding<ParamsItem> getParams()
	{
		return m_params;
	}

	public boolean getInstanceAvailable()
	{
		if (m_currentInstance == null)
			return false;
		else
			return true;
	}

	public String getConfigBgpaint()
	{
		return m_config.getBgpaint();
	}

	public void setConfigBgpaint(String value)
	{
		m_config.setBgpaint(value);
	}

	public String[] getConfigOwnParamIds()
	{
		return m_configOwnParamIds;
	}

	public PageBeanPaintAreaInstance getCurrentInstance()
	{
		return m_currentInstance;
	}

	public void init(String configId, Object context)
	{
		m_configId = configId;
		// This is the shared cached object, so changing it changes what every later readConfig
		// call for this id returns.
		m_config = PageBeanPaintAreaManager.readConfig(m_configId);

		m_context = context;
		m_components.getItems().clear();
		m_currentInstance = null;
		List<String> components = PageBeanPaintAreaManager.getConfigs();
		for (String component : components)
		{
			// Skips only this configuration's own id, so an area is not offered as a direct
			// component of itself.
			if (component.equals(m_configId))
				continue;
			m_components.getItems().add(new ComponentsItem(component));
		}
		// Copies the current parameter ids into the first slots; the rest stay null.
		m_configOwnParamIds = new String[Math.max(10, m_config.getParameters().size())];
		int counter = 0;
		for (PageBeanPaintAreaParam param : m_config.getParameters())
		{
			m_configOwnParamIds[counter] = param.getId();
			counter++;
		}

		// This also saves the configuration, so opening the editor rewrites its stored XML.
		refreshPreview();

	}

	public void onRemoveCurrentInstance(ActionEvent event)
	{
		m_config.getContainedInstances().remove(m_currentInstance);
		m_currentInstance = null;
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
			// Keeps the existing parameter objects by id, so parameters that are still named keep
			// their other settings.
			Map<String, PageBeanPaintAreaParam> oldParams = new HashMap<String, PageBeanPaintAreaParam>();
			for (PageBeanPaintAreaParam oldParam : m_config.getParameters())
				oldParams.put(oldParam.getId(), oldParam);
			m_config.getParameters().clear();
			for (String paramId : m_configOwnParamIds)
			{
				if (paramId == null || paramId.length() == 0)
					continue;
				// A second slot with the same id finds nothing left here and gets a fresh
				// parameter, so duplicate ids produce two entries.
				PageBeanPaintAreaParam param = oldParams.remove(paramId);
				if (param == null)
					param = new PageBeanPaintAreaParam();
				param.setId(paramId);
				m_config.getParameters().add(param);
			}
			PageBeanPaintAreaManager.saveConfig(m_configId, m_config);

			Set<Integer> selectedInstanceIds = new HashSet<Integer>();
			if (m_currentInstance != null)
			{
				// indexOf returns -1 if the selected instance is no longer in the list.
				int currentInstanceIndex = m_config.getContainedInstances().indexOf(m_currentInstance);
				selectedInstanceIds.add(currentInstanceIndex);
			}
			// The preview gets no parameter values of its own, so "${...}" placeholders in the
			// child values are left as they are.
			m_preview = new PageBeanPaintArea(
					m_owningDispatcher,
					m_configId,
					null,
					m_context,
					true,
					m_listener,
					selectedInstanceIds);
		}
		catch (Throwable t)
		{
			// On failure the error goes to the status bar and the log, and m_preview keeps the
			// previous preview.
			Statusbar.outputError(t.toString());
			CLog.L.log(CLog.LL_ERR, "", t);
		}
	}

	private void createNewComponent(String newConfigId, int x, int y)
	{
		try
		{
			PageBeanPaintAreaInstance instance = new PageBeanPaintAreaInstance();
			instance.setConfigId(newConfigId);
			instance.setX("" + x);
			instance.setY("" + y);
			// The new instance is appended at the end, so its preview index is the old size of the
			// list.
			m_config.getContainedInstances().add(instance);
			editInstance(instance);
			refreshPreview();
		}
		catch (Throwable t)
		{
			Statusbar.outputError(t.toString());
			CLog.L.log(CLog.LL_ERR, "", t);
		}
	}

	private void editInstance(int index)
	{
		PageBeanPaintAreaInstance instance = m_config.getContainedInstances().get(index);
		editInstance(instance);
	}

	private void editInstance(PageBeanPaintAreaInstance instance)
	{
		m_currentInstance = instance;

		// Adds any missing value objects before the grid is filled, so every declared parameter
		// gets a row.
		ensureAllParametersAreAvailable(instance);
		m_params.getItems().clear();
		for (PageBeanPaintAreaParamValue paramValue : instance.getParamValues())
			m_params.getItems().add(new ParamsItem(paramValue));
	}

	/**
	 * Adds an empty value for each parameter id declared by the instance's configuration that the
	 * instance does not yet have. For example, if the configuration declares a and b and the
	 * instance holds a and c, then b is added and c is kept.
	 */
	private void ensureAllParametersAreAvailable(PageBeanPaintAreaInstance instance)
	{
		PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instance.getConfigId());
		Set<String> ids = new HashSet<String>();
		for (PageBeanPaintAreaParam param : instanceConfig.getParameters())
			ids.add(param.getId());
		for (PageBeanPaintAreaParamValue paramValue : instance.getParamValues())
			ids.remove(paramValue.getId());
		for (String id : ids)
		{
			PageBeanPaintAreaParamValue paramValue = new PageBeanPaintAreaParamValue();
			paramValue.setId(id);
			instance.getParamValues().add(paramValue);
		}
	}

}
