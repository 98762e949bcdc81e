/*
 * Builds the configurations that the paint area tests save and render: parameter values, placed
 * instances, and whole configs with at most one parameter. It also provides the shared status
 * child and a context map that resolves status references to numbers.
 */
package org.daltenia.ccaddons.pagebeanpaintarea;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import managedbeans.TestPageBeanPaintAreaStatusUI;

/** Configurations the paint area tests store: a status child and parents placing it. */
public class PaintAreaConfigs
{
	public static PageBeanPaintAreaParamValue value(String id, String value)
	{
		PageBeanPaintAreaParamValue result = new PageBeanPaintAreaParamValue();
		result.setId(id);
		result.setValue(value);
		return result;
	}

	/**
	 * Only config id, x, y and the values are set; width, z and background stay as a new instance
	 * has them.
	 */
	public static PageBeanPaintAreaInstance instance(String configId, String x, String y, PageBeanPaintAreaParamValue... values)
	{
		PageBeanPaintAreaInstance result = new PageBeanPaintAreaInstance();
		result.setConfigId(configId);
		result.setX(x);
		result.setY(y);
		result.getParamValues().addAll(List.of(values));
		return result;
	}

	public static PageBeanPaintAreaConfig config(Class<?> beanClass, String width, String height, String paramId, PageBeanPaintAreaInstance... instances)
	{
		PageBeanPaintAreaConfig result = new PageBeanPaintAreaConfig();
		result.setPageBeanClassname(beanClass.getName());
		result.setWidth(width);
		result.setHeight(height);
		// Without a parameter id the config has no parameters; with one, the parameter's text is
		// Reference of <id>, which some tests check after a round trip.
		if (paramId != null)
		{
			PageBeanPaintAreaParam param = new PageBeanPaintAreaParam();
			param.setId(paramId);
			param.setText("Reference of " + paramId);
			result.getParameters().add(param);
		}
		result.getContainedInstances().addAll(List.of(instances));
		return result;
	}

	/** Saves the status child under "status". */
	public static void saveStatusChild()
	{
		// The child is 30 wide and 80 high; a parent's pane takes these sizes when its instance
		// sets no width or height, as in 10;20;30;80;100.
		PageBeanPaintAreaManager.saveConfig("status", config(TestPageBeanPaintAreaStatusUI.class, "30", "80", "status"));
	}

	/** The sample context of the editor and tool: "4711.status" is 2. */
	public static Map<String, Object> context()
	{
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("4710.status", 0);
		result.put("4711.status", 2);
		result.put("4712.status", 1);
		return result;
	}
}
