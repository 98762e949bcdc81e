/*
 * Builds four sample configs in memory and prints the XML that
 * PageBeanPaintAreaManager.marshalConfig produces for each one, under the ids test1 to test4. Each
 * mainN method catches any Throwable and prints its stack trace, so a failure in one does not stop
 * the ones after it. The shown code only marshals configs and never saves them.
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
    /**
     * The four samples run in a fixed order, and each printed block sits between marker lines.
     */
    public static void main (String[] args)
    {
        main1 ();
        main2 ();
        main3 ();
        main4 ();
    }
    
    /**
     * A minimal config with only a class name and a size; width and height are set as strings.
     */
    public static void main1 ()
    {
        try
        {
            PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
            config.setPageBeanClassname (PageBeanPaintAreaUI.class.getName());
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

    /**
     * A config with no class size set, holding three contained instances stacked vertically.
     */
    public static void main2 ()
    {
        try
        {
            String[] colors = new String[] {"#FF0000", "#00FF00", "#0000FF"};
            PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
            config.setPageBeanClassname (PageBeanPaintAreaUI.class.getName());
            // For i = 0, 1, 2 the instance sits at x "0" and y 0, 100, 200, with a full-size
            // rectangle background in colors[i % 3].
            for (int i = 0; i < 3; i++)
            {
                PageBeanPaintAreaInstance instance = new PageBeanPaintAreaInstance ();
                {
                    // Every instance refers to config id "test3", whose "status" parameter is
                    // declared in main3.
                    instance.setConfigId ("test3");
                    instance.setX ("0");
                    instance.setY ("" + i* 100);
                    instance.setBgpaint ("rectangle(0,0,100%,100%," + colors[i % 3] + ")");
                    {
                        PageBeanPaintAreaParamValue paramValue = new PageBeanPaintAreaParamValue ();
                        {
                            paramValue.setId("status");
                            // String concatenation gives "4710.status", "4711.status" and
                            // "4712.status", the same key form used in the sample context maps.
                            paramValue.setValue("471" + i + ".status");
                        }
                        instance.getParamValues().add(paramValue);
                    }
                }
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

    /**
     * A config that declares a single "status" parameter with a label text.
     */
    public static void main3 ()
    {
        try
        {
            PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
            config.setPageBeanClassname (TestPageBeanPaintAreaStatusUI.class.getName());
            config.setHeight ("80");
            config.setWidth ("30");
            {
                PageBeanPaintAreaParam param = new PageBeanPaintAreaParam ();
                param.setId ("status");
                param.setText ("Referenz für Status");
                config.getParameters().add (param);
            }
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

    /**
     * Declares two parameters, "text" and "font"; only the height is set, not the width.
     */
    public static void main4 ()
    {
        try
        {
            PageBeanPaintAreaConfig config = new PageBeanPaintAreaConfig ();
            config.setPageBeanClassname (TestPageBeanPaintAreaTextUI.class.getName());
            config.setHeight ("25");
            {
                PageBeanPaintAreaParam param = new PageBeanPaintAreaParam ();
                param.setId ("text");
                param.setText ("Referenz für Text");
                config.getParameters().add (param);
            }
            {
                PageBeanPaintAreaParam param = new PageBeanPaintAreaParam ();
                param.setId ("font");
                param.setText ("Font");
                config.getParameters().add (param);
            }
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
