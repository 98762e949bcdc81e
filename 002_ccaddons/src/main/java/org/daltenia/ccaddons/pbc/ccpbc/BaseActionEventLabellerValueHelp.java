/*
 * Action event whose first parameter, read by getCurrentLabellerFieldText, holds the field's
 * current text.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import javax.faces.component.UIComponent;

import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventLabellerValueHelp extends BaseActionEvent
{

	public BaseActionEventLabellerValueHelp (UIComponent component, String type)
	{
		super (component, type);
	}
	
	public String getCurrentLabellerFieldText ()
	{
		return getParam(0);
	}
}
