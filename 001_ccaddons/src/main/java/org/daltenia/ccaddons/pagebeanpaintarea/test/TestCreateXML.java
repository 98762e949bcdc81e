/*
 * Console program that builds four sample paint-area configs and prints their XML. It calls
 * marshalConfig and never stores anything. Each mainN catches its own Throwable, so a failure
 * prints a stack trace and the next sample still runs.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.test;

import managedbeans.TestPageBeanPaintAreaStatusUI;
import managedbeans.TestPageBeanPaintAreaTextUI;

import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaInstance;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParam;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParamValue;
import org.daltenia.ccaddons.pagebeanpaintarea.ui.PageBeanPaintAreaUI;

public class TestCreateXML 
{
	public static void main (String[] args)
	{
		main1 ();
		main2 ();
		main3 ();
		main4 ();
	}
	
	public static void main1 ()
	{
		try
		{
			// Minimal config with only the class name and size. The lists stay empty and bgpaint
			// is null, so no bgpaint element is written.
			PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
			config.setPageBeanClassname(PageBeanPaintAreaUI.class.getName());
			config.setWidth("200");
			config.setHeight("100");
			String xml = PageBeanPaintAreaManager.marshalConfig("test1", config);
			System.out.println ("========== test1");
			System.out.println (xml);
			System.out.println ("==========");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
	}
	
	public static void main2 ()
	{
		try
		{
			// Three instances are stacked vertically. y = i*100 gives 0, 100 and 200, and the
			// color is colors[i%3]: red, green, then blue.
			String[] colors = new String[]{"#FF0000", "#00FF00", "#0000FF"};
			
			PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
			config.setPageBeanClassname(PageBeanPaintAreaUI.class.getName());
			for (int i=0; i<3; i++)
			{
				PageBeanPaintAreaInstance instance = new PageBeanPaintAreaInstance ();
				// Every instance points at config id test3, the id main3 uses for its sample.
				instance.setConfigId("test3");
				instance.setX("0");
				instance.setY(""+(i*100));
				instance.setBgpaint("rectangle(0,0,100%,100%,"+colors[i%3]+")");
				PageBeanPaintAreaParamValue paramValue = new PageBeanPaintAreaParamValue ();
				paramValue.setId("status");
				// String concatenation gives "4710.status", "4711.status" and "4712.status".
				paramValue.setValue("471"+i+".status");
				instance.getParamValues().add(paramValue);
				config.getContainedInstances().add(instance);
			}
			
			String xml = PageBeanPaintAreaManager.marshalConfig("test2", config);
			System.out.println ("========== test 2");
			System.out.println (xml);
			System.out.println ("==========");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
	}

	public static void main3 ()
	{
		try
		{
			PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
			config.setPageBeanClassname(TestPageBeanPaintAreaStatusUI.class.getName());
			config.setHeight("80");
			config.setWidth("30");
			
			// Declares the parameter id "status", the same id that main2's parameter values fill.
			PageBeanPaintAreaParam param = new PageBeanPaintAreaParam ();
			param.setId("status");
			param.setText("Referenz für Status");
			config.getParameters().add(param);
			
			String xml = PageBeanPaintAreaManager.marshalConfig("test3", config);
			System.out.println ("========== test 3");
			System.out.println (xml);
			System.out.println ("==========");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
	}
	
public static void main4 ()
{
	try
	{
		PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
		config.setPageBeanClassname(TestPageBeanPaintAreaTextUI.class.getName());
		// Width is left null here, so the marshalled XML has no width element.
		config.setHeight("25");
		
		PageBeanPaintAreaParam param = new PageBeanPaintAreaParam ();
		param.setId("text");
		param.setText("Referenz für Text");
		config.getParameters().add(param);
		
		// Two parameters are written in insertion order: first "text", then "font".
		PageBeanPaintAreaParam param1 = new PageBeanPaintAreaParam ();
		param1.setId("font");
		param1.setText("Font");
		config.getParameters().add(param1);
		
		String xml = PageBeanPaintAreaManager.marshalConfig("test4", config);
		System.out.println ("========== test 4");
		System.out.println (xml);
		System.out.println ("==========");
	}
	catch (Throwable t)
	{
		t.printStackTrace();
	}
	
}

}
