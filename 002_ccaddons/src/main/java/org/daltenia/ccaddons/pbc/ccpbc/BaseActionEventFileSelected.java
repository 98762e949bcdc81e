/*
 * Action event for a chosen file: parameter 0 holds the absolute file name and parameter 1 the
 * plain file name.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import javax.faces.component.UIComponent;

import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventFileSelected extends BaseActionEvent
{

	public BaseActionEventFileSelected (UIComponent component, String type)
	{
		super (component, type);
	}
	
	public String getAbsoluteFileName ()
	{
		return getParam(0);
	}
	
	public String getFileName()
    {
		return getParam(1);
    }
}
