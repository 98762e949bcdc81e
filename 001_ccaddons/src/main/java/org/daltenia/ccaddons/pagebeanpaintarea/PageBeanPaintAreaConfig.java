/*
 * JAXB root element for one paint area: the page bean class name, width, height, background paint,
 * parameter definitions and contained instances. PageBeanPaintAreaManager writes and reads it as
 * XML. propOrder fixes the element order in that XML. The list getters return the held lists
 * themselves, so callers add entries to them directly.
 */
package org.daltenia.ccaddons.pagebeanpaintarea;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder={"pageBeanClassname", "width", "height", "bgpaint", "parameters", "containedInstances"})
public class PageBeanPaintAreaConfig 
{
	String m_pageBeanClassname;
	String m_width;
	String m_height;
	String m_bgpaint;
	// Both lists start empty, so getParameters().add works on a fresh object. The setters replace
	// the list reference and accept whatever is passed.
	List<PageBeanPaintAreaParam> m_parameters = new ArrayList ();
	List<PageBeanPaintAreaInstance> m_containedInstances = new ArrayList ();
	
	public String getPageBeanClassname() 
	{
		return m_pageBeanClassname;
	}
	public void setPageBeanClassname(String pageBeanClassname) 
	{
		m_pageBeanClassname = pageBeanClassname;
	}
	public List<PageBeanPaintAreaParam> getParameters() 
	{
		return m_parameters;
	}
	public void setParameters(List<PageBeanPaintAreaParam> parameters) {
		m_parameters = parameters;
	}
	public String getWidth() 
	{
		return m_width;
	}
	public void setWidth(String width) 
	{
		m_width = width;
	}
	public String getHeight() 
	{
		return m_height;
	}
	public void setHeight(String height) 
	{
		m_height = height;
	}
	public List<PageBeanPaintAreaInstance> getContainedInstances() 
	{
		return m_containedInstances;
	}
	public void setContainedInstances(List<PageBeanPaintAreaInstance> containedInstances) 
	{
		m_containedInstances = containedInstances;
	}
	public String getBgpaint() 
	{
		return m_bgpaint;
	}
	public void setBgpaint(String bgpaint) 
	{
		m_bgpaint = bgpaint;
	}
	
}
